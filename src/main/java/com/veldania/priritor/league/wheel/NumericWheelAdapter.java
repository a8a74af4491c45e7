package com.veldania.priritor.league.wheel;

import android.content.Context;
import android.widget.TextView;

/** 数字滚轮：minValue 到 maxValue，每项后面接单位（如“年”） */
public class NumericWheelAdapter {
	protected final Context context;
	private final int minValue;
	private final int maxValue;
	private String label = "";
	private int textSize = 16;
	private int textColor = 0xFF000000;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		return (minValue + index) + label;
	}

	protected void configureTextView(TextView view) {
		view.setTextSize(textSize);
		view.setTextColor(textColor);
	}
}
