package live.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.fragment.LiveValueListFragment;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The live pager's first page, the value list: the stand-in's banner, categories and lives are shown. */
@RunWith(RobolectricTestRunner.class)
public class LivePagerPresenterTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theFirstPageShowsTheValueList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        LivePagerPresenter.LivePagerAdapter adapter = new LivePagerPresenter(activity).createPagerAdapter();
        // the first page, as the pager makes it
        adapter.startUpdate(pager);
        adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        Fragment page = adapter.getFragmentAt(0);
        ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.live_listview)).getRefreshableView();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == rows.getHeaderViewsCount(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(LiveValueListFragment.class, page.getClass());
        LiveListInfo live = (LiveListInfo) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("2026 年度开发者大会", live.getTitle());
        assertEquals("年度开发者大会预告", ((TextView) page.getView().findViewById(R.id.value_banner_title)).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_data_loading).getVisibility());
    }
}
