// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// where the camera looks (a) and how near (b).
package com.amap.api.maps2d.model;

public final class CameraPosition {
	public final LatLng a;
	public final float b;

	public CameraPosition(LatLng target, float zoom) {
		this.a = target;
		this.b = zoom;
	}
}
