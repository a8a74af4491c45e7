// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// camera changes for the kept camera position.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}
}
