package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 标题前的角标（如“热”“独家”）：titleIcon 的键为角标文字，值为颜色（如 "#d73c3c"）。
 * 标题前按角标字数留出空白（ListItemUtils.padTitle），角标盖在那里。
 */
public class HotConfigView extends LinearLayout {

	public HotConfigView(Context context) {
		super(context);
	}

	public HotConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleIcon(Map<String, String> titleIcon) {
		removeAllViews();
		if (titleIcon == null || titleIcon.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		for (Map.Entry<String, String> icon : titleIcon.entrySet()) {
			BorderTextView iconView = new BorderTextView(getContext());
			iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			iconView.setPadding(padding, 0, padding, 0);
			int color = Color.RED;
			try {
				color = Color.parseColor(icon.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
			iconView.setTextColor(color);
			iconView.showTag(icon.getKey());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.rightMargin = padding;
			addView(iconView, params);
		}
	}
}
