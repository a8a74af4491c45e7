package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The search page of a search module (nothing in the program creates it; hosted with the module it reads). */
@RunWith(RobolectricTestRunner.class)
public class SearchAllFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** the fragment in a screen, once its history and results pages are added */
    private static SearchAllFragment added() throws InterruptedException {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SearchAllFragment fragment = SearchAllFragment.newInstance("m1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 300 && fragment.getChildFragmentManager().getFragments().size() < 2; i++) {
            settle();
        }
        return fragment;
    }

    @Test
    public void submittedWordListsTheResultsAndIsKeptInHistory() throws Exception {
        SearchAllFragment fragment = added();
        EditText edit = (EditText) fragment.getView().findViewById(R.id.search_edit);
        edit.setText("体育");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("体育", CacheUtil.getInstance().getString(0L, "searchHistory", null));

        View list = null;
        for (int i = 0; i < 300 && (list == null || WrestleHomeFragmentTest.rows(list) == 0); i++) {
            settle();
            list = fragment.getView().findViewById(R.id.comment_pull_listview);
        }
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        assertEquals(4, WrestleHomeFragmentTest.rows(rows));
        assertEquals("置顶：搜索结果说明", ((BaseListData) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void aHardwareEnterSubmitsTheWordOnce() throws Exception {
        SearchAllFragment fragment = added();
        EditText edit = (EditText) fragment.getView().findViewById(R.id.search_edit);
        edit.setText("体育");
        fragment.onEditorAction(edit, EditorInfo.IME_NULL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        fragment.onEditorAction(edit, EditorInfo.IME_NULL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("体育", CacheUtil.getInstance().getString(0L, "searchHistory", null));
    }
}
