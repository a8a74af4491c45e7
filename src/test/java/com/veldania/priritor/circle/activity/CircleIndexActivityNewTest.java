package com.veldania.priritor.circle.activity;

import static start.StandInServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.QAFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.fragment.WeiboFragment;
import com.veldania.priritor.fragment.XiaoDanganFragment;
import com.veldania.priritor.live.activity.CommunityListActivity;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.activeshow.activity.InCommunityActivityTest;
import com.veldania.juli.advert.BannerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** The circle home: its head, its essence list and its live entry from the stand-in, and the ad banner of its ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class CircleIndexActivityNewTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void prepare() throws Exception {
        InCommunityActivityTest.unpackTemplate();
    }

    @Test
    public void opensTheCircleOnItsEssenceListUnderTheStandInsBanner() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.toCircleIndex(from, "srp88", "登山", "登山圈", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        CircleIndexActivityNew activity = Robolectric.buildActivity(CircleIndexActivityNew.class, intent).setup().get();
        idleUntil(() -> essenceList(activity) != null && essenceList(activity).getCount() > 0);

        ListView list = essenceList(activity);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("周末一起去爬香山", ((BaseListData) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
        assertEquals("2个新群组",
                ((TextView) activity.findViewById(R.id.tv_circle_index_group_count)).getText().toString());
        // 登山 has lives: its navigation shows 直播, which opens the circle's live list
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_btn_circle_new_enter_live).getVisibility());
        activity.findViewById(R.id.ll_btn_circle_new_enter_live).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityListActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("srp88", live.getStringExtra("srpId"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the ad SDK's three requests and the image: more time than the list needs
        for (int i = 0; i < 10; i++) {
            idleUntil(() -> content.getChildAt(content.getChildCount() - 1) instanceof BannerView
                    && ((BannerView) content.getChildAt(content.getChildCount() - 1)).getChildCount() == 2);
        }
        assertEquals(2, ((BannerView) content.getChildAt(content.getChildCount() - 1)).getChildCount());
    }

    @Test
    public void aFirstListTabLoadsOnOpeningAndTheWeiboAndQaTabsListTheirRows() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.toCircleIndex(from, "301", "骑行", "骑行圈", "");
        CircleIndexActivityNew activity = Robolectric.buildActivity(CircleIndexActivityNew.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idleUntil(() -> rows(activity, XiaoDanganFragment.class) != null);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_btn_circle_new_enter_live).getVisibility());
        assertEquals("公路自行车", ((SearchResultItem) rows(activity, XiaoDanganFragment.class).getItemAtPosition(2)).getTitle());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.circle_index_viewpager);
        pager.setCurrentItem(1);
        idleUntil(() -> rows(activity, WeiboFragment.class) != null);
        ListView weibos = rows(activity, WeiboFragment.class);
        // the hot topics, then the two weibos
        assertEquals(3, weibos.getAdapter().getCount() - weibos.getHeaderViewsCount());
        assertEquals("环湖骑行八十公里，风很大",
                ((SearchResultItem) weibos.getItemAtPosition(2)).getWeibo().getContent());

        pager.setCurrentItem(2);
        idleUntil(() -> rows(activity, QAFragment.class) != null);
        ListView questions = rows(activity, QAFragment.class);
        // only the question of the circle's word
        assertEquals(1, questions.getAdapter().getCount() - questions.getHeaderViewsCount());
        assertEquals("新手骑行要准备哪些装备？", ((SearchResultItem) questions.getItemAtPosition(1)).getTitle());
    }

    /** the list of the tab of that class once it has rows */
    private static ListView rows(CircleIndexActivityNew activity, Class<? extends SRPFragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && ((SRPFragment) f).listView != null) {
                ListView list = ((SRPFragment) f).listView.getRefreshableView();
                return list.getAdapter().getCount() > list.getHeaderViewsCount() ? list : null;
            }
        }
        return null;
    }

    private static ListView essenceList(CircleIndexActivityNew activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssencePostFragment && ((EssencePostFragment) f).getPullToRefreshListView() != null) {
                ListView list = (ListView) ((EssencePostFragment) f).getPullToRefreshListView().getRefreshableView();
                return list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()
                        + list.getFooterViewsCount() ? null : list;
            }
        }
        return null;
    }
}
