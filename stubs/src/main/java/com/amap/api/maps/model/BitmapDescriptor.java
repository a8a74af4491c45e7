// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer that is not available here: nothing is drawn;
// a marker icon, never drawn.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
