package com.veldania.priritor.league.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.league.modle.LocationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route page to a place: with no route service (AMap stand-in) the first bus search ends with an empty list. */
@RunWith(RobolectricTestRunner.class)
public class EntMapRouteActivityTest {

    private static String text(EntMapRouteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesTheBusRouteToThePlaceAndSwapsTheEnds() {
        LocationBean place = new Gson().fromJson("{\"title\":\"绿源商城\",\"address\":\"北京市朝阳区建国路88号\","
                + "\"lat\":39.908,\"lng\":116.46}", LocationBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntMapRouteActivity.class)
                .putExtra("myCity", "北京").putExtra("location", place).putExtra("LAT", 39.9).putExtra("LNG", 116.4);
        EntMapRouteActivity activity = Robolectric.buildActivity(EntMapRouteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("我的位置", text(activity, R.id.begin_address));
        assertEquals("北京市朝阳区建国路88号", text(activity, R.id.end_address));
        // the reverse geocode's answer starts the bus search; its (failed) answer ends the loading
        assertEquals(true, ((RadioButton) activity.findViewById(R.id.btn_bus)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_map_info)).getCount());

        activity.findViewById(R.id.btn_address_exchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市朝阳区建国路88号", text(activity, R.id.begin_address));
        assertEquals("我的位置", text(activity, R.id.end_address));
    }
}
