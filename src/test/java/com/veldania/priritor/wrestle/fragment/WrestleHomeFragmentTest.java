package com.veldania.priritor.wrestle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priritor.platform.activity.MainTempActivity;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** The wrestle tab of the main screen: the navigation of its circle as tabs, the first one's posts. */
@RunWith(RobolectricTestRunner.class)
public class WrestleHomeFragmentTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** Runs the looper until a list on the screen has rows. */
    public static int idle(View root) throws InterruptedException {
        for (int i = 0; i < 300 && rows(root) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return rows(root);
    }

    public static int rows(View view) {
        if (view instanceof ListView && view.isShown()) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            int rows = adapter == null ? 0 : adapter.getCount() - ((ListView) view).getHeaderViewsCount()
                    - ((ListView) view).getFooterViewsCount();
            if (rows > 0) {
                return rows;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int rows = rows(((ViewGroup) view).getChildAt(i));
                if (rows > 0) {
                    return rows;
                }
            }
        }
        return 0;
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the view gets room on the window laid out at a phone's size (not clipped to nothing by its parents). */
    public static boolean onScreen(View root, View view) {
        // a frame first: the window is attached on the first traversal
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        layOut(root);
        return view.getGlobalVisibleRect(new Rect());
    }

    /** Measures and lays the view out at a phone's size, 480 × 800. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The start chain, then the main screen opened on its first tab set to the given type and circle. */
    public static MainActivity openTab(String type) throws Exception {
        MainTempActivity temp = Robolectric.buildActivity(MainTempActivity.class).setup().get();
        for (int i = 0; i < 300 && !temp.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        CloudingTab tab = MainApplication.getInstance().getTabBarConfigList().get(0);
        tab.setTabType(type);
        tab.setInterest_srpId("srp88");
        tab.setInterest_keyword("登山");
        MainTempActivity.defaultTab = 0;
        return Robolectric.buildActivity(MainActivity.class, shadowOf(temp).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheCircleTabsAndPosts() throws Exception {
        MainActivity activity = openTab("wrestle");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0") instanceof WrestleHomeFragment);
        View root = activity.getWindow().getDecorView();
        assertEquals(2, idle(root));
        // the posts take room on screen under the tabs
        assertTrue(onScreen(root, root.findViewById(R.id.circle_index_viewpager)));
        assertTrue(shows(root, "精华"));
    }
}
