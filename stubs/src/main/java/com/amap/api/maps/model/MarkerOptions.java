// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer that is not available here: nothing is drawn;
// what a marker is to show.
package com.amap.api.maps.model;

public final class MarkerOptions {
	String title;
	String snippet;
	LatLng position;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
