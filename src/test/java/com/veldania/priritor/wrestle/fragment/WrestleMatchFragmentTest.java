package com.veldania.priritor.wrestle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.veldania.priritor.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** A competition's matches, the page the wrestle home builds for a "competition" navigation. */
@RunWith(RobolectricTestRunner.class)
public class WrestleMatchFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** competition 7's page, added to the activity */
    private static WrestleMatchFragment competition(FragmentActivity activity) {
        WrestleMatchFragment fragment = new WrestleMatchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("competitionId", "" + 7);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheCompetitionsMatches() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        competition(activity);
        assertEquals(2, WrestleHomeFragmentTest.idle(activity.getWindow().getDecorView()));
    }

    @Test
    public void matchesThatArriveWhileThePagesViewIsGoneAreListedWhenItComesBack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrestleMatchFragment fragment = competition(activity);
        // as a pager does with a page out of reach: the view goes, the page and its request stay
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        StandInServer.idleUntil(() -> false);
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(2, WrestleHomeFragmentTest.idle(activity.getWindow().getDecorView()));
    }

    @Test
    public void aPlayerWithoutMatchesShowsTheNetworkError() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrestleMatchFragment fragment = new WrestleMatchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playerId", "2999");
        bundle.putInt("pageType", 1);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String error = activity.getString(R.string.neterror);
        for (int i = 0; i < 150 && !WrestleHomeFragmentTest.shows(fragment.getView(), error); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(WrestleHomeFragmentTest.shows(fragment.getView(), error));
    }
}
