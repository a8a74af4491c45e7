package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.view.stickhead.StickHeaderViewPager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The information page: the head request fills the head, the chained search gives the nav. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theHeadShowsTheServersKeywordAndCountsAndTheSearchGivesTheNav() throws Exception {
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        for (int i = 0; i < 150 && activity.navItems == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("姚明", ((TextView) activity.findViewById(R.id.tv_information_name)).getText().toString());
        assertEquals("1280", ((TextView) activity.findViewById(R.id.dingyue_post_num)).getText().toString());
        assertEquals("356", ((TextView) activity.findViewById(R.id.wenzhang_num)).getText().toString());
        assertNotNull(activity.navItems);
        assertEquals(2, activity.navItems.size());
    }

    @Test
    public void eachNavItemIsAPageOfItsResultsUnderItsTab() throws Exception {
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        StickHeaderViewPager content = (StickHeaderViewPager) activity.findViewById(R.id.information_content);
        ListView news = null;
        for (int i = 0; i < 150 && WrestleHomeFragmentTest.rows(news) < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            news = (ListView) content.getViewPager().getChildAt(0);
        }
        assertEquals("视频", content.getViewPager().getAdapter().getPageTitle(1));
        assertEquals("姚明出席青少年篮球联赛开幕式", ((SearchResultItem) news.getItemAtPosition(1)).getTitle());
    }
}
