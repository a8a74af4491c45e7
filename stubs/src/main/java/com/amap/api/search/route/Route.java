// Stand-in for AMap's old search SDK (com.amap.api.search): no search service is reachable here;
// a route search fails (network error).
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.List;

public class Route {
	public static final int DrivingDefault = 10;

	public static class FromAndTo {
		public final LatLonPoint mFrom;
		public final LatLonPoint mTo;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			mFrom = from;
			mTo = to;
		}
	}

	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
		throw new AMapException("http连接失败 - ConnectionException");
	}
}
