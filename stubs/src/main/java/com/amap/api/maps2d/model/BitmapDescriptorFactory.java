// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// marker icons, never drawn.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}
}
