/*
 * List screen for nearby MenDian records, driven by AMap network location. onResume starts
 * updates, onPause stops them, and onDestroy removes them and destroys the proxy. Each non-null
 * AMapLocation fix is wrapped in a Message and sent to MenDianListLocationHandler; the plain
 * Location callback and the provider callbacks do nothing. The adapter is bound to mendianList, so
 * the list shows whatever is put into that list.
 */
package com.veldania.priritor.ent.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.MenDianListAdapter;
import com.veldania.priritor.ent.model.MenDian;

import java.util.ArrayList;
import java.util.List;

public class MenDianListActivity extends BaseFragmentActivity implements AMapLocationListener {

    private LocationManagerProxy locationManager = null;
    MenDianListAdapter adapter;

    long pageIndex = 1;
    List<MenDian> mendianList = new ArrayList<MenDian>();
    MenDianListCallback listener;
    AMapLocation lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_fragment_mendian_list);
        adapter = new MenDianListAdapter(this, mendianList);
        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);

        listener = new MenDianListCallback(this);

        // The proxy is fetched once here and reused by every later startLocating call.
        locationManager = LocationManagerProxy.getInstance(this);
    }

    /** 开始定位 */
    public void startLocating() {
        locationManager.setGpsEnable(false); // 不使用GPS, 使用网络定位
        locationManager.requestLocationUpdates("lbs", 5000, 10, this);// 位置刷新的最小距离为10m,最小时间间隔为5000ms
    }

    /** 停止定位 */
    public void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        // The field is cleared after destory, so a later stopLocating call sees null and does
        // nothing.
        locationManager = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location locaqtion) {

    }

    /**
     * Created during construction, so it exists before onResume starts location updates.
     */
    private Handler handler = new MenDianListLocationHandler(this);

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            Message msg = new Message();
            // The fix travels in msg.obj; a null fix is dropped without sending a message.
            msg.obj = location;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

    }

    @Override
    protected void onPause() {
        stopLocating();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocating();
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

}
