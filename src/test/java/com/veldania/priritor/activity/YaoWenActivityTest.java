package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The headline news of a channel, as the ydypt search results open it. */
@RunWith(RobolectricTestRunner.class)
public class YaoWenActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theChannelsNewsAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YaoWenActivity.class);
        intent.putExtra("interest_name", "要闻");
        YaoWenActivity activity = Robolectric.buildActivity(YaoWenActivity.class, intent).setup().get();
        android.view.ViewGroup container = (android.view.ViewGroup) activity.findViewById(R.id.channel_fragment_container);
        ListView list = (ListView) container.getChildAt(0);
        for (int i = 0; i < 150 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("香山红叶进入最佳观赏期", ((BaseListData) list.getAdapter().getItem(0)).getTitle());
    }
}
