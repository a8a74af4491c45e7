package live.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.model.ForecastInfo;
import com.google.gson.Gson;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The series screen's loader: its request goes, through RequestSender, to the server that the app's
 * setting names, and the answer fills the screen's header and list.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesDataLoaderTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout(null);
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    private LiveSeriesDetailActivity open(StubServer stub, long id) throws Exception {
        server = stub;
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSeriesDetailActivity.class);
        intent.putExtra("liveSerieId", id);
        LiveSeriesDetailActivity activity = Robolectric.buildActivity(LiveSeriesDetailActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(com.veldania.priritor.R.id.fragment_loading_tip_txt);
        String loading = tip.getText().toString();
        // until the answer is shown or the failure
        for (int i = 0; i < 150 && activity.getTitleView().length() == 0 && tip.getText().toString().equals(loading); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void theSeriesAndItsForeshowsShow() throws Exception {
        LiveSeriesDetailActivity activity = open(StubServer.start(0), 5);
        assertEquals("城市漫步", activity.getTitleView().getText().toString());
        assertEquals("每周一期，走进一座城市的街巷。", activity.getDescribeView().getText().toString());
        assertEquals("1280", activity.getJoinView().getText().toString());
        assertEquals(1, activity.getAdapter().getCount());
        assertEquals("下周六：老城区的早市", ((ForecastInfo) activity.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aSignedInUserFollowsTheSeries() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":7,\"token\":\"t7\",\"userType\":\"1\"}", User.class));
        LiveSeriesDetailActivity activity = open(StubServer.start(0), 5);
        activity.getFocusButton().performClick();
        for (int i = 0; i < 150 && !activity.getFocusButton().isSelected(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.getFocusButton().isSelected());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // kept: reopened, the series reads followed
        assertTrue(open(server, 5).getFocusButton().isSelected());
    }

    @Test
    public void aSeriesTheServerDoesNotHoldShowsTheFailure() throws Exception {
        // it answers head status 404
        LiveSeriesDetailActivity activity = open(StubServer.start(0), 6);
        assertEquals("", activity.getTitleView().getText().toString());
        assertEquals(0, activity.getAdapter().getCount());
        TextView tip = activity.findViewById(com.veldania.priritor.R.id.fragment_loading_tip_txt);
        assertEquals(activity.getString(com.veldania.priritor.R.string.netError_tips), tip.getText().toString());
    }
}
