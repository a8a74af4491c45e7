// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// a marker icon, never drawn.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
