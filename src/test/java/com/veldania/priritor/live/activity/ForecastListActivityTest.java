package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The forecast list, opened from the value tab's "预告": the stand-in's forecasts, and "提醒我" on a row, kept when reopened. */
@RunWith(RobolectricTestRunner.class)
public class ForecastListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static ListAdapter rows(ForecastListActivity activity) {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void idleUntilText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 150 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** the intent the value tab's "预告" starts */
    private static Intent started() {
        Activity value = Robolectric.buildActivity(Activity.class).create().get();
        ForecastListActivity.start(value);
        return shadowOf(value).getNextStartedActivity();
    }

    private static ForecastListActivity open() throws Exception {
        ForecastListActivity activity = Robolectric.buildActivity(ForecastListActivity.class, started()).setup().get();
        for (int i = 0; i < 150 && rows(activity).getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    private static TextView remind(ForecastListActivity activity) {
        return (TextView) rows(activity).getView(0, null, null).findViewById(R.id.forecast_button_appointment);
    }

    @Test
    public void aForecastsReminderIsSetAndCancelled() throws Exception {
        ForecastListActivity activity = open();
        assertEquals(2, rows(activity).getCount());
        View row = rows(activity).getView(0, null, null);
        assertEquals("新品发布直播", ((TextView) row.findViewById(R.id.forecast_title)).getText().toString());
        TextView remind = (TextView) row.findViewById(R.id.forecast_button_appointment);
        assertEquals("提醒我", remind.getText().toString());
        remind.performClick();
        idleUntilText(remind, "已预约");
        assertEquals("已预约", remind.getText().toString());
        // kept: reopened, the row reads 已预约
        assertEquals("已预约", remind(open()).getText().toString());
        remind.performClick();
        idleUntilText(remind, "提醒我");
        assertEquals("提醒我", remind.getText().toString());
        assertEquals("提醒我", remind(open()).getText().toString());
    }

    @Test
    public void aForecastOpensItsPage() throws Exception {
        Activity value = Robolectric.buildActivity(Activity.class).create().get();
        ForecastListActivity.start(value);
        ForecastListActivity activity = Robolectric.buildActivity(ForecastListActivity.class,
                shadowOf(value).getNextStartedActivity()).setup().get();
        StandInServer.idleUntil(() -> rows(activity).getCount() > 0);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/live/foreshow/78.html", page.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void turnedItShowsOneList() throws Exception {
        Intent intent = started();
        Bundle state = new Bundle();
        Robolectric.buildActivity(ForecastListActivity.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
        ForecastListActivity activity = Robolectric.buildActivity(ForecastListActivity.class, intent).setup(state).get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.forecast_container)).getChildCount());
    }

    @Test
    public void aRefreshAnsweredOfflineCanBeRetried() throws Exception {
        ForecastListActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ((PullToRefreshListView) activity.findViewById(R.id.live_listview)).setRefreshing();
        // the answer comes when the network is gone: the error page
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View page = activity.findViewById(R.id.ll_data_loading);
        StandInServer.idleUntil(() -> page.getVisibility() == View.VISIBLE);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((ViewGroup) page).getChildAt(0).performClick();
        StandInServer.idleUntil(() -> page.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(2, rows(activity).getCount());
    }

    @Test
    public void aListFirstOpenedOfflineFollowsAReminderSetElsewhere() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ForecastListActivity activity = Robolectric.buildActivity(ForecastListActivity.class, started()).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((ViewGroup) activity.findViewById(R.id.ll_data_loading)).getChildAt(0).performClick();
        StandInServer.idleUntil(() -> rows(activity).getCount() > 0);
        assertEquals("提醒我", remind(activity).getText().toString());
        // the forecast's page sets the reminder and tells the lists
        Intent changed = new Intent("ACTION_CHANGE_STATE");
        changed.putExtra("state", 1);
        changed.putExtra("id", "78");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(changed);
        StandInServer.idleUntil(() -> "已预约".equals(remind(activity).getText().toString()));
        assertEquals("已预约", remind(activity).getText().toString());
    }
}
