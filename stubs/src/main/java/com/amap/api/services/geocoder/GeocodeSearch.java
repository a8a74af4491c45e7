package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's geocode search: no search service is reachable, so a reverse geocode
 * always reports failure (network error code 27) to the listener, posted on the main thread.
 */
public class GeocodeSearch {

	/** AMap's network error code. */
	private static final int ERROR_NETWORK = 27;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Reverse geocode. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(null, ERROR_NETWORK);
				}
			}
		});
	}

	/** Geocode search listener. */
	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
