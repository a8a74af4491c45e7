// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer that is not available here: nothing is drawn;
// a marker put on the map, kept with its title and place.
package com.amap.api.maps.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public LatLng getPosition() {
		return options.position;
	}
}
