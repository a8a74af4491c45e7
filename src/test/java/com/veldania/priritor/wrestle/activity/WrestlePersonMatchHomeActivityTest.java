package com.veldania.priritor.wrestle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.priritor.activeshow.activity.MyCircleListActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** A player's page as invokePersonContext opens it: the stand-in's player (16001) in the header; following him, kept when reopened. */
@RunWith(RobolectricTestRunner.class)
public class WrestlePersonMatchHomeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    public static WrestlePersonMatchHomeActivity open() throws Exception {
        InCommunityActivityTest.unpackTemplate();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrestlePersonMatchHomeActivity.class);
        intent.putExtra("playerId", "2001");
        intent.putExtra("userId", "0");
        intent.putExtra("pageType", 1);
        WrestlePersonMatchHomeActivity activity =
                Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.circle_index_circlename_tv);
        for (int i = 0; i < 150 && !"张伟".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void showsThePlayer() throws Exception {
        WrestlePersonMatchHomeActivity activity = open();
        assertEquals("张伟", ((TextView) activity.findViewById(R.id.circle_index_circlename_tv)).getText().toString());
        assertEquals("18胜 2负", ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
        assertEquals("3关注   12粉丝", ((TextView) activity.findViewById(R.id.tv_bottom)).getText().toString());
    }

    @Test
    public void aFollowIsCountedAndKept() throws Exception {
        MyCircleListActivityTest.signIn();
        TextView bottom = (TextView) open().findViewById(R.id.tv_bottom);
        ((View) bottom.getRootView().findViewById(R.id.iv_follow)).performClick();
        StandInServer.idleUntil(() -> bottom.getText().toString().endsWith("13粉丝"));
        assertEquals("3关注   13粉丝", ((TextView) open().findViewById(R.id.tv_bottom)).getText().toString());
    }
}
