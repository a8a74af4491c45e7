package app.upload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/**
 * With imageConfig_priritor 0 the image goes to the app's own upload host first; the path it answers
 * reaches the handler's uploadSuccess on the image CDN.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    /** what the app's callers are: an object with uploadSuccess(String) */
    public static class Handler {
        public String url;

        public void uploadSuccess(String url) {
            this.url = url;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout(null);
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    @Test
    public void theOwnHostsPathComesBackOnTheCdn() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":7,\"token\":\"t7\"}", User.class));
        PreferenceHelper.getInstance().putInt("imageConfig_priritor", 0);
        File image = folder.newFile("photo.png");
        Files.write(image.toPath(), new byte[] { 1, 2, 3 });
        Handler handler = new Handler();
        ImageUploader.upload(handler, 7, image);
        for (int i = 0; i < 150 && handler.url == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(handler.url, handler.url.startsWith("http://image-bucket.cdn.example/user/0000/0007/1234.jpg?r="));
    }
}
