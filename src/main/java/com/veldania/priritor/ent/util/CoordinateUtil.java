package com.veldania.priritor.ent.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.LatLonPoint;

/** 地图坐标与搜索坐标的换算 */
public final class CoordinateUtil {

	private CoordinateUtil() {
	}

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
