package com.veldania.priritor.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.geocoder.Geocoder;
import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.ent.model.CardStyle;
import com.veldania.priritor.ent.model.EntLocation;
import com.veldania.priritor.ent.model.PushMsg;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.ent.ui.EntLauncher;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.wrestle.fragment.WrestleHomeFragmentTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import start.StandInServer;

/** The company screens, opened with the intents that their callers build, show what the server stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class EntScreensTest {

    @Rule
    public final StandInServer server = new StandInServer();
    private String host;

    @Before
    public void prepare() throws Exception {
        host = UrlConfig.HOST + "ent/";
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** idles the main looper until the condition holds (the requests run on other threads) */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    /** the screen laid out, whether a view on it shows the text */
    static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        WrestleHomeFragmentTest.layOut(root);
        return WrestleHomeFragmentTest.shows(root, text);
    }

    private static AMapLocation place() {
        AMapLocation place = new AMapLocation("lbs", "北京市", "北京市");
        place.setLatitude(39.91);
        place.setLongitude(116.46);
        return place;
    }

    private static void signIn() {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
    }

    @Test
    public void businessOpensOnItsHomeAndEachTabShowsItsData() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EntLauncher.openBusiness(caller, "绿源商城", "7", false);
        final MainActivity activity = open(MainActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("绿源商城", text(activity, R.id.title));
        assertTrue(loaded(activity, R.id.layout_home).startsWith(UrlConfig.SERVER + "ent/homepage/index?mall_id=7&mall_name=%E7%BB%BF%E6%BA%90%E5%95%86%E5%9F%8E&"));
        activity.findViewById(R.id.tab_cate).performClick();
        waitFor(() -> shows(activity, "食品生鲜"));
        activity.findViewById(R.id.tab_comment).performClick();
        waitFor(() -> shows(activity, "李四：蔬菜很新鲜，配送也快") && shows(activity, "好评(2)"));
        activity.findViewById(R.id.tab_mendian).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenDianListFragment) {
                ((MenDianListFragment) fragment).onLocationChanged(place());
            }
        }
        waitFor(() -> shows(activity, "绿源商城海淀店  8.6km"));
        activity.findViewById(R.id.tab_more).performClick();
        waitFor(() -> shows(activity, "绿源商城") && !shows(activity, "加载中…"));
    }

    @Test
    public void categoriesOfferTheWayBackOnlyBelowTheTopLevelAndALeafOpensItsBrands() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EntLauncher.openBusiness(caller, "绿源商城", "7", false);
        final MainActivity activity = open(MainActivity.class, shadowOf(caller).getNextStartedActivity());
        activity.findViewById(R.id.tab_cate).performClick();
        waitFor(() -> shows(activity, "食品生鲜"));
        ListView list = (ListView) activity.findViewById(R.id.cate_list_view);
        // row 0, the way back, is neither shown nor tappable at the top
        assertTrue(!shows(activity, "返回上一级") && !list.getAdapter().isEnabled(0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> shows(activity, "粮油") && shows(activity, "返回上一级"));
        // the title and the back button follow the level shown
        assertEquals("食品生鲜", text(activity, R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigate_btn).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, -1);
        waitFor(() -> shows(activity, "家居日用") && !shows(activity, "返回上一级"));
        assertEquals("商品分类", text(activity, R.id.title));
        // 家居日用 has no subcategories: its brands
        list.performItemClick(null, 2, 2);
        final Activity brands = open(BrandListActivity.class, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> shows(brands, "木语家居"));
        assertTrue(shows(brands, "洁居") && !shows(brands, "稻香五常"));
    }

    @Test
    public void aSignedInUsersCardShowsAndAGuestsFails() throws Exception {
        CardHelper.setMall("绿源商城", 7);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CardHelper.openCard(caller, CardStyle.DEFAULT);
        final Activity guest = open(CardActivity.class, shadowOf(caller).getNextStartedActivity());
        waitFor(() -> shows(guest, "加载失败，点击屏幕重试"));
        signIn();
        CardHelper.openCard(caller, CardStyle.DEFAULT);
        final Activity card = open(CardActivity.class, shadowOf(caller).getNextStartedActivity());
        waitFor(() -> "LY20160007".equals(text(card, R.id.card_sn)));
        assertEquals("2026-12-31", text(card, R.id.expire));
    }

    @Test
    public void cardListShowsTheUsersCardsOnlyAndNoneWhenThereAreNone() throws Exception {
        signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CardHelper.showCardList(caller, CardStyle.DEFAULT);
        final Activity cards = open(CardListActivity.class, shadowOf(caller).getNextStartedActivity());
        waitFor(() -> shows(cards, "百悦购物中心"));
        assertEquals(2, ((ListView) cards.findViewById(R.id.card_list_view)).getAdapter().getCount());
        final Activity none = open(CardListActivity.class, intent(CardListActivity.class).putExtra("sy_user_id", 10002L));
        waitFor(() -> ((ListView) none.findViewById(R.id.card_list_view)).getAdapter().getCount() == 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeListShowsTheStoresNearThePlace() throws Exception {
        final MenDianListActivity activity = open(MenDianListActivity.class, intent(MenDianListActivity.class));
        activity.onLocationChanged(place());
        waitFor(() -> shows(activity, "绿源商城朝阳店  1.2km") && shows(activity, "北京市海淀区中关村大街27号"));
    }

    @Test
    public void infoShowsTheCompanysNameAddressAndPhone() throws Exception {
        final EntInfoActivity activity = open(EntInfoActivity.class, intent(EntInfoActivity.class));
        waitFor(() -> activity.infoHelper.isLoaded());
        assertEquals("绿源商城", text(activity, R.id.ent_info_name));
        assertEquals("北京市朝阳区建国路88号", text(activity, R.id.ent_info_address));
        assertEquals("010-88886666", text(activity, R.id.ent_info_tel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_content).getVisibility());
        assertEquals(View.GONE, activity.loadingHelper.loadingView.getVisibility());
    }

    @Test
    public void descriptionLoadsThePageOfTheCompanyOpenedLast() {
        CardHelper.openEntHome(RuntimeEnvironment.getApplication(), "绿源商城", 7, false);
        EntDescActivity activity = open(EntDescActivity.class, intent(EntDescActivity.class).putExtra("mall_id", 7L));
        assertEquals(host + "desc.html?mall_id=7", loaded(activity, R.id.web_view));
        assertEquals("企业介绍", text(activity, R.id.text_title));
    }

    @Test
    public void pastEventsListAndARowOpensItsContent() throws Exception {
        final EntPastEventActivity activity = open(EntPastEventActivity.class, intent(EntPastEventActivity.class));
        waitFor(() -> activity.events.size() == 2);
        ListView list = (ListView) activity.findViewById(R.id.event_list);
        // a page of fewer than 10 is the last: the footer goes
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("春季会员日", activity.events.get(0).getEvent_title());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntEventDescActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("<p>满200减50</p>", started.getStringExtra("desc"));
    }

    @Test
    public void pastEventDetailLoadsTheEventsPageAndShowsItsTitle() {
        Intent intent = intent(EntPastEventDetailActivity.class).putExtra("title", "周年庆").putExtra("time", "2015.10.28")
                .putExtra("push_id", 88L);
        EntPastEventDetailActivity activity = open(EntPastEventDetailActivity.class, intent);
        WebView web = (WebView) activity.findViewById(R.id.pushcard_detail_container);
        assertEquals(host + "event/detail.html?push_id=88", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, host + "event/detail.html?push_id=88");
        assertEquals("周年庆", text(activity, R.id.pushcard_title));
        assertEquals("2015.10.28", text(activity, R.id.pushcard_time));
    }

    @Test
    public void pushMessageShowsItsPageAndBackOpensTheCompanysHome() {
        PushMsg msg = new Gson().fromJson("{\"push_id\":5,\"mall_id\":7,\"title\":\"春季会员日\",\"srp_word\":\"绿源\","
                + "\"audit_time\":1458000000000}", PushMsg.class);
        PushMsgDescActivity activity = open(PushMsgDescActivity.class, intent(PushMsgDescActivity.class).putExtra("msg", msg));
        assertEquals("春季会员日", text(activity, R.id.news_title));
        assertEquals(host + "push/desc.html?push_id=5", loaded(activity, R.id.push_msg_web));
        activity.findViewById(R.id.titlebar_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, CardHelper.getMallId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeShowsItsNameAndAddressAndItsMapButtonShowsItsPlace() throws Exception {
        final MenDianActivity activity = open(MenDianActivity.class, intent(MenDianActivity.class).putExtra("mendian_id", 301L));
        waitFor(() -> activity.mendianInfo != null);
        assertEquals("绿源商城朝阳店", text(activity, R.id.mendian_name));
        assertEquals("北京市朝阳区建国路88号", text(activity, R.id.mendian_address));
        activity.findViewById(R.id.mendian_map_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntMapLocationActivity.class.getName(), started.getComponent().getClassName());

        // the map screen marks the store and looks at it
        final EntMapLocationActivity map = open(EntMapLocationActivity.class, started);
        waitFor(() -> map.aMap.getMapScreenMarkers().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Marker marker = map.aMap.getMapScreenMarkers().get(0);
        assertEquals("北京市朝阳区建国路88号", marker.getTitle());
        assertEquals(39.9087, map.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(10, map.aMap.getCameraPosition().zoom, 1e-6);
        // without the device's position no route is searched yet
        map.onInfoWindowClick(marker);
        assertEquals("正在进行定位，请稍后再尝试", ShadowToast.getTextOfLatestToast());
    }

    /** a place without coordinates: its address is geocoded off the main thread, the map marked on it */
    @Test
    public void aPlaceFoundByItsAddressIsMarkedOnTheMainThread() throws Exception {
        EntLocation location = new EntLocation("北京市朝阳区建国路88号", 0, 0);
        final EntMapLocationActivity map = open(EntMapLocationActivity.class,
                intent(EntMapLocationActivity.class).putExtra("location", location));
        final List<Thread> markedOn = new CopyOnWriteArrayList<Thread>();
        map.aMap = new AMap() {
            @Override
            public Marker addMarker(MarkerOptions options) {
                markedOn.add(Thread.currentThread());
                return super.addMarker(options);
            }
        };
        map.geocoder = new Geocoder(map) {
            @Override
            public List<Address> getFromLocationName(String name, int maxResults) {
                Address found = new Address(Locale.CHINA);
                found.setAddressLine(0, name);
                found.setLatitude(39.9087);
                found.setLongitude(116.4591);
                return Arrays.asList(found);
            }
        };
        map.locateAddress(location);
        waitFor(() -> !markedOn.isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), markedOn.get(0));
        assertEquals(39.9087, map.aMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void newsHasATabPerCategoryEachShowingItsNews() throws Exception {
        final EntNewsActivity activity = open(EntNewsActivity.class, intent(EntNewsActivity.class));
        waitFor(() -> activity.pagerAdapter.getCount() == 2);
        assertEquals("优惠活动", activity.pagerAdapter.getPageTitle(1).toString());
        shadowOf(Looper.getMainLooper()).idle();
        final EntNewsFragment first = (EntNewsFragment) activity.pagerAdapter.getItem(0);
        waitFor(() -> first.newsList.size() >= 2);
        GridView grid = (GridView) first.getView().findViewById(R.id.grid_view);
        assertEquals("朝阳门店开业", first.newsAdapter.getItem(0).getTitle());
        assertEquals(first.newsList.size(), grid.getAdapter().getCount());
        // at the grid's end the next page is asked for: past the data it is empty, and no more are asked for
        grid.setSelection(11);
        WrestleHomeFragmentTest.layOut(grid);
        waitFor(() -> first.pageIndex == 3);
        WrestleHomeFragmentTest.layOut(grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, first.newsList.size());
        assertEquals("会员日预告", first.newsAdapter.getItem(11).getTitle());
        assertEquals(3, first.pageIndex);
    }

    @Test
    public void newsItemShowsItsTextAndItsImageOpensTheImages() throws Exception {
        final NewsActivity activity = open(NewsActivity.class, intent(NewsActivity.class).putExtra("news_id", 11L));
        assertEquals(host + "news/desc.html?news_id=11", loaded(activity, R.id.news_web));
        waitFor(() -> activity.news != null);
        assertEquals("朝阳门店本周六开业，全场八折。", text(activity, R.id.news_desc));
        activity.findViewById(R.id.image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductImgsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getStringArrayListExtra("imgs").size());
    }

    @Test
    public void productListShowsTheProductsAndARowOpensTheProduct() throws Exception {
        Intent intent = intent(ProductListActivity.class).putExtra("cate_id", 11L).putExtra("cate_name", "粮油");
        final ProductListActivity activity = open(ProductListActivity.class, intent);
        assertEquals("粮油", text(activity, R.id.titlebar_title));
        waitFor(() -> activity.adapter.getCount() == 2);
        // scrolled to the end: page 2 answers none, the list ends there (no footer, no page 3 asked)
        ListView list = (ListView) activity.findViewById(R.id.list);
        ProductListScrollListener scroll = new ProductListScrollListener(activity);
        scroll.onScroll(list, 0, 3, 3);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(2, activity.page);
        assertEquals(2, activity.adapter.getCount());
        list.performItemClick(null, 1, 502);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(502L, started.getLongExtra("gd_id", 0));
    }

    @Test
    public void productShowsItsNameAndPriceAndADotPerImage() throws Exception {
        final ProductActivity activity = open(ProductActivity.class, intent(ProductActivity.class).putExtra("gd_id", 501L));
        waitFor(() -> activity.product != null);
        assertEquals("有机大米5kg  ¥59.00", text(activity, R.id.desc));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.indicator)).getChildCount());
        // the pager opens on the first image, between the two extra pages
        assertEquals(4, activity.galleryAdapter.getCount());
        assertEquals(1, activity.galleryPager.getCurrentItem());
    }

    @Test
    public void imagesCountFromTheGivenPositionAndDropEmptyPaths() {
        Intent intent = intent(ProductImgsActivity.class)
                .putStringArrayListExtra("imgs", new ArrayList<String>(Arrays.asList("/p/a.jpg", "", "http://x/b.jpg")));
        ProductImgsActivity activity = open(ProductImgsActivity.class, intent);
        assertEquals(Arrays.asList("http://img.portal.example/p/a.jpg", "http://x/b.jpg"), activity.imageUrls);
        assertEquals("1/2", text(activity, R.id.titlebar_title));
        assertEquals("/p/a_300.jpg", activity.buildImageUrl("/p/a.jpg", 300).replace("http://img.portal.example", ""));
    }

    /** the first view under root of that type (and text, when given) */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aWrittenCommentIsListedUnderItsTypeWithItsWriter() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"name\":\"张三\",\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\"}", User.class));
        final WriteCommentActivity write = open(WriteCommentActivity.class, intent(WriteCommentActivity.class));
        View page = write.getWindow().getDecorView();
        find(page, android.widget.RadioButton.class, "好评").performClick();
        find(page, EditText.class, null).setText("停车很方便");
        find(page, Button.class, "提交").performClick();
        waitFor(write::isFinishing);

        // the comment tab's 好评 lists it first, by its writer, and counts it
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EntLauncher.openBusiness(caller, "绿源商城", "7", false);
        final MainActivity home = open(MainActivity.class, shadowOf(caller).getNextStartedActivity());
        home.findViewById(R.id.tab_comment).performClick();
        waitFor(() -> shows(home, "张三：停车很方便"));
        assertTrue(shows(home, "张三：停车很方便") && shows(home, "李四：蔬菜很新鲜，配送也快") && shows(home, "好评(3)"));
    }

    @Test
    public void aCommentWrittenFromTheCommentTabRaisesItsCountByOne() throws Exception {
        signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EntLauncher.openBusiness(caller, "绿源商城", "7", false);
        final MainActivity home = open(MainActivity.class, shadowOf(caller).getNextStartedActivity());
        home.findViewById(R.id.tab_comment).performClick();
        waitFor(() -> shows(home, "差评(1)"));
        home.findViewById(R.id.btn_ok).performClick();
        Intent form = shadowOf(home).getNextStartedActivityForResult().intent;
        final WriteCommentActivity write = open(WriteCommentActivity.class, form);
        View page = write.getWindow().getDecorView();
        find(page, android.widget.RadioButton.class, "差评").performClick();
        find(page, EditText.class, null).setText("周末人太多");
        find(page, Button.class, "提交").performClick();
        waitFor(write::isFinishing);
        shadowOf(home).receiveResult(form, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertTrue(shows(home, "差评(2)"));
    }

    @Test
    public void myCommentsAreTheOnesIWrote() throws Exception {
        signIn();
        final WriteCommentActivity write = open(WriteCommentActivity.class, intent(WriteCommentActivity.class));
        View page = write.getWindow().getDecorView();
        find(page, android.widget.RadioButton.class, "好评").performClick();
        find(page, EditText.class, null).setText("停车很方便");
        find(page, Button.class, "提交").performClick();
        waitFor(write::isFinishing);
        final UserCommentListActivity mine = open(UserCommentListActivity.class, intent(UserCommentListActivity.class));
        waitFor(() -> shows(mine, "停车很方便"));
        assertTrue(shows(mine, "水果很甜，下次还来"));

        // another user's list does not hold it
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10002,\"token\":\"5b7e0d94c2a1f386\",\"userType\":\"1\",\"name\":\"李四\"}", User.class));
        final UserCommentListActivity theirs = open(UserCommentListActivity.class, intent(UserCommentListActivity.class));
        waitFor(() -> shows(theirs, theirs.getString(R.string.no_user_comment)));
        assertFalse(shows(theirs, "停车很方便"));
    }
}
