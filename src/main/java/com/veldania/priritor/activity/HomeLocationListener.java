package com.veldania.priritor.activity;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 首页定位回调: 拿到位置后保存, 停止定位并按位置更新推送服务
 */
public class HomeLocationListener implements AMapLocationListener {
	private final HomeActivity activity;

	public HomeLocationListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (activity.saveLocation(location)) {
			activity.stopLocating();
			activity.updatePushService();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
