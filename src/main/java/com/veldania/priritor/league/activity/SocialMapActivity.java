package com.veldania.priritor.league.activity;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 社交地图：显示自己当前的位置。没有定位时提示无法定位，返回 RESULT_CANCELED；
 * 有位置时把经纬度 ("latitude"、"longitude") 作为结果带回打开它的页面。
 */
public class SocialMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		setContentView(text);
		setTitle("社交地图");
		Location location = null;
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			location = null;
		}
		if (location == null) {
			text.setText("暂时无法定位");
			setResult(RESULT_CANCELED);
		} else {
			text.setText("我的位置：" + location.getLatitude() + ", " + location.getLongitude());
			setResult(RESULT_OK, getIntent().putExtra("latitude", location.getLatitude())
					.putExtra("longitude", location.getLongitude()));
		}
	}
}
