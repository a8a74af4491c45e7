package start;

import com.veldania.priritor.net.UrlConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/**
 * A test's stand-in content server on a free port of 127.0.0.1, the app pointed at it (priritor.server) and the
 * choreographer paused, as the screen tests need them; afterwards the server stopped and the setting cleared.
 */
public class StandInServer extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    public int getPort() {
        return server.getPort();
    }
}
