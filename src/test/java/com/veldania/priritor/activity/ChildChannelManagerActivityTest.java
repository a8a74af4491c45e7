package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.UserChannelAdapter;
import com.veldania.priritor.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StandInServer;

/** The child channels of a group: chosen and waiting as the server lists them; a change is saved on back. */
@RunWith(RobolectricTestRunner.class)
public class ChildChannelManagerActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private ChildChannelManagerActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildChannelManagerActivity.class);
        intent.putExtra("groupId", "7");
        intent.putExtra("title", "新闻");
        ChildChannelManagerActivity activity = Robolectric.buildActivity(ChildChannelManagerActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> grid(activity, R.id.otherGridView).getCount() > 0);
        return activity;
    }

    private static GridView grid(ChildChannelManagerActivity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    @Test
    public void theGroupsChannelsShowAndBackWithoutAChangeKeepsThemLocally() throws Exception {
        ChildChannelManagerActivity activity = open();
        assertEquals("新闻", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
        assertEquals(2, grid(activity, R.id.userGridView).getCount());
        assertEquals(3, grid(activity, R.id.otherGridView).getCount());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(10023, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isChange", true));
        assertTrue(PreferenceUtils.getString("groupSelectedList7", "").contains("n302"));
    }

    @Test
    public void aReorderedListIsSavedToTheServerBeforeLeaving() throws Exception {
        ChildChannelManagerActivity activity = open();
        ((UserChannelAdapter) grid(activity, R.id.userGridView).getAdapter()).exchange(1, 0);
        activity.onBackPressed();
        StandInServer.idleUntil(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isChange", false));
        assertTrue(PreferenceUtils.getString("groupSelectedList7", "").startsWith("[{\"channelId\":\"302\""));
    }
}
