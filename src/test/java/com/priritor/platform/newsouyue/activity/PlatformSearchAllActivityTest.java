package com.priritor.platform.newsouyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.module.SuberedItemInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The search screen: recommended apps under the history, then a search's results from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSearchAllActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** the screen as gotoSearchAll opens it */
    private PlatformSearchAllActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformSearchAllActivity.class);
        intent.putExtra(PlatformSearchAllActivity.SEARCH_SOURCE, "home");
        intent.putExtra(PlatformSearchAllActivity.SEARCH_TEXT, "天气");
        PlatformSearchAllActivity activity = Robolectric.buildActivity(PlatformSearchAllActivity.class, intent).setup().get();
        settle(30);
        return activity;
    }

    private static String titleAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.big_app_title))
                .getText().toString();
    }

    @Test
    public void opensOnTheRecommendedAppsAndSearchesTheTypedWord() throws Exception {
        PlatformSearchAllActivity activity = open();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        assertEquals("大家都在搜:天气", edit.getHint().toString());
        View show = activity.findViewById(R.id.title_history);
        assertEquals(View.VISIBLE, show.getVisibility());
        RecyclerView recommended = (RecyclerView) ((View) show.getParent()).findViewById(R.id.rv_history_big_app);
        assertEquals(3, recommended.getAdapter().getItemCount());

        edit.setText("旅游");
        activity.findViewById(R.id.search_button).performClick();
        settle(50);

        assertEquals("旅游", CacheUtil.getInstance().getString(0L, "searchHistory", null));
        RecyclerView results = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.rv_history_big_app);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("旅游攻略", titleAt(results, 0));
    }

    /** scrolled to the end, the next page is asked for after the last result's id, and appended once */
    @Test
    public void theEndOfTheResultsLoadsThePageAfterTheLastOne() throws Exception {
        PlatformSearchAllActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("旅游");
        activity.findViewById(R.id.search_button).performClick();
        settle(50);
        RecyclerView results = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.rv_history_big_app);
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 40);
        results.scrollBy(0, 1000);
        settle(50);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("旅游保险", titleAt(results, 2));
    }

    @Test
    public void anEmptyBoxSearchesTheHintedWordAndCancelGoesBackToTheHistory() throws Exception {
        PlatformSearchAllActivity activity = open();
        activity.findViewById(R.id.search_button).performClick();
        settle(50);
        assertEquals("天气", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        assertEquals("天气", history.getAdapter().getItem(0));

        activity.onClickCancel();
        settle(5);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isHidden());
        activity.onClickCancel();
        assertTrue(activity.isFinishing());
    }

    /** the answer's body is an array of words (HttpResponse.getBody gives it as its list) */
    @Test
    public void typingAWordListsItsSuggestions() throws Exception {
        PlatformSearchAllActivity activity = open();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.performClick();
        edit.setText("登山");
        settle(50);
        ListView suggestions = (ListView) activity.findViewById(R.id.search_auto_complete);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(2, suggestions.getAdapter().getCount());
        assertEquals("登山", ((SuberedItemInfo) suggestions.getAdapter().getItem(0)).getTitle());
    }
}
