package com.veldania.priritor.ent.activity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;

/** 已知经纬度的商家：在那里放一个标注（标题为商家地址），记为目的地，镜头移过去 */
class EntMapHelper {

	/** 可在工作线程调用，标注与镜头在主线程处理 */
	void getAddressByLatlng(final EntMapLocationActivity activity, LatLonPoint point) {
		final LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.infoMarker = activity.aMap.addMarker(new MarkerOptions()
						.title(activity.entLocation.getAddress()).position(latLng));
				activity.targetLatLng = latLng;
				activity.locationHandler.obtainMessage(0, latLng).sendToTarget();
			}
		});
	}
}
