package com.veldania.priritor.adapter.baselistadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.circle.activity.HistoryActivity;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.module.listmodule.LiveForecastBean;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Locale;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * The list framework as the reading history joins it (ListDataAdapter with a HomeListManager): an answer with a
 * banner, a special, news rows of each kind, a joke, a video and a live, and the foot bars.
 */
@RunWith(RobolectricTestRunner.class)
public class ListDataAdapterTest {

    private StubServer server;

    /** The stand-in's data with a history answer holding one item of each kind (kept out of the shared data). */
    @Before
    public void startServer() throws Exception {
        Path data = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.walk(StubServer.DEFAULT_DATA)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(StubServer.DEFAULT_DATA.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
        Files.copy(getClass().getResourceAsStream("homepage.news.groovy.json"),
                data.resolve("d3api2/webdata/homepage.news.groovy.json"), StandardCopyOption.REPLACE_EXISTING);
        server = StubServer.start(0, data);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    private static ListView open(HistoryActivity activity) throws InterruptedException {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.history_list)).getRefreshableView();
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getCount() < 14); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list;
    }

    /** the rows' own adapter (the list's row 0 is its refresh header) */
    private static ListAdapter data(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void rendersEachKindOfRowWithItsFootBar() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = open(activity);
        ListAdapter adapter = data(list);
        assertEquals(13, adapter.getCount());
        View[] rows = new View[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getView(i, null, list);
        }
        // the focus items as one banner row in front
        assertEquals("秋色满山", text(rows[0], R.id.tv_title));
        // the top list: a special with its tag, date and news foot bar
        assertEquals("长城保护专题", text(rows[1], R.id.title));
        assertEquals("专题", text(rows[1], R.id.tag_text));
        assertEquals("新华社", text(rows[1], R.id.home_wgd_tv_news));
        // news rows: text, one image, three images
        assertEquals("北线登山步道恢复开放", text(rows[2], R.id.title));
        assertEquals("香山红叶进入最佳观赏期", text(rows[3], R.id.title));
        assertEquals("三条秋季徒步线路", text(rows[4], R.id.title));
        // a joke shows its text in place of the title
        assertEquals("(hidden)", text(rows[5], R.id.title));
        assertEquals("导游说：这座山，我爬了二十年还没到顶。", text(rows[5], R.id.desc));
        assertEquals("航拍云海", text(rows[6], R.id.title));
        assertEquals("晨光", text(rows[7], R.id.live_nick_name));
        assertEquals("35人观看", text(rows[7], R.id.live_number));
        assertEquals("直播", text(rows[7], R.id.home_wgd_tv_come));
        // every item type has its own row holder, and each foot style its bar
        int[] types = {8, 4, 0, 2, 3, 6, 7, 12, 0, 0, 0, 17, 10};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        assertEquals("120人参与 | 活动已结束", text(rows[8], R.id.bottom6_text));
        assertEquals("气象台", text(rows[10], R.id.bottom8_title));
        // a live forecast that has begun shows its title, no more booking
        assertEquals("星空露营直播", text(rows[11], R.id.forecast_title));
        assertEquals("(hidden)", text(rows[11], R.id.forecast_button));
        // a search result row with its tag
        assertEquals("徒步", text(rows[12], R.id.title));
        assertEquals("徒步爱好者的圈子", text(rows[12], R.id.discription));
    }

    @Test
    public void rowsWithAnImageRatioRenderWhereTheDecimalMarkIsAComma() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = open(activity);
        ListAdapter adapter = data(list);
        ((LiveItemBean) adapter.getItem(7)).setImgRatio(125);
        ((LiveForecastBean) adapter.getItem(11)).setImgRatio(178);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // the video's ratio is 178 in the answer: its box is 1.78 times as wide as high
            View video = adapter.getView(6, null, list).findViewById(R.id.videolayout);
            assertEquals((int) (video.getLayoutParams().width / 1.78), video.getLayoutParams().height);
            assertEquals("晨光", text(adapter.getView(7, null, list), R.id.live_nick_name));
            View cover = adapter.getView(11, null, list).findViewById(R.id.forecast_image);
            assertEquals((int) (cover.getLayoutParams().width / 1.78), cover.getLayoutParams().height);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLiveHeaderRowShowsTheAnchorsOwnPictureBesideTheCover() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = open(activity);
        LiveItemBean live = (LiveItemBean) data(list).getItem(7);
        live.setViewType(84);
        live.setAnchorInfo(new LiveAnchorInfo("9", "晨光", UrlConfig.SERVER + "img/anchor.png"));
        View row = data(list).getView(7, null, list);
        assertEquals("晨光", text(row, R.id.author_nickname));
        // the loader's key for a view is its address and the view's size
        String logo = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.author_logo));
        assertTrue(logo, logo.startsWith(UrlConfig.SERVER + "img/anchor.png_"));
    }

    @Test
    public void aRowAndABannerOpenWhatTheyInvoke() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = open(activity);
        list.performItemClick(null, 3, 2);
        assertEquals(UrlConfig.SERVER + "share/news/3001",
                shadowOf(activity).getNextStartedActivity().getStringExtra("source_url"));

        Thread.sleep(850); // ListManager takes clicks 800 ms apart
        // a page of the banner row, as its pager reports the click
        View banner = data(list).getView(0, null, list);
        CrouselItemBean focus = (CrouselItemBean) data(list).getItem(0);
        ((BannerItemHolder) banner.getTag(R.id.base_list_adapter_item_render)).onItemClick(focus.getFocus().get(0), 0);
        assertEquals(UrlConfig.SERVER + "share/news/2001",
                shadowOf(activity).getNextStartedActivity().getStringExtra("source_url"));
    }

    @Test
    public void theFootBarsOpenTheChannelAndDropADislikedRow() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = open(activity);
        ListAdapter adapter = data(list);
        adapter.getView(3, null, list).findViewById(R.id.home_wgd_tv_come).performClick();
        Intent srp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
        assertEquals("旅游", srp.getStringExtra("keyword"));
        assertEquals("srp88", srp.getStringExtra("srpId"));

        adapter.getView(10, null, list).findViewById(R.id.bottom8_dislike).performClick();
        assertEquals(12, adapter.getCount());
        assertEquals("秋季登山节报名", ((BaseListData) adapter.getItem(8)).getTitle());
        assertEquals("星空露营直播", ((BaseListData) adapter.getItem(10)).getTitle());
    }

    @Test
    public void aRecycledRowSwapsItsFootBarForTheNewItemsStyle() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = open(activity);
        ListAdapter adapter = data(list);
        // rows 2 and 10 are both text rows: news foot bar, then the title bar
        View row = adapter.getView(2, null, list);
        assertEquals(row, adapter.getView(10, row, list));
        assertEquals("周末天气", text(row, R.id.title));
        assertEquals("气象台", text(row, R.id.bottom8_title));
        assertEquals(null, row.findViewById(R.id.home_wgd_tv_news));
        // back to the first item: its bar comes back from the recycled ones, bound anew
        adapter.getView(2, row, list);
        assertEquals("本地", text(row, R.id.home_wgd_tv_news));
        assertEquals(null, row.findViewById(R.id.bottom8_title));
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.bottomView)).getChildCount());
    }
}
