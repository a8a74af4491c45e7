package com.veldania.priritor.live.utils;

import com.veldania.priritor.live.views.CountdownView;

/**
 * 直播列表行里的 ViewHolder，挂在行视图的 tag 上
 */
public class ViewHolders {

	/** 预告标题行：开播倒计时，行被回收时要停掉 */
	public static class ForecastTitleHolder {
		public CountdownView countdownView;
	}
}
