// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer that is not available here: nothing is drawn;
// the map fragment shows an empty view and hands out one map that keeps what is put on it.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final AMap map = new AMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	public AMap getMap() {
		return map;
	}
}
