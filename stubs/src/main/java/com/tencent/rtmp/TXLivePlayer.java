package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's live/VOD player: it never plays, startPlay always fails.
 */
public class TXLivePlayer {

	public static final int PLAY_TYPE_LIVE_RTMP = 0;
	public static final int PLAY_TYPE_LIVE_FLV = 1;
	public static final int PLAY_TYPE_VOD_FLV = 2;
	public static final int PLAY_TYPE_VOD_HLS = 3;
	public static final int PLAY_TYPE_VOD_MP4 = 4;

	private TXLivePlayConfig config;
	private TXCloudVideoView playerView;
	private ITXLivePlayListener listener;

	public TXLivePlayer(Context context) {
	}

	public void setConfig(TXLivePlayConfig config) {
		this.config = config;
	}

	public void setPlayerView(TXCloudVideoView view) {
		playerView = view;
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		this.listener = listener;
	}

	public void enableHardwareDecode(boolean enable) {
	}

	public void setRenderRotation(int rotation) {
	}

	public void setRenderMode(int mode) {
	}

	/** @return -1: 无法播放 */
	public int startPlay(String url, int type) {
		return -1;
	}

	public int stopPlay(boolean clearLastFrame) {
		return 0;
	}

	public void pause() {
	}

	public void resume() {
	}

	public int seek(int time) {
		return -1;
	}
}
