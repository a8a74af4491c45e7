package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A test's stand-in content server on a free port of 127.0.0.1, the app pointed at it (priritor.server) and the
 * choreographer paused, as the screen tests need them; afterwards the server stopped, the setting cleared and
 * the user signed out.
 */
public class StandInServer extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        // the ad SDK reads the address once, when loaded: a test's server is new
        com.veldania.juli.config.UrlConfig.setHOST(0);
        ShadowChoreographer.setPaused(true);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
        // UserManager is a singleton that outlives a test: a user a test signed in leaves with it
        UserManager.getInstance().logout(null);
    }

    public int getPort() {
        return server.getPort();
    }

    /** Runs the main looper 20 ms at a time, the clock moving with it, until done holds or 3 s have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
