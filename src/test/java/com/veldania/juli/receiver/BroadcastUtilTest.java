package com.veldania.juli.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.Constants;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.factory.JuliConnect;
import com.veldania.juli.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Reports that failed and were kept are sent again when the network connects, each as the action it was. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastUtilTest {

    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<String>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"head\":{\"status\":200,\"msg\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        com.veldania.priritor.net.UrlConfig.init();
        UrlConfig.setHOST(2);
        app = RuntimeEnvironment.getApplication();
        JuliConnect.getInstance().connectJuli(app, "priritor", "priritor-ad", 1);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("priritor.server");
        com.veldania.priritor.net.UrlConfig.init();
        UrlConfig.setHOST(2);
    }

    @Test
    public void aKeptClickAndDownloadAreReportedAgainAsThemselves() throws Exception {
        MonitorParams params = new MonitorParams();
        params.setAd_format("2");
        PreferenceUtils.setUploadData(UUID.randomUUID() + "_" + Constants.AD_CLICK, new Gson().toJson(params), app);
        PreferenceUtils.setUploadData(UUID.randomUUID() + "_" + Constants.AD_DOWNLOAD, new Gson().toJson(params), app);
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BroadcastUtil.setUploadByWifiStatus(connected, app);
        // the report reaches the server, then its answer is handed back on the main looper
        for (int i = 0, after = 0; i < 250 && after < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            after += paths.contains("/juli/async/adclick") && paths.contains("/juli/async/addownload") ? 1 : 0;
        }
        assertTrue(paths.contains("/juli/async/adclick"));
        assertTrue(paths.contains("/juli/async/addownload"));
        assertFalse(paths.contains("/juli/async/adshow"));
    }
}
