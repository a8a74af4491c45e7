package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.platform.fragment.ContentFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

/** Another user's page (older version): the profile header and the subscriptions tab from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivity_priritorTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":10001,\"token\":\"8f3a2c61d94e4b07\",\"userType\":\"1\",\"name\":\"张三\"}", User.class));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
        UserManager.getInstance().logout(null);
    }

    private static void settle(View root) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /** the page as invoke opens it for user 10002 */
    private static PersonalCenterActivity_priritor open() throws Exception {
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(10002L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity_priritor.class);
        intent.putExtra(PersonalCenterActivity_priritor.PARAM, param);
        PersonalCenterActivity_priritor activity = Robolectric.buildActivity(PersonalCenterActivity_priritor.class, intent)
                .setup().get();
        settle(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void thePostsTabListsTheUsersPosts() throws Exception {
        PersonalCenterActivity_priritor activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        settle(activity.getWindow().getDecorView());

        View page = ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)).getView();
        ListView posts = (ListView) page.findViewById(R.id.content_list);
        assertEquals(1, ((ContentFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)).getAdapter().getCount());
        assertEquals(View.VISIBLE, posts.getVisibility());
    }

    @Test
    public void followingCountsOnceTheServerAgrees() throws Exception {
        PersonalCenterActivity_priritor activity = open();
        activity.findViewById(R.id.percenter_attention).performClick();
        settle(activity.getWindow().getDecorView());

        assertEquals("已关注", ((TextView) activity.findViewById(R.id.percenter_attention)).getText().toString());
        assertEquals("粉丝 13", ((TextView) activity.findViewById(R.id.percenter_follow_count)).getText().toString());
    }

    @Test
    public void showsTheProfileAndTheSubscriptionsOfTheUser() throws Exception {
        PersonalCenterActivity_priritor activity = open();

        assertEquals("李四", ((TextView) activity.findViewById(R.id.percenter_nickname)).getText().toString());
        assertEquals("粉丝 12", ((TextView) activity.findViewById(R.id.percenter_follow_count)).getText().toString());
        assertEquals("关注", ((TextView) activity.findViewById(R.id.percenter_attention)).getText().toString());
        RecyclerView subscriptions = (RecyclerView) activity.findViewById(R.id.recycler);
        // a stranger's (relation 3) list ends with the hint to add them as a friend
        assertEquals(3, subscriptions.getAdapter().getItemCount());
        assertEquals("老城区美食", ((TextView) subscriptions.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.text)).getText().toString());
        assertEquals("加为好友后可以看到 TA 的全部订阅",
                ((TextView) subscriptions.getLayoutManager().findViewByPosition(2)).getText().toString());
    }
}
