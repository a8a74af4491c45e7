/*
 * Plans bus, driving and walking routes from the user's position to a destination passed in the
 * Intent, and lists each candidate route as a one-line summary. Startup fires a reverse-geocode of
 * the destination; its callback always clicks the bus tab, which starts the first route search, so
 * the destination city is known before any route result arrives. Each tab click or direction swap
 * clears the list, shows the loading view and issues an async route query. The matching callback
 * hides loading, stores the result and rebuilds routeList, which the inner adapter reads directly.
 * Tapping a row hands the path at that position to CircleNavigator.
 */
package com.veldania.priritor.league.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.league.modle.LocationBean;
import com.veldania.priritor.league.util.LatLonConverter;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.live.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交导航页面
 */
public class EntMapRouteActivity extends FragmentActivity
        implements GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    /**
     * 公交路线查询
     */
    public static final int ROUTE_TYPE_BUS = 1;

    /**
     * 驾车路线查询
     */
    public static final int ROUTE_TYPE_CAR = 2;
    /**
     * 步行路线查询
     */
    public static final int ROUTE_TYPE_WALK = 3;

    /**
     * Reverse-geocodes the destination once in onCreate; its callback sets currentCity and
     * triggers the first search.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * City taken from the "myCity" extra; it is sent as the bus query city and compared with
     * currentCity when bus or walk searches return nothing.
     */
    private String cityName;
    /**
     * City of the destination, or its province when the city is empty; null until
     * onRegeocodeSearched succeeds.
     */
    private String currentCity;

    /**
     * Container for the loading view and the route list; shown by showLoading and hidden when a
     * bus or walk search finds no route.
     */
    private LinearLayout mapInfoLayout;
    private LinearLayout loadingLayout;
    private ListView mapInfoList;

    private LinearLayout busLayout;
    private LinearLayout carLayout;
    private LinearLayout walkLayout;

    private RadioButton busRadio;
    private RadioButton carRadio;
    private RadioButton walkRadio;

    private TextView beginAddress;
    private TextView endAddress;
    private TextView taxiAmount;

    private Button goBackButton;
    private Button exchangeButton;

    // 查询路线
    private RouteSearch routeSearch;

    /**
     * The user's position (from the LAT/LNG extras, 0 when absent) and the destination; both stay
     * fixed for the activity's life.
     */
    private LatLng myLatLng;
    private LatLng endLatLng;
    /**
     * Converted forms of the two LatLng values; the swap button never exchanges these, it only
     * flips isStartFromMyLocation.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    /**
     * True while the search runs from the user's position to the destination; the swap button
     * flips it and searchRouteResult reverses the pair.
     */
    private boolean isStartFromMyLocation = true;
    /**
     * Selected transport mode; decides both which query searchRouteResult sends and which stored
     * result a row tap reads.
     */
    private int routeType = ROUTE_TYPE_BUS;

    /**
     * Destination supplied as the "location" extra; its coordinates, address and title are read,
     * so it must be present.
     */
    private LocationBean location;

    // 查询结果
    private BusRouteResult busRouteResult;
    /**
     * Last non-empty result per mode; the row-click handler indexes their path lists by list
     * position, so routeList must be built from the same paths in the same order.
     */
    private DriveRouteResult driveRouteResult;
    private WalkRouteResult walkRouteResult;

    /**
     * The adapter reads this activity's routeList field on every call, so callbacks may replace
     * the list with a new instance and only need notifyDataSetChanged.
     */
    private RouteAdapter routeAdapter;
    private List<String> routeList;

    /**
     * Reads the extras, builds both search clients, starts the reverse-geocode and sets up the
     * views; the list is set up before initViews because showLoading later needs mapInfoList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_league_ent_map_route);

        Intent intent = getIntent();
        cityName = intent.getStringExtra("myCity");
        location = (LocationBean) intent.getSerializableExtra("location");

        double lat = intent.getDoubleExtra("LAT", 0);
        double lng = intent.getDoubleExtra("LNG", 0);

        myLatLng = new LatLng(lat, lng);
        endLatLng = new LatLng(location.getLat(), location.getLng());

        startPoint = LatLonConverter.toLatLonPoint(myLatLng);
        endPoint = LatLonConverter.toLatLonPoint(endLatLng);

        // 实例化RouteSearch对象
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Looks up the destination's address; the result only supplies currentCity, and the
        // callback then starts the bus search.
        RegeocodeQuery query = new RegeocodeQuery(LatLonConverter.toLatLonPoint(endLatLng), 200.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);

        // Must come before the geocode callback can run, since that callback uses routeAdapter,
        // mapInfoList and busLayout.
        initRouteList();
        initViews();
    }

    /**
     * Finds the header and tab views, labels the start as the user's position and the end as the
     * destination address, then wires the clicks.
     */
    private void initViews() {

        goBackButton = (Button) findViewById(R.id.btn_goback);
        exchangeButton = (Button) findViewById(R.id.btn_address_exchange);

        beginAddress = (TextView) findViewById(R.id.begin_address);
        beginAddress.setText("我的位置");
        endAddress = (TextView) findViewById(R.id.end_address);
        endAddress.setText(location.getAddress());

        taxiAmount = (TextView) findViewById(R.id.taxi_amount);
        busLayout = (LinearLayout) findViewById(R.id.layout_bus);
        carLayout = (LinearLayout) findViewById(R.id.layout_car);
        walkLayout = (LinearLayout) findViewById(R.id.layout_walk);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);

        mapInfoLayout = (LinearLayout) findViewById(R.id.layout_map_info);

        busRadio = (RadioButton) findViewById(R.id.btn_bus);
        carRadio = (RadioButton) findViewById(R.id.btn_car);
        walkRadio = (RadioButton) findViewById(R.id.btn_walk);

        setClickListeners();
    }

    /**
     * Each handler clears routeList before searching so stale rows vanish when hideLoading
     * refreshes the adapter, even if the new search fails.
     */
    private void setClickListeners() {

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Swaps the two address labels and the search direction, then searches again with the
        // current mode; the coordinates themselves stay unchanged.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeList.clear();
                String begin = beginAddress.getText().toString();
                String end = endAddress.getText().toString();
                beginAddress.setText(end);
                endAddress.setText(begin);
                isStartFromMyLocation = !isStartFromMyLocation;
                searchRouteResult();
            }
        });

        // The three mode handlers differ only in which radio is checked, which tab gets the
        // selected background and which routeType is set; the geocode callback and the "too close"
        // dialog trigger them with performClick.
        busLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeList.clear();
                busRadio.setChecked(true);
                carRadio.setChecked(false);
                walkRadio.setChecked(false);

                busLayout.setBackgroundResource(R.drawable.ydy_league_ent_map_navi_bg_selected);
                carLayout.setBackgroundDrawable(null);
                walkLayout.setBackgroundDrawable(null);

                routeType = ROUTE_TYPE_BUS;
                searchRouteResult();
            }
        });

        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeList.clear();
                busRadio.setChecked(false);
                carRadio.setChecked(true);
                walkRadio.setChecked(false);

                busLayout.setBackgroundDrawable(null);
                carLayout.setBackgroundResource(R.drawable.ydy_league_ent_map_navi_bg_selected);
                walkLayout.setBackgroundDrawable(null);

                routeType = ROUTE_TYPE_CAR;
                searchRouteResult();
            }
        });

        walkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeList.clear();
                busRadio.setChecked(false);
                carRadio.setChecked(false);
                walkRadio.setChecked(true);

                busLayout.setBackgroundDrawable(null);
                carLayout.setBackgroundDrawable(null);
                walkLayout.setBackgroundResource(R.drawable.ydy_league_ent_map_navi_bg_selected);

                routeType = ROUTE_TYPE_WALK;
                searchRouteResult();
            }
        });

    }

    /**
     * Creates the shared list and adapter and binds row taps to navigation for the active mode.
     */
    private void initRouteList() {
        routeList = new ArrayList<String>();
        routeAdapter = new RouteAdapter(this);
        mapInfoList = (ListView) findViewById(R.id.lv_map_info);
        mapInfoList.setAdapter(routeAdapter);
        mapInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the stored result of the current mode; if that mode has never returned
                // paths the field is null and the tap does nothing.
                if (routeType == EntMapRouteActivity.ROUTE_TYPE_BUS) {
                    if (busRouteResult != null) {
                        LatLonPoint startPos = busRouteResult.getStartPos();
                        LatLonPoint targetPos = busRouteResult.getTargetPos();
                        // Row position equals path index because the callback added one summary
                        // string per path, in path order.
                        BusPath busPath = busRouteResult.getPaths().get(position);
                        CircleNavigator.navigate(EntMapRouteActivity.this, location.getTitle(), routeType, busPath,
                                startPos, targetPos);
                    }
                } else if (routeType == EntMapRouteActivity.ROUTE_TYPE_CAR) {
                    if (driveRouteResult != null) {
                        LatLonPoint startPos = driveRouteResult.getStartPos();
                        LatLonPoint targetPos = driveRouteResult.getTargetPos();
                        DrivePath drivePath = driveRouteResult.getPaths().get(position);
                        CircleNavigator.navigate(EntMapRouteActivity.this, location.getTitle(), routeType, drivePath,
                                startPos, targetPos);
                    }
                } else if (routeType == EntMapRouteActivity.ROUTE_TYPE_WALK) {
                    if (walkRouteResult != null) {
                        LatLonPoint startPos = walkRouteResult.getStartPos();
                        LatLonPoint targetPos = walkRouteResult.getTargetPos();
                        WalkPath walkPath = walkRouteResult.getPaths().get(position);
                        CircleNavigator.navigate(EntMapRouteActivity.this, location.getTitle(), routeType, walkPath,
                                startPos, targetPos);
                    }
                }
            }
        });
    }

    /**
     * Shows the loading view, picks the direction from isStartFromMyLocation, and sends the async
     * query matching routeType; the answer arrives in the matching on*RouteSearched callback.
     */
    public void searchRouteResult() {

        showLoading();

        RouteSearch.FromAndTo fromAndTo = null;
        if (isStartFromMyLocation) {
            fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        } else {
            fromAndTo = new RouteSearch.FromAndTo(endPoint, startPoint);
        }

        if (routeType == ROUTE_TYPE_BUS) {
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, cityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);
        } else if (routeType == ROUTE_TYPE_CAR) {
            // Drive mode 0 with no pass-by points, no avoid areas and an empty avoid-road string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                    null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } else if (routeType == ROUTE_TYPE_WALK) {
            // Walk query in mode 0 with the same from/to pair.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Codes 0 and 1000 are treated as success; any other code only shows a network toast when the
     * device is offline, leaving the cleared list empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        hideLoading();
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                busRouteResult = result;
                // Taxi fare is rounded to one decimal by formatFare, e.g. 12.25 shows as
                // "打车预计：12.3元".
                taxiAmount.setText("打车预计：" + formatFare(busRouteResult.getTaxiCost()) + "元");
                taxiAmount.setVisibility(View.VISIBLE);
                List<BusPath> busPaths = busRouteResult.getPaths();
                // A new list replaces the old one; the adapter sees it because it reads the field,
                // not a copy.
                routeList = new ArrayList<String>(busPaths.size());

                for (BusPath busPath : busPaths) {
                    String busPathStr = "";
                    List<BusStep> busSteps = busPath.getSteps();
                    // Walking steps have no bus line and are skipped; each line name is cut at its
                    // first "(", so lines "1路(A--B)" and "2路(C--D)" give the row "1路-2路". A path
                    // with no bus step yields an empty row.
                    for (BusStep busStep : busSteps) {
                        RouteBusLineItem busLineItem = busStep.getBusLine();
                        if (busLineItem != null) {
                            String busLineName = busLineItem.getBusLineName();
                            String nameArr[] = busLineName.split("\\(");
                            if (nameArr != null && nameArr.length > 0) {
                                busLineName = nameArr[0];
                            }
                            if (busPathStr.length() > 0) {
                                busPathStr += ("-" + busLineName);
                            } else {
                                busPathStr += busLineName;
                            }
                        }
                    }
                    // The adapter is refreshed after each added path, not once after the loop.
                    routeList.add(busPathStr);
                    routeAdapter.notifyDataSetChanged();
                }
            } else {
                routeList.clear();
                routeAdapter.notifyDataSetChanged();
                // With no bus path, the same city means the ends are close, and the dialog's type
                // 1 makes its OK button switch to walking; a different city gets a plain failure
                // dialog.
                if (cityName.equals(currentCity)) {
                    showMessageDialog("距离太近", "距离太近，建议步行", 1);
                } else if (!cityName.equals(currentCity)) {
                    showMessageDialog("查询失败", "非常抱歉，公交目前只支持同城查询", 0);
                }
                // Hides the whole result area and the fare after an empty bus result.
                mapInfoLayout.setVisibility(View.GONE);
                taxiAmount.setVisibility(View.GONE);
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.error_network);
            }
        }

    }

    /**
     * Same success codes and offline toast as the bus callback; driving shows no fare and no
     * dialog.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        hideLoading();
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                List<DrivePath> drivePaths = driveRouteResult.getPaths();
                routeList = new ArrayList<String>(drivePaths.size());
                for (DrivePath drivePath : drivePaths) {
                    String pathStr = "";
                    List<DriveStep> driveSteps = drivePath.getSteps();
                    // Road names are joined with "-"; an empty name still adds its dash once
                    // pathStr is non-empty, so roads "X", "", "Y" give "X--Y", while a leading
                    // empty name adds nothing.
                    for (DriveStep driveStep : driveSteps) {
                        String road = driveStep.getRoad();
                        if (pathStr.length() > 0) {
                            pathStr += ("-" + road);
                        } else {
                            pathStr += road;
                        }
                    }
                    routeList.add(pathStr);
                }
                routeAdapter.notifyDataSetChanged();
            } else {
                routeList.clear();
                routeAdapter.notifyDataSetChanged();
                // An empty drive result only clears the list and shows a toast; the result area
                // stays visible.
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.error_network);
            }
        }
    }

    /**
     * Builds walk rows the same way as driving, joining step road names with "-".
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        hideLoading();
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                List<WalkPath> walkPaths = walkRouteResult.getPaths();
                routeList = new ArrayList<String>(walkPaths.size());
                for (WalkPath walkPath : walkPaths) {
                    List<WalkStep> walkSteps = walkPath.getSteps();
                    String pathStr = "";
                    for (WalkStep walkStep : walkSteps) {
                        String road = walkStep.getRoad();
                        if (pathStr.length() > 0) {
                            pathStr += ("-" + road);
                        } else {
                            pathStr += road;
                        }
                    }
                    routeList.add(pathStr);
                }
                routeAdapter.notifyDataSetChanged();
            } else {
                routeList.clear();
                routeAdapter.notifyDataSetChanged();
                // Empty walk results show a dialog only when the cities differ, so the "too close"
                // dialog's switch to walking cannot open a second dialog when the cities match.
                if (!cityName.equals(currentCity)) {
                    showMessageDialog("查询失败", "暂时无法提供导航服务，请稍候再试", 0);
                }
                mapInfoLayout.setVisibility(View.GONE);
                taxiAmount.setVisibility(View.GONE);
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.error_network);
            }
        }
    }

    /**
     * Ride routes are never requested; present only to satisfy the listener interface.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
    }

    /**
     * Shows the result container with the spinner in place of the list; every search calls this
     * first.
     */
    private void showLoading() {
        mapInfoLayout.setVisibility(View.VISIBLE);
        mapInfoList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each route callback calls this first, so the list reappears (refreshed) even when the result
     * is an error.
     */
    private void hideLoading() {
        routeAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
        mapInfoList.setVisibility(View.VISIBLE);
    }

    /**
     * Only reverse geocoding is requested, so forward results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    /**
     * Codes 0 and 1000 are treated as success; code 27 shows a toast only when offline, and other
     * codes show nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // getCity is read only after a non-null formatted address has been checked.
                currentCity = result.getRegeocodeAddress().getCity();
                // When the city is empty, the province is used.
                if (StringUtils.isEmpty((Object) currentCity)) {
                    currentCity = result.getRegeocodeAddress().getProvince();
                }
            } else {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.error_network);
            }
        }
        // Runs whatever the geocode outcome, so the bus search always starts, possibly with
        // currentCity still null.
        busLayout.performClick();
    }

    /**
     * Shows a one-button dialog; type 1 makes the button switch to the walk tab, any other type
     * only closes it.
     */
    private void showMessageDialog(String title, String message,
            final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    // Posts the click through runOnUiThread so the walk tab's search starts from
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            walkLayout.performClick();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Rounds a fare to one decimal, half up, by dividing by 1 at scale 1. Going through
     * Double.toString keeps the float's widened double value, so 12.25f becomes "12.25" and
     * returns 12.3.
     */
    private double formatFare(float input) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(input));
        BigDecimal bigDecimal2 = new BigDecimal("1");
        return bigDecimal1.divide(bigDecimal2, 1, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * List adapter over the activity's routeList; getItem always returns null, so rows are
     * identified by position only.
     */
    class RouteAdapter extends BaseAdapter {

        private Context context;
        private List<Integer> backgroundResIds;

        public RouteAdapter(Context context) {
            this.context = context;
            // Three number backgrounds that rows cycle through.
            backgroundResIds = new ArrayList<Integer>(3);
            backgroundResIds.add(R.drawable.ydy_league_ent_map_way_item_bg1);
            backgroundResIds.add(R.drawable.ydy_league_ent_map_way_item_bg2);
            backgroundResIds.add(R.drawable.ydy_league_ent_map_way_item_bg3);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return routeList == null ? 0 : routeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, then fills the number badge and the
         * route summary.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.ydy_league_ent_map_route_item, null);
                viewHolder.routeNumberView = (TextView) convertView.findViewById(R.id.way_number);
                viewHolder.routeNameView = (TextView) convertView.findViewById(R.id.cate_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String routePath = routeList.get(position);
            // Background cycles every three rows: position 4 gives index 1 (the second drawable)
            // and label "5".
            int index = position % 3;
            viewHolder.routeNumberView.setBackgroundResource(backgroundResIds.get(index));
            viewHolder.routeNumberView.setText(String.valueOf(position + 1));
            viewHolder.routeNameView.setText(routePath);
            return convertView;
        }

    }

    /**
     * Caches the two text views of a row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView routeNumberView;
        TextView routeNameView;
    }

}
