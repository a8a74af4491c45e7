// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// a text label on the map, never drawn.
package com.amap.api.maps2d.model;

import android.graphics.Typeface;

public final class TextOptions {

	public TextOptions position(LatLng position) {
		return this;
	}

	public TextOptions text(String text) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions backgroundColor(int color) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions align(int alignX, int alignY) {
		return this;
	}

	public TextOptions typeface(Typeface typeface) {
		return this;
	}
}
