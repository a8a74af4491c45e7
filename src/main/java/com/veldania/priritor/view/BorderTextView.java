package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带边框的标签文字（如列表底部的“专题”），边框与文字同色。
 */
public class BorderTextView extends TextView {
	private Paint paint = new Paint();

	public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderTextView(Context context) {
		super(context);
	}

	/**
	 * 有标签时显示，没有时隐藏
	 */
	public void showTag(String tag) {
		if (TextUtils.isEmpty(tag)) {
			setVisibility(GONE);
		} else {
			setText(tag);
			setVisibility(VISIBLE);
		}
	}

	public void setBorderText(String text) {
		showTag(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getCurrentTextColor());
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
		super.onDraw(canvas);
	}
}
