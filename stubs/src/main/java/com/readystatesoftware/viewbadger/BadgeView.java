package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for android-viewbadger's BadgeView (a count badge drawn over a target view; not served
 * by Maven Central): a text view added beside the target in its parent, shown by show() and hidden by hide().
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(GONE);
		if (target.getParent() instanceof ViewGroup) {
			((ViewGroup) target.getParent()).addView(this);
		}
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		setPadding(horizontal, vertical, horizontal, vertical);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
