package com.priritor.platform.newsouyue.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** The recommended apps above the search history: at most five, picked without repeats. */
@RunWith(RobolectricTestRunner.class)
public class BigAppSearchShowFragmentTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    /** the search page opened against a server that recommends the given number of apps */
    private RecyclerView recommended(int count) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"type\":1,\"keyword\":\"应用")
                    .append(i).append("\",\"srpId\":\"s").append(i).append("\"}");
        }
        Files.write(data.newFile("stores.properties").toPath(), new byte[0]);
        File bigapp = new File(data.getRoot(), "d3api2/bigapp");
        bigapp.mkdirs();
        Files.write(new File(bigapp, "app.recommend.groovy.json").toPath(),
                ("{\"head\":{\"status\":200},\"body\":{\"list\":[" + list + "]}}").getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data.getRoot().toPath());
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformSearchAllActivity.class);
        PlatformSearchAllActivity activity = Robolectric.buildActivity(PlatformSearchAllActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View title = activity.findViewById(R.id.title_history);
        RecyclerView list1 = (RecyclerView) ((View) title.getParent()).findViewById(R.id.rv_history_big_app);
        list1.measure(0, 0);
        list1.layout(0, 0, 1080, 4000);
        return list1;
    }

    @Test
    public void ofEightRecommendedAppsFiveDifferentOnesShow() throws Exception {
        RecyclerView list = recommended(8);
        assertEquals(5, list.getAdapter().getItemCount());
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            names.add(((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.big_app_title))
                    .getText().toString());
        }
        assertEquals(5, names.size());
    }

    @Test
    public void noRecommendationsLeaveTheTitleHidden() throws Exception {
        RecyclerView list = recommended(0);
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.title_history).getVisibility());
        assertEquals(null, list.getAdapter());
    }
}
