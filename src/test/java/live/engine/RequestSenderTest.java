package live.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Head status 700: the server's message is shown and the request fails. */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void status700ShowsTheServersMessageAndFails() throws Exception {
        Path data = folder.getRoot().toPath();
        Files.writeString(data.resolve("stores.properties"), "");
        Files.createDirectories(data.resolve("live"));
        Files.writeString(data.resolve("live/room.info.groovy.json"), "{\"head\":{\"status\":700},\"body\":\"直播已结束\"}");
        server = StubServer.start(0, data);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();

        final List<String> calls = new ArrayList<String>();
        LiveRequest request = new LiveRequest(1005, new ResponseListener() {
            @Override
            public void onRequestSucceeded(LiveRequest r) {
                calls.add("ok");
            }

            @Override
            public void onRequestFailed(LiveRequest r) {
                calls.add("failed");
            }
        }) {
            @Override
            public String getUrl() {
                return "live/room.info.groovy";
            }
        };
        RequestSender.getInstance().sendRequest(RuntimeEnvironment.getApplication(), request);
        for (int i = 0; i < 150 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("[failed]", calls.toString());
        assertEquals(700, request.getResponse().getHeadStatus());
        assertTrue(ShadowToast.showedToast("直播已结束"));
    }
}
