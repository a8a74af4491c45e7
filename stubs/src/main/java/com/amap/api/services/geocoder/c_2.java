package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's geocode search: no search service is reachable, so a reverse geocode
 * always reports failure (network error code 27) to the listener, posted on the main thread.
 */
public class c_2 {

	/** AMap's network error code. */
	private static final int ERROR_NETWORK = 27;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private a_2 listener;

	public c_2(Context context) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Reverse geocode (getFromLocationAsyn). */
	public void a(d_2 query) {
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
	public interface a_2 {

		void onRegeocodeSearched(e_2 result, int rCode);

		void onGeocodeSearched(b_2 result, int rCode);
	}
}
