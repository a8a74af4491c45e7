package com.veldania.priritor.GreenChina.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The green China search tab of the main screen: a submitted word lists the policies the stand-in finds. */
@RunWith(RobolectricTestRunner.class)
public class GCSearchAllFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void submittedWordListsPoliciesAndIsKeptInHistory() throws Exception {
        MainActivity activity = WrestleHomeFragmentTest.openTab("gcSearch");
        GCSearchAllFragment tab = (GCSearchAllFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && tab.getChildFragmentManager().getFragments().size() < 2; i++) {
            settle();
        }
        EditText edit = (EditText) tab.getView().findViewById(R.id.search_edit);
        edit.setText("节能");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("节能", CacheUtil.getInstance().getString(0L, "searchHistory", null));

        View list = null;
        for (int i = 0; i < 300 && (list == null || WrestleHomeFragmentTest.rows(list) == 0); i++) {
            settle();
            list = tab.getView().findViewById(R.id.comment_pull_listview);
        }
        ListView policies = (ListView) list.findViewById(android.R.id.list);
        assertEquals(2, WrestleHomeFragmentTest.rows(policies));
        assertTrue(WrestleHomeFragmentTest.onScreen(root, policies));
        GCPolicySearchItemData first = (GCPolicySearchItemData) policies.getAdapter().getItem(policies.getHeaderViewsCount());
        assertEquals("关于推进绿色低碳发展的若干意见", first.getTitle());
        assertTrue(WrestleHomeFragmentTest.shows(root, "政策"));
    }
}
