/*
 * Shows a place on an AMap map, tracks the device position and works out a driving route to the
 * place. The EntLocation arrives as the "location" extra. initMap runs in onResume and sets up the
 * map once; setupMap registers this activity as marker, info-window, map-loaded and
 * location-source listener, then places the location through locateAddress. Enabling my-location
 * makes the map call activate, which starts location updates. onPause calls deactivate to stop
 * them and drop the manager, and activate builds a new one the next time. Geocoding and route
 * search run on worker threads and come back to the main thread through runOnUiThread or
 * routeHandler.
 */
package com.veldania.priritor.ent.activity;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.geocoder.Geocoder;
import com.amap.api.search.route.Route;
import com.amap.api.search.route.Route.FromAndTo;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.model.EntLocation;
import com.veldania.priritor.ent.util.CoordinateUtil;

import java.util.List;

public class EntMapLocationActivity extends FragmentActivity implements InfoWindowAdapter,
		OnMarkerClickListener, OnInfoWindowClickListener, OnMapLoadedListener,
		LocationSource, AMapLocationListener {

	private TextView titleView;
	
	private Button button;
	
	private UiSettings uiSettings;
	
	EntLocation entLocation;
	
	AMap aMap;
	
	EntMapHelper mapHelper;

	Marker infoMarker;
	
	Geocoder geocoder;
	
	/**
	 * Device position from the latest location update. It stays null until the first update, and
	 * onInfoWindowClick refuses to route until it is set.
	 */
	private LatLng myLatLng;
	
	/**
	 * Route destination, geocoded from the address on the first info-window click that finds a
	 * match and reused afterwards.
	 */
	LatLng targetLatLng;
	
	private OnLocationChangedListener locationListener;
	
	private LocationManagerProxy locationManager;
	
	/**
	 * Sets up the map only on the first resume that gets a map from the fragment; later resumes
	 * keep the same aMap.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (aMap != null) {
				setupMap();
			}
		}
	}
	
	LinearLayout bottomBar;
	
	ImageButton leftButton, rightButton;
	
	/**
	 * Animates the camera over 1000 ms.
	 */
	private void moveCamera(CameraUpdate update,AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
	}
	
	private void setupMap() {
		
		geocoder = new Geocoder(this);
		
		uiSettings = aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(true);
		// Rotation gestures are turned off, while scale and compass controls are shown.
		uiSettings.setRotateGesturesEnabled(false);
		
		MyLocationStyle locationStyle = new MyLocationStyle();
		// The device icon is the default marker at hue 120, with stroke width 5.
		locationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(120));
		locationStyle.strokeWidth(5);
		aMap.setMyLocationStyle(locationStyle);
		
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapLoadedListener(this);
		
		// The manager is made here and, after a deactivate, made again in activate.
		locationManager = LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		
		// Runs last, once the geocoder and map listeners exist, because the worker thread uses the
		// geocoder and the map.
		locateAddress(entLocation);
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText("地图导航");
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		leftButton = (ImageButton) findViewById(R.id.btn_left);
		rightButton = (ImageButton) findViewById(R.id.btn_right);
	}
	
	/**
	 * 初始化Listener
	 */
	private void initListeners() {
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zooms out by one level, so zoom 10 becomes 9; with no map the tap does nothing.
				if (aMap != null) {
					float currentLevel = aMap.getCameraPosition().zoom;
					currentLevel--;
					moveCamera(CameraUpdateFactory.zoomTo(currentLevel),null);
				}
			}

		});
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (aMap != null) {
					float currentLevel = aMap.getCameraPosition().zoom;
					currentLevel++;
					moveCamera(CameraUpdateFactory.zoomTo(currentLevel),null);
				}
			}

		});
	}
	
	/**
	 * Zoom level used for camera moves to a located point.
	 */
	int defaultZoom = 10;
	
	Handler locationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only a LatLng payload moves the camera; any other message is ignored.
			if (msg.obj instanceof LatLng) {
				LatLng latLng = (LatLng) msg.obj;
				moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
						defaultZoom),null);
			}
		}
	};
	
	Handler routeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 is sent after calculateRoute returns. routes is written on the worker
			// thread and read here on the main thread. A null or empty result shows a toast;
			// otherwise the first route is kept in route.
			if (msg.what == 1) {
				if (routes == null || routes.size() == 0) {
					showToast("没有搜索到合适的路线，请稍候再试。");
				} else {
					route = routes.get(0);
				}
			}
		}
	};
	
	List<Route> routes;
	
	Route route;
	
	public void searchRoute(LatLonPoint start,LatLonPoint end) {
		final FromAndTo fromAndTo = new Route.FromAndTo(start, end);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// A thrown AMapException is only printed, so no message reaches routeHandler
					// and no toast appears.
					routes = Route.calculateRoute(EntMapLocationActivity.this, fromAndTo, Route.DrivingDefault);
					routeHandler.sendEmptyMessage(1);
				}catch(AMapException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. If both coordinates are nonzero, the address is looked up from them
	 * through mapHelper. Otherwise the address text is geocoded with up to 3 results, and the
	 * first one gets a marker and the camera on the main thread. A coordinate of exactly 0 counts as
	 * missing.
	 */
	public void locateAddress(final EntLocation location) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (location.getLng() != 0 && location.getLat() != 0) {
					LatLonPoint latLonPoint = new LatLonPoint(
							location.getLat(), location.getLng());
					mapHelper.getAddressByLatlng(EntMapLocationActivity.this,
							latLonPoint);
				}else{
					 String address = location.getAddress();
					 try {
						 List<Address> addressList = geocoder.getFromLocationName(address, 3);
						 if(addressList != null && addressList.size() > 0) {
							 final Address loc = addressList.get(0);
							 final String addr = loc.getAddressLine(0);
							 // The marker and camera change are posted to the main thread, since
							 // this code runs on the worker.
							 runOnUiThread(new Runnable() {

								@Override
								public void run() {
									aMap.addMarker(new MarkerOptions().title(addr)
											.snippet(null).position(
													new LatLng(loc.getLatitude(),loc.getLongitude())));
									moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(),
											loc.getLongitude()), defaultZoom),null);
								}
							 });
						 }
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Keeps the map's listener so updates can be forwarded to it, and asks for updates at
		// least 5 * 1000 = 5000 ms and 10 m apart.
		locationListener = listener;
		if(locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationUpdates("lbs", 5 * 1000, 10, this);
	}

	@Override
	public void deactivate() {
		// Dropping the listener first makes onLocationChanged ignore any late update. The manager
		// is destroyed and cleared so activate creates a fresh one.
		locationListener = null;
		if(locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_map_location);
		// The map is not set up here: initMap in onResume does that, after mapHelper exists.
		entLocation = (EntLocation) getIntent().getSerializableExtra("location");
		mapHelper = new EntMapHelper();
		initViews();
		initListeners();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Only the infoMarker window starts routing. The address is geocoded on the calling thread
		// with up to 3 results, and the first result gives targetLatLng. With no result or an
		// exception, no route is searched.
		if(marker.equals(infoMarker)) {
			if(myLatLng == null) {
				showToast("正在进行定位，请稍后再尝试");
			} else {
				if (targetLatLng == null) {
					try {
						List<Address> addressList = geocoder
								.getFromLocationName(entLocation.getAddress(), 3);
						if (addressList != null && addressList.size() > 0) {
							Address loc = addressList.get(0);
							targetLatLng = new LatLng(loc.getLatitude(), loc
									.getLongitude());
						}
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
				if (myLatLng != null && targetLatLng != null) {
					searchRoute(CoordinateUtil.toLatLonPoint(myLatLng),
							CoordinateUtil.toLatLonPoint(targetLatLng));
				}
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		//do nothing
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Updates that arrive after deactivate are dropped, since the listener is then null.
		if (locationListener != null) {
			locationListener.onLocationChanged(amapLocation);
			myLatLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
		}
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map's default marker click handling run.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates whenever the activity leaves the foreground.
		deactivate();
	}

	@Override
	public void onProviderDisabled(String arg0) {
		//do nothing
	}

	@Override
	public void onProviderEnabled(String arg0) {
		//do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		initMap();
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		//do nothing
	}

}
