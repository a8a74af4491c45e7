package com.veldania.priritor.GreenChina.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.priritor.GreenChina.GCMapActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The green China map search tab: a submitted or tapped history word goes to the map history and opens the map screen with it. */
@RunWith(RobolectricTestRunner.class)
public class GCSearchMapFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void submittedWordIsKeptInMapHistoryAndOpensTheMap() throws Exception {
        CacheUtil.getInstance().putString(0L, "searchHistory", "节能");
        MainActivity activity = WrestleHomeFragmentTest.openTab("gcMap");
        GCSearchMapFragment tab = (GCSearchMapFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText edit = (EditText) tab.getView().findViewById(R.id.search_edit);
        edit.setText("公园");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals("公园", CacheUtil.getInstance().getString(0L, "search_gc_map_history", null));
        ListView history = (ListView) tab.getView().findViewById(R.id.search_history_list);
        assertEquals(1, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals("公园", history.getAdapter().getItem(0));
        assertTrue(WrestleHomeFragmentTest.onScreen(activity.getWindow().getDecorView(), history));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GCMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("公园", started.getStringExtra(GCMapActivity.SEARCH_KEYWORD));

        history.performItemClick(history.getChildAt(0), 0, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("公园", started.getStringExtra(GCMapActivity.SEARCH_KEYWORD));
        assertEquals("公园,公园", CacheUtil.getInstance().getString(0L, "search_gc_map_history", null));
    }

    @Test
    public void theEnterKeyOpensTheMapOnce() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("gcMap");
        GCSearchMapFragment tab = (GCSearchMapFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText edit = (EditText) tab.getView().findViewById(R.id.search_edit);
        edit.setText("公园");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertEquals("公园", CacheUtil.getInstance().getString(0L, "search_gc_map_history", null));
        assertEquals(GCMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
