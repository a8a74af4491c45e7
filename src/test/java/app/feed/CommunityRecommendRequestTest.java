package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.net.UrlConfig;

import http.HttpError;
import http.Request;
import http.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A request of the app's network layer goes over HTTP to the server and comes back, parsed, to its listener. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRecommendRequestTest {

    private HttpServer server;
    private String answer;
    private String query;
    private Request done;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/d3api2/community/community.recomment.groovy", exchange -> {
            query = exchange.getRequestURI().getRawQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        UrlConfig.init();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    private Request fetchMore(String lastId) throws InterruptedException {
        CommunityRecommendRequest.fetchMore(lastId, new RequestListener() {
            @Override
            public void onSuccess(Request request) {
                done = request;
            }

            @Override
            public void onFailure(Request request) {
                done = request;
            }
        });
        for (int i = 0; i < 500 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done;
    }

    @Test
    public void listItemsComeBackAsTheBeansTheirViewTypeNames() throws Exception {
        answer = "{\"head\":{\"status\":200,\"hasMore\":true},\"body\":{\"contentList\":["
                + "{\"viewType\":1,\"title\":\"圈子新帖\"},{\"viewType\":10,\"title\":\"大图\"}]}}";
        Request request = fetchMore("42");
        assertTrue(query.contains("lastId=42"));
        CommunityBean bean = (CommunityBean) request.getResponse();
        assertTrue(bean.isHasMore());
        assertEquals(2, bean.getContentList().size());
        assertTrue(bean.getContentList().get(0) instanceof DefaultItemBean);
        assertTrue(bean.getContentList().get(1) instanceof SigleBigImgBean);
        assertNull(request.getError());
    }

    @Test
    public void aStatusOtherThan200ReachesTheListenerAsAServerError() throws Exception {
        answer = "{\"head\":{\"status\":500,\"msg\":\"busy\"},\"body\":{}}";
        Request request = fetchMore("1");
        assertEquals(HttpError.TYPE_SERVER, request.getError().getType());
        assertEquals(500, request.getError().getCode());
        assertFalse(request.getResponse() instanceof CommunityBean);
    }
}
