package com.veldania.priritor.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** One category's value list: the stand-in's lives are listed and a tap opens the live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveValueInnerViewTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theCategorysLivesAreListedAndATapOpensTheRoom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveValueInnerView view = new LiveValueInnerView(activity, 100001);
        activity.setContentView(view);
        ListView rows = ((PullToRefreshListView) view.findViewById(R.id.live_listview)).getRefreshableView();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == rows.getHeaderViewsCount(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("2026 年度开发者大会", ((LiveListInfo) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle());
        rows.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veldania.priritor.live.activity.LiveActivity", opened.getComponent().getClassName());
    }
}
