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

/** The important-news screen as the home tab opens it for an item with a channel. */
@RunWith(RobolectricTestRunner.class)
public class YaoWenActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheTopNewsThenTheNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YaoWenActivity.class);
        intent.putExtra("interest_name", "要闻");
        YaoWenActivity activity = Robolectric.buildActivity(YaoWenActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.news_list);
        for (int i = 0; i < 150 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("全市中小学下周一起恢复线下教学", ((BaseListData) list.getAdapter().getItem(0)).getTitle());
        assertEquals("地铁十九号线北段年底通车", ((BaseListData) list.getAdapter().getItem(1)).getTitle());
    }
}
