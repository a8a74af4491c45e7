package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.ChatEntity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.share.ShareMenuDialog;
import com.veldania.priritor.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import live.engine.MeetingPresenter;

import start.StandInServer;

/** A meeting room, opened from the live tab with its forecast: the IM login (a signed-in user's or the guest's) lets it load the room. */
@RunWith(RobolectricTestRunner.class)
public class LiveMeetingActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static LiveMeetingActivity open(String user) throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(user, User.class));
        Activity liveTab = Robolectric.buildActivity(Activity.class).create().get();
        LiveMeetingActivity.start(liveTab, "77", "");
        Intent intent = shadowOf(liveTab).getNextStartedActivity();
        LiveMeetingActivity activity = Robolectric.buildActivity(LiveMeetingActivity.class, intent).setup().get();
        TextView host = (TextView) activity.findViewById(R.id.broadcasting_time);
        StandInServer.idleUntil(() -> "会议主持人".equals(host.getText().toString()));
        assertEquals("会议主持人", host.getText().toString());
        return activity;
    }

    @Test
    public void theRoomShowsItsHostAndCountAMessageSentAndShares() throws Exception {
        LiveMeetingActivity activity = open(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}");
        // the room's 356 and the user who came in
        assertEquals("357人", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());
        // the room's earlier comments from the stand-in, the oldest first
        ListView chat = (ListView) activity.findViewById(R.id.im_msg_listview);
        StandInServer.idleUntil(() -> chat.getAdapter().getCount() > 0);
        assertEquals("提前占个座", ((ChatEntity) chat.getAdapter().getItem(0)).getContext());
        // a message sent through the IM stand-in shows in one's own room
        activity.findViewById(R.id.btn_input_message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_message)).setText("会议开始了吗");
        input.findViewById(R.id.confrim_btn).performClick();
        StandInServer.idleUntil(() -> "会议开始了吗".equals(last(chat).getContext()));
        assertEquals("张三", last(chat).getSenderName());
        activity.findViewById(R.id.share_live).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareMenuDialog);
    }

    private static ChatEntity last(ListView chat) {
        return (ChatEntity) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
    }

    @Test
    public void aGuestSeesTheRoomsHostAndCount() throws Exception {
        LiveMeetingActivity activity = open("{\"userId\":10000,\"token\":\"guest4c2e9a71\",\"userType\":\"0\"}");
        assertEquals("357人", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());
    }

    @Test
    public void aStreamThatSendsNoDataAfterTheLiveEndedShowsAsStopped() throws Exception {
        LiveMeetingActivity activity = open("{\"userId\":10000,\"token\":\"guest4c2e9a71\",\"userType\":\"0\"}");
        MeetingPresenter player = ReflectionHelpers.getField(activity, "playerController");
        // the meeting goes live and its stream plays (the player's begin event), then the live ends before its replay is made
        activity.onErrorCode(1, "");
        player.onPlayEvent(2004, new Bundle());
        activity.onErrorCode(5, "");
        // the player's reports: no data, 21 times
        for (int i = 0; i < 21; i++) {
            player.onNetStatus(new Bundle());
        }
        ImageView play = (ImageView) activity.findViewById(R.id.btn_act_live_metting_start_play);
        assertEquals(R.drawable.btn_live_meeting_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
