/*
 * MenDian list tab of MainActivity that loads nearby records page by page from the last known
 * location. onActivityCreated shows the loading view and a dialog, which cannot be cancelled,
 * asking to allow location. Location updates start on resume only when locationEnabled is true,
 * and a first fix must arrive before loadMendians sends anything. Fixes reach a Handler through
 * the location callback below, and onPause and onDestroy stop and release the location proxy.
 */
package com.veldania.priritor.ent.activity;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.MenDianListAdapter;
import com.veldania.priritor.ent.model.MenDian;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class MenDianListFragment extends Fragment implements AMapLocationListener {
    MenDianListAdapter adapter;
    LoadingHelper statusHelper;
    LoadMoreHelper loadMoreHelper;

    private LocationManagerProxy locationManager = null;

    /**
     * pageIndex starts at 1 and is sent as it is with each request; firstPage decides whether the
     * load-more footer is shown.
     */
    long pageIndex = 1;
    List<MenDian> mendianList = new ArrayList<MenDian>();

    boolean loading = false;
    boolean hasMore = true;
    boolean firstPage = true;
    AMapLocation lastLocation = null;

    MainActivity activity;

    /** 加载列表 */
    final void loadMendians() {
        // Without a fix nothing is sent, and loading keeps its previous value.
        if (lastLocation != null) {
            loading = true;

            // The first page relies on the full loading view from onActivityCreated; later pages
            // show the load-more footer instead.
            if (!firstPage) {
                loadMoreHelper.showLoadingMore();
            }

            double longitude = lastLocation.getLongitude();
            double latitude = lastLocation.getLatitude();

            com.veldania.priritor.ent.net.EntApi.loadNearbyMenDians(longitude,
                    latitude,
                    pageIndex,
                    new NearbyMendianCallback(this, MenDian.class));
        }
    }

    /** 开始定位 */
    public void startLocating() {
        // locationEnabled starts false, so updates begin only once something sets it. The proxy is
        // fetched again on each call and replaces any earlier one.
        if (locationEnabled) {
            locationManager = LocationManagerProxy.getInstance(activity);
            locationManager.requestLocationUpdates("lbs", 5000, 10,this);// 位置刷新的最小距离为10m,最小时间间隔为5000ms
        }
    }

    /** 停止定位 */
    public void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();

        loadMoreHelper = new LoadMoreHelper(this);
        statusHelper = new LoadingHelper(activity, getView()
                .findViewById(R.id.loading));
        statusHelper.setLoadingCallback(new FragmentLoadingCallback(this));
        statusHelper.showLoading();

        // The dialog is shown on every onActivityCreated, and setCancelable(false) means it closes
        // only through one of its two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        dialog.setTitle("获取位置信息");

        dialog.setMessage("该功能需要获取您的位置信息，是否允许!");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                "允许",
                new LocationPermissionOkListener(this, dialog));

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                "拒绝",
                new LocationPermissionCancelListener(this));
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ent_fragment_mendian_list,
                container,
                false);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Updates are removed before the proxy is destroyed, then the field is cleared so a
            // later stopLocating does nothing.
            locationManager.destory();
        }
        locationManager = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location arg0) {
    }

    private Handler handler = new MenDianListFragmentLocationHandler(this);

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            Message msg = new Message();
            // A null fix is dropped; otherwise it reaches the handler in msg.obj.
            msg.obj = location;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onPause() {
        stopLocating();
        super.onPause();
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    boolean locationEnabled = false;

    @Override
    public void onResume() {
        super.onResume();
        startLocating();
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }
}
