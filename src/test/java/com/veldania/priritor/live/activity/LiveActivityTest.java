package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.ChatEntity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.share.ShareMenuDialog;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** The live room, entered as LiveSkipActivity enters it: the host and the audience of the stand-in's room show. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** as the start command: the room binds the manifest's own gift service */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void bindNoServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static LiveActivity enter(boolean signedIn) throws Exception {
        return enter(signedIn, 0);
    }

    /** members 1: the host's own room */
    private static LiveActivity enter(boolean signedIn, int members) throws Exception {
        return enter(signedIn, members, 40001);
    }

    /** the room last entered */
    private static ActivityController<LiveActivity> entered;

    /** 张三 signs in to the app */
    private static void signIn() {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
    }

    private static LiveActivity enter(boolean signedIn, int members, int room) throws Exception {
        if (signedIn) {
            signIn();
        }
        Application app = RuntimeEnvironment.getApplication();
        LiveActivity.start(app, members, false, "20001", "会议主持人", "", room, 356, "", "2026 年度开发者大会", "30001", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        entered = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity activity = entered.get();
        idle(50);
        return activity;
    }

    @Test
    public void theRoomShowsItsHostAndAudience() throws Exception {
        LiveActivity activity = enter(false);
        assertEquals("会议主持人", ((TextView) activity.findViewById(R.id.broadcasting_time)).getText().toString());
        // the room's 356 and the guest who came in
        assertEquals("357人", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());
    }

    @Test
    public void aSignedInViewerStaysInARoomOfTheCirclesListWithItsOwnHostCountAndViewers() throws Exception {
        LiveActivity activity = enter(true, 0, 40202);
        assertFalse(activity.isFinishing());
        assertEquals("小周爱爬山", ((TextView) activity.findViewById(R.id.broadcasting_time)).getText().toString());
        assertEquals("43人", ((TextView) activity.findViewById(R.id.heart_counts)).getText().toString());
        // the stand-in's viewer of room 40202 and oneself
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());
    }

    @Test
    public void aRoomTheServerDoesNotKnowEnds() throws Exception {
        LiveActivity activity = enter(true, 0, 301);
        assertTrue(activity.isFinishing());
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomWhoseInfoHasNoLiveRecordEnds() throws Exception {
        LiveActivity activity = enter(true, 0, 40203);
        assertTrue(activity.isFinishing());
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    private static ChatEntity lastChatRow(LiveActivity activity) {
        ListView chat = (ListView) activity.findViewById(R.id.im_msg_listview);
        return (ChatEntity) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
    }

    @Test
    public void theMessageBoxOpensAboveTheMessagesAndASentMessageClosesItAndShowsInTheChat() throws Exception {
        LiveActivity activity = enter(true);
        activity.findViewById(R.id.btn_input_message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        FrameLayout.LayoutParams messages = (FrameLayout.LayoutParams) activity.findViewById(R.id.im_msg_ll).getLayoutParams();
        assertEquals(DensityUtils.dip2px(activity, 200), messages.bottomMargin);
        input.findViewById(R.id.confrim_btn).performClick();
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.input_message)).setText("大家好");
        input.findViewById(R.id.confrim_btn).performClick();
        idle(1);
        assertFalse(input.isShowing());
        assertEquals(0, ((FrameLayout.LayoutParams) activity.findViewById(R.id.im_msg_ll).getLayoutParams()).bottomMargin);
        // sent through the IM stand-in, which shows it in one's own room
        ChatEntity sent = lastChatRow(activity);
        assertEquals("张三：大家好", sent.getSenderName() + "：" + sent.getContext());
    }

    /** the gift at position chosen in the room's panel, once its send has answered: the balance shown */
    private static String send(LiveActivity activity, int position) throws Exception {
        activity.findViewById(R.id.btn_gift).performClick();
        idle(5);   // the panel shows as its animation starts
        GridView gifts = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.vp_share_live_dialog)).getChildAt(0);
        gifts.performItemClick(null, position, position);
        assertTrue(activity.findViewById(R.id.gift_market_item_layout).isShown());
        assertEquals("x1", ((TextView) activity.findViewById(R.id.live_gift_num)).getText().toString());
        // sent when no other tap follows within 2.2 s: the answer holds the balance left
        TextView balance = (TextView) activity.findViewById(R.id.tv_live_giftmarket_balance);
        String before = balance.getText().toString();
        for (int i = 0; i < 300 && balance.getText().toString().equals(before); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return balance.getText().toString();
    }

    @Test
    public void aChosenGiftShowsOverTheRoomAndIsPaidFromItsSendersOwnBalance() throws Exception {
        MySelfInfo.getInstance().setId("10001");   // as LiveListActivity.start gives the live module its user
        LiveActivity activity = enter(true);
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_live_giftmarket_balance)).getText().toString());
        assertEquals("19", send(activity, 0));   // 鲜花, 1
        // in the room's chat and, through its gift service, a banner; the host, live, never leaves
        ChatEntity sent = lastChatRow(activity);
        assertEquals("张三：送了1个鲜花", sent.getSenderName() + "：" + sent.getContext());
        idle(20);
        assertEquals("张三 送了 鲜花 x1", ((TextView) ((ViewGroup) activity.findViewById(R.id.live_gift_con1)).getChildAt(1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(sent, lastChatRow(activity));
        assertEquals("14", send(activity, 1));   // 掌声, 5
        // 李四 pays from his own balance; 张三's stays when he comes back
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\",\"userType\":\"1\",\"name\":\"李四\"}", User.class));
        MySelfInfo.getInstance().setId("10002");
        assertEquals("19", send(enter(false), 0));
        MySelfInfo.getInstance().setId("10001");
        assertEquals("14", ((TextView) enter(true).findViewById(R.id.tv_live_giftmarket_balance)).getText().toString());
    }

    private static void answer(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(50);   // and the gift's fly-in has ended
    }

    @Test
    public void aGiftTheBalanceCoversIsSentAfterTheInsufficientBalancePromptIsAnswered() throws Exception {
        MySelfInfo.getInstance().setId("10001");
        LiveActivity activity = enter(true);
        for (int i = 0; i < 3; i++) {
            send(activity, 1);   // 掌声, 5
        }
        send(activity, 0);
        assertEquals("3", send(activity, 0));
        ((GridView) ((ViewGroup) activity.findViewById(R.id.vp_share_live_dialog)).getChildAt(0)).performItemClick(null, 1, 1);
        answer(DialogInterface.BUTTON_NEGATIVE);   // 余额不足，现在去充值吗？ 取消
        assertEquals("2", send(activity, 0));
    }

    @Test
    public void aGuestWhoSignsInAtTheRoomsPromptSendsAsTheSignedInUser() throws Exception {
        LiveActivity activity = enter(false);
        activity.findViewById(R.id.btn_gift).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);   // 登录后才能参与互动
        assertEquals(com.veldania.priritor.activity.LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entered.pause().stop();
        signIn();
        entered.restart().resume();
        idle(50);
        assertEquals("19", send(activity, 0));
        ChatEntity sent = lastChatRow(activity);
        assertEquals("张三：送了1个鲜花", sent.getSenderName() + "：" + sent.getContext());
        assertEquals("魅力值 13", charm(activity));
    }

    private static String charm(LiveActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_live_charmCount)).getText().toString();
    }

    @Test
    public void theHostsCharmIsHerStartAndTheGiftsSentToHer() throws Exception {
        MySelfInfo.getInstance().setId("10001");
        LiveActivity activity = enter(true);
        assertEquals("魅力值 12", charm(activity));
        send(activity, 1);   // 掌声, 5
        assertEquals("魅力值 17", charm(activity));
        assertEquals("魅力值 17", charm(enter(true)));
        assertEquals("魅力值 9", charm(enter(true, 0, 40202)));   // another host's own
    }

    @Test
    public void sharingAsksForTheChannelAndSharesThroughIt() throws Exception {
        LiveActivity activity = enter(false);
        activity.findViewById(R.id.share_live).performClick();
        ShareMenuDialog menu = (ShareMenuDialog) ShadowDialog.getLatestDialog();
        GridView channels = (GridView) menu.findViewById(com.veldania.priritor.R.id.share_gridview);
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            TextView channel = (TextView) channels.getAdapter().getView(i, null, channels).findViewById(com.veldania.priritor.R.id.share_way);
            if ("微信".equals(channel.getText().toString())) {
                channels.performItemClick(null, i, i);
            }
        }
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, share.getIntExtra("shareChannelId", -1));
        LiveShareActivity sharing = Robolectric.buildActivity(LiveShareActivity.class, share).setup().get();
        Intent wechat = shadowOf(sharing).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).contains("2026 年度开发者大会"));
        assertTrue(sharing.isFinishing());
    }

    @Test
    public void theHostsTapOnThePictureShowsTheFocusFrameThere() throws Exception {
        LiveActivity activity = enter(true, 1);
        View picture = activity.findViewById(R.id.capture_root_view);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 150, 0));
        idle(5);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) activity.findViewById(R.id.live_capture_iv).getLayoutParams();
        assertEquals(200 - DensityUtils.dip2px(activity, 30), frame.leftMargin);
        assertEquals(150 - DensityUtils.dip2px(activity, 30), frame.topMargin);
    }
}
