// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// a marker put on the map, kept with its place.
package com.amap.api.maps2d.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}
}
