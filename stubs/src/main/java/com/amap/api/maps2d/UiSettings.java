// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// the map's controls, never shown.
package com.amap.api.maps2d;

public final class UiSettings {

	/** zoom buttons shown */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
