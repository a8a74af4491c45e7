package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MySelfInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** My live collection: the stand-in's collected replays are listed. */
@RunWith(RobolectricTestRunner.class)
public class LiveCollectionActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theCollectedReplaysAreListed() throws Exception {
        MySelfInfo.getInstance().setId("20001");
        LiveCollectionActivity.invoke(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveCollectionActivity activity = Robolectric.buildActivity(LiveCollectionActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.live_collection_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("城市夜跑回放", ((TextView) list.getChildAt(0).findViewById(R.id.collection_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_data_loading).getVisibility());
    }
}
