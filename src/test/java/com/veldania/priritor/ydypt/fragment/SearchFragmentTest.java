package com.veldania.priritor.ydypt.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.share.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.StandInServer;

/** The search tab (MainActivity makes it for a tab of type "search"; the stand-in's tabs have none, so a plain screen hosts it). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** before any page of it was opened, the share shares the search page itself, by its short address */
    @Test
    public void theShareButtonOffersTheSearchPageBeforeAnyPageWasOpened() throws Exception {
        // the title bar is coloured by the template the start chain unpacks
        InCommunityActivityTest.unpackTemplate();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();
        activity.findViewById(R.id.button_share).performClick();
        for (int i = 0; i < 150 && !(ShadowDialog.getLatestDialog() instanceof ShareDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
    }
}
