package com.veldania.priritor.ent.activity;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

/** 收到定位：记下位置，第一次定位时加载附近门店的第一页 */
class MenDianListLocationHandler extends Handler {
	private final MenDianListActivity activity;

	MenDianListLocationHandler(MenDianListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean first = activity.lastLocation == null;
		activity.lastLocation = (AMapLocation) msg.obj;
		if (first) {
			com.veldania.priritor.ent.net.EntApi.loadNearbyMenDians(activity.lastLocation.getLongitude(),
					activity.lastLocation.getLatitude(), activity.pageIndex, activity.listener);
		}
	}
}
