package com.veldania.priritor.league.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/** 地图坐标与搜索坐标的换算 */
public final class LatLonConverter {

	private LatLonConverter() {
	}

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
