package com.veldania.priritor.circle.activity;

import static start.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The reading history: the stand-in's list, then cleared after the confirm dialog, on the server too. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsTheHistoryAndClearsItAfterTheConfirm() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idleUntil(() -> activity.adapter.getCount() == 2);
        assertEquals("香山红叶进入最佳观赏期", ((BaseListData) activity.adapter.getItem(0)).getTitle());

        activity.findViewById(R.id.tv_clear).performClick();
        activity.confirmButton.performClick();
        idleUntil(() -> activity.adapter.getCount() == 0);
        assertEquals(0, activity.adapter.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_clear).getVisibility());

        // opened again, the server's history stays cleared
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idleUntil(() -> again.findViewById(R.id.selfcreate_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, again.adapter.getCount());
    }
}
