package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SwipeMenuListView's menu button (com.baoyz.swipemenulistview, not served by Maven
 * Central), with the names of the obfuscated build the app calls: a(Drawable) background, c(int)
 * width in px, a(String) title, a(int) title size in sp, b(int) title colour.
 */
public class SwipeMenuItem {

	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void a(Drawable background) {
		this.background = background;
	}

	public void c(int width) {
		this.width = width;
	}

	public void a(String title) {
		this.title = title;
	}

	public void a(int titleSize) {
		this.titleSize = titleSize;
	}

	public void b(int titleColor) {
		this.titleColor = titleColor;
	}
}
