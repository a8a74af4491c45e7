package com.veldania.priritor.ent.activity;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

/** 收到定位：记下位置，还没有列表时加载第一页 */
class MenDianListFragmentLocationHandler extends Handler {
	private final MenDianListFragment fragment;

	MenDianListFragmentLocationHandler(MenDianListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.lastLocation = (AMapLocation) msg.obj;
		if (fragment.firstPage && !fragment.loading) {
			fragment.loadMendians();
		}
	}
}
