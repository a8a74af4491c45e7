package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for AMap's route search: no search service is reachable, so every query reports
 * failure (network error code 27) to the listener, posted on the main thread.
 */
public class RouteSearch {

	/** AMap's network error code. */
	private static final int ERROR_NETWORK = 27;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBusRouteSearched(null, ERROR_NETWORK);
				}
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(null, ERROR_NETWORK);
				}
			}
		});
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWalkRouteSearched(null, ERROR_NETWORK);
				}
			}
		});
	}

	/** Route search listener. */
	public interface OnRouteSearchListener {

		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
		}
	}

	public static class BusRouteQuery {

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
		}
	}

	public static class DriveRouteQuery {

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
		}
	}

	public static class WalkRouteQuery {

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
		}
	}
}
