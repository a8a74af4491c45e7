package com.veldania.priritor.league.wheel;

/** 滚轮的当前项变了 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
