// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d), a renderer that is not available here: nothing is drawn;
// the markers and camera moves that the app asks for are kept and can be read back.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(null, 10);
	private OnCameraChangeListener cameraListener;
	private int mapType = 1;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraListener = listener;
	}

	/** clears the markers and texts */
	public void clear() {
		synchronized (markers) {
			markers.clear();
		}
	}

	/** map type: 1 normal, 2 satellite */
	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/** the camera moves at once; the listener is told it moved and finished */
	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition);
		if (cameraListener != null) {
			cameraListener.onCameraChange(cameraPosition);
			cameraListener.onCameraChangeFinish(cameraPosition);
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		synchronized (markers) {
			markers.add(marker);
		}
		return marker;
	}

	public void addText(TextOptions options) {
	}

	/** the markers added since the last clear */
	public List<Marker> getMapScreenMarkers() {
		synchronized (markers) {
			return new ArrayList<Marker>(markers);
		}
	}
}
