package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.veldania.priritor.activity.PersonalCenterActivity;
import com.veldania.priritor.fragment.ContentFragment;
import com.veldania.priritor.live.bean.LiveItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The person page's live tab: its presenter puts the server's lives in the tab's list. */
@RunWith(RobolectricTestRunner.class)
public class ContentListPresenterTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static ContentFragment liveTab(PersonalCenterActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContentFragment && ((ContentFragment) fragment).getAdapter() != null
                    && ((ContentFragment) fragment).getAdapter().getCount() > 0) {
                return (ContentFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theLiveTabListsTheUsersLives() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra("param_userId", 10001L);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        for (int i = 0; i < 150 && liveTab(activity) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ContentFragment tab = liveTab(activity);
        assertNotNull(tab);
        // 张三's one live, not 李四's two
        assertEquals(1, tab.getAdapter().getCount());
        assertEquals("湿地公园晨跑", ((LiveItemBean) tab.getAdapter().getItem(0)).getTitle());
    }
}
