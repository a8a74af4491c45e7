package com.tencent.rtmp;

/**
 * Stand-in for Tencent's player settings: only kept, no player reads them.
 */
public class TXLivePlayConfig {

	private boolean autoAdjustCacheTime;
	private int minAutoAdjustCacheTime;
	private int maxAutoAdjustCacheTime;

	public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
		this.autoAdjustCacheTime = autoAdjustCacheTime;
	}

	public void setMinAutoAdjustCacheTime(int minAutoAdjustCacheTime) {
		this.minAutoAdjustCacheTime = minAutoAdjustCacheTime;
	}

	public void setMaxAutoAdjustCacheTime(int maxAutoAdjustCacheTime) {
		this.maxAutoAdjustCacheTime = maxAutoAdjustCacheTime;
	}
}
