package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import start.StandInServer;

/** A circle's essence posts, opened with start() as the community screen does: the answered posts. */
@RunWith(RobolectricTestRunner.class)
public class EssenceActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsTheAnsweredPosts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EssenceActivity.start(caller, "srp88", 0, 88L);
        EssenceActivity activity = Robolectric.buildActivity(EssenceActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.essence_content)).getRefreshableView();
        ListAdapter wrapped = list.getAdapter();
        ListDataAdapter adapter = (ListDataAdapter) (wrapped instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        for (int i = 0; i < 150 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("精华区", ((TextView) activity.findViewById(R.id.tv_essence_name)).getText().toString());
        assertEquals(2, adapter.getCount());
        assertEquals("北线路况：台阶已修好", adapter.getItems().get(1).getTitle());
    }

    /** its new-post receiver takes no broadcast from another app */
    @Test
    public void itsNewPostReceiverIsNotExported() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EssenceActivity.start(caller, "srp88", 0, 88L);
        Robolectric.buildActivity(EssenceActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        int found = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("ACTION_NEW_POST")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }
}
