// Stand-in for AMap's old search SDK (com.amap.api.search): no search service is reachable here;
// a geocode finds no place.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Geocoder {

	public Geocoder(Context context) {
	}

	public List<Address> getFromLocationName(String name, int maxResults) throws AMapException {
		return new ArrayList<Address>();
	}
}
