package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-area loading view: a spinner centred in whatever space it is given.
 */
public class CustomLoading extends FrameLayout {

	public CustomLoading(Context context) {
		this(context, null);
	}

	public CustomLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void startLoading() {
		show();
	}

	public void stopLoading() {
		hide();
	}
}
