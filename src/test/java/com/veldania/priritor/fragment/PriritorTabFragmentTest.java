package com.veldania.priritor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.platform.activity.MainTempActivity;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.RecSubActivity;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import guide.GuideView;
import http.Request;
import parser.SubGroupResult;
import start.StandInServer;

/** The home tab in the main screen: balls, the sub-groups of the one it stops on, and setting a ball as home. */
@RunWith(RobolectricTestRunner.class)
public class PriritorTabFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private PriritorTabFragment open() throws Exception {
        // the start chain sets up the tabs, then the main screen hosts the home tab
        MainTempActivity temp = Robolectric.buildActivity(MainTempActivity.class).setup().get();
        for (int i = 0; i < 300 && !temp.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the first tab shows this fragment in place of MixedModuleFragment
        MainApplication.getInstance().getTabBarConfigList().get(0).setTabType("priritor");
        MainTempActivity.defaultTab = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(temp).getNextStartedActivity()).setup().get();
        PriritorTabFragment fragment = new PriritorTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.priritor_tab_container, fragment).commitNow();
        for (int i = 0; i < 150 && (fragment.subGroupView.getAdapter() == null || fragment.subGroupView.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return fragment;
    }

    private static String ballTitles(ViewGroup balls) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < balls.getChildCount(); i++) {
            out.append(((TextView) ((ViewGroup) balls.getChildAt(i)).getChildAt(1)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void showsTheBallsAndTheSubGroupsOfTheFirstOne() throws Exception {
        PriritorTabFragment fragment = open();
        assertEquals("头条 要闻 体育 旅游 活动", ballTitles((ViewGroup) fragment.ballView.getChildAt(0)));
        GridView grid = fragment.subGroupView;
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("国内", grid.getAdapter().getItem(0));
        // the headline ball is fixed: no action
        assertEquals(0.0F, fragment.actionButton.getAlpha(), 0F);
        // the guide covers the screen the first time
        View content = fragment.getActivity().findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content).getChildAt(((ViewGroup) content).getChildCount() - 1) instanceof GuideView);
    }

    /** the sub-groups of a ball left before they came are kept, its type not taken by the ball shown */
    @Test
    public void aLateReplyForAnotherBallLeavesTheGroupTypeAlone() throws Exception {
        PriritorTabFragment fragment = open();
        assertEquals(1, fragment.groupType);
        PriritorTabSubGroupListener listener = new PriritorTabSubGroupListener(fragment);
        Request late = new Request(PriritorTabFragment.REQUEST_SUB_GROUP, listener);
        late.addKeyValue("gid", String.valueOf(fragment.balls.get(2).getId()));
        late.addKeyValue("cat", fragment.balls.get(2).getCategory());
        late.setResponse(SubGroupResult.parse(new JsonResponse(JsonParser.parseString(
                "{\"head\":{\"status\":200},\"body\":{\"type\":3,\"groups\":[]}}").getAsJsonObject())));
        listener.onSuccess(late);
        assertEquals(1, fragment.groupType);
        assertTrue(fragment.groupModelCache.containsKey(fragment.balls.get(2).getId()));
    }

    @Test
    public void aBallSetAsHomeBecomesTheDefaultBall() throws Exception {
        PreferenceUtils.put(GuideView.KEY_SHOWN, true);
        PriritorTabFragment fragment = open();
        fragment.ballView.selectBall(2);
        for (int i = 0; i < 100 && fragment.actionButton.getAlpha() == 0F; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fragment.actionButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定将“体育”设为首页吗？", ((TextView) confirm.findViewById(R.id.tv_home_dialog_message)).getText().toString());
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        assertEquals("设置首页成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.defaultBallIndex);
        assertEquals(2, PriritorTabFragment.findMainBallIndex(fragment.ballStore.getBalls()));
    }

    @Test
    public void unsubscribingABallAsksTheServerThenReloadsTheBalls() throws Exception {
        PreferenceUtils.put(GuideView.KEY_SHOWN, true);
        PriritorTabFragment fragment = open();
        fragment.ballView.selectBall(2);
        for (int i = 0; i < 100 && fragment.actionButton.getAlpha() == 0F; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fragment.actionButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_neutral).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!fragment.loadingDialog.isShowing());
    }

    @Test
    public void theGuideStepsThroughItsTipsThenOpensTheRecommendations() throws Exception {
        PriritorTabFragment fragment = open();
        ViewGroup content = (ViewGroup) fragment.getActivity().findViewById(android.R.id.content);
        GuideView guide = (GuideView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("左右滑动切换频道", ((TextView) guide.getChildAt(0)).getText().toString());
        for (int i = 0; i < 5; i++) {
            guide.performClick();
        }
        assertEquals(null, guide.getParent());
        assertTrue(PreferenceUtils.getBoolean(GuideView.KEY_SHOWN, false));
        assertEquals(RecSubActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
