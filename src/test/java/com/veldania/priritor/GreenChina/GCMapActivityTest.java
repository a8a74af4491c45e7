package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.veldania.priritor.GreenChina.module.GcHomeItemBean;
import com.veldania.priritor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The map search screen, opened with a keyword as the map search tab opens it: the places found, listed and marked with their icons. */
@RunWith(RobolectricTestRunner.class)
public class GCMapActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsThePlacesFoundAndMarksThemOnTheMap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCMapActivity.class);
        intent.putExtra(GCMapActivity.SEARCH_KEYWORD, "公园");
        GCMapActivity activity = Robolectric.buildActivity(GCMapActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        for (int i = 0; i < 500 && map.getMapScreenMarkers().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("公园", ((EditText) activity.findViewById(R.id.gc_editText)).getText().toString());
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("奥林匹克森林公园", ((GcHomeItemBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_down_layout).getVisibility());
        assertEquals(40.0175, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(40.0175, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(116.4786, map.getMapScreenMarkers().get(1).getPosition().longitude, 1e-4);
    }
}
