package com.albetor.sdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.albetor.sdk.config.MaaConfig;
import com.albetor.sdk.core.PreferenceStore;
import com.albetor.sdk.crash.CrashInfo;
import com.albetor.sdk.crash.CrashStore;
import com.albetor.sdk.probereport.ProbeReportJob;
import com.albetor.sdk.report.DspRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The SDK started against the stand-in, whose authority check (a licence check) refuses every key: a start
 * applies only a configuration kept from an earlier start, whose report address then takes the crash, probe
 * and tcplog reports. The SDK's addresses are fixed when its classes load, so one server serves the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyManagerTest {

    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** a configuration kept from an earlier start, as the SDK keeps one (PreferenceStore.setConfig): reports to the stand-in */
    private void keepConfig() {
        PreferenceStore.getInstance(app, "").setConfig("{\"serviceType\":1,\"authInterval\":120,\"expiredTime\":86400,"
                + "\"allowedUrlRegex\":\"Xmh0dHBzPzovL1teL10qXC5leGFtcGxlLw==\",\"logPolicy\":{\"num\":2,\"totalNum\":4,"
                + "\"reportUrl\":\"http://127.0.0.1:" + server.getPort() + "/albetor/dsp/file\"},\"enableSDK\":true}");
    }

    /** the report of the given type that the stand-in kept, waiting for it up to 10 s */
    private static JSONObject report(String type) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/albetor/dsp/files").openStream()) {
                JSONArray files = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("body");
                for (int j = files.length() - 1; j >= 0; j--) {
                    if (type.equals(files.getJSONObject(j).optString("type"))) {
                        return files.getJSONObject(j);
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void startDecodesTheKeptConfigAndSendsTheStoredCrash() throws Exception {
        keepConfig();
        new CrashStore(app).saveCrash(new CrashInfo(new IllegalStateException("proxy boom")));
        ProxyManager.getInstance().start(app, "any-key");

        JSONObject crash = report("maa-crash");
        assertNotNull(crash);
        assertTrue(crash.getString("filename").contains("java.lang.IllegalStateException: proxy boom"));
        assertEquals(app.getPackageName(), crash.getString("packageName"));
        assertTrue(new CrashStore(app).loadCrashes().isEmpty());
        assertEquals("^https?://[^/]*\\.example/", ProxyManager.getInstance().getConfig().getAllowedUrlRegex());
        assertEquals(120, ProxyManager.getInstance().getConfig().getAuthInterval());
    }

    @Test
    public void aProbeResultIsSentWithItsNetwork() throws Exception {
        keepConfig();
        ProxyManager.getInstance().start(app, "any-key");
        new ProbeReportJob("node-a 35ms", "wifi", 1).send();

        JSONObject probe = report("maa-probe");
        assertNotNull(probe);
        assertEquals("node-a 35ms", probe.getString("filename"));
        assertEquals("wifi", probe.getString("networkType"));
        assertEquals("1", probe.getString("optimize_policy"));
    }

    @Test
    public void aReportWhoseUploadFailsSendsItsWholeFileAgain() throws Exception {
        keepConfig();
        ProxyManager.getInstance().start(app, "any-key");
        // a report address that fails the first probe upload it is sent and takes the next
        List<String> probes = new CopyOnWriteArrayList<String>();
        HttpServer failingOnce = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failingOnce.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (body.contains("maa-probe")) {
                probes.add(body);
            }
            exchange.sendResponseHeaders(probes.size() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        failingOnce.start();
        try {
            DspRequest.setUploadUrl("http://127.0.0.1:" + failingOnce.getAddress().getPort() + "/albetor/dsp/file");
            new ProbeReportJob("node-b 40ms", "wifi", 1).send();
            for (int i = 0; i < 100 && probes.size() < 2; i++) {
                Thread.sleep(100);
            }
        } finally {
            failingOnce.stop(0);
            DspRequest.setUploadUrl("http://127.0.0.1:" + server.getPort() + "/albetor/dsp/file");
        }
        assertEquals(2, probes.size());
        assertEquals(probes.get(0), probes.get(1));
    }

    @Test
    public void linesAddedToTheAccessLogAreSentInBatches() throws Exception {
        keepConfig();
        ProxyManager.getInstance().start(app, "any-key");
        JSONObject tcplog = null;
        // the reporter starts at the log's end
        for (int i = 0; i < 10 && tcplog == null; i++) {
            try (FileWriter log = new FileWriter(ProxyManager.getInstance().getTcplogUrl(), true)) {
                log.write("GET http://news.example/a 200\nGET http://news.example/b 404\n");
            }
            Thread.sleep(2500);
            tcplog = report("maa-tcp");
        }
        assertNotNull(tcplog);
        assertEquals("GET http://news.example/a 200\nGET http://news.example/b 404\n", tcplog.getString("filename"));
        for (int i = 0; i < 20 && ProxyManager.getProxyState().getLastStatus().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("tcplog report success", ProxyManager.getProxyState().getLastStatus());
    }

    @Test
    public void theAuthorityCheckRefusesAnyKeyAndAStartAppliesNothingNew() throws Exception {
        PreferenceStore preferences = PreferenceStore.getInstance(app, "");
        preferences.setConfig("");
        preferences.setLastSucAuthIp("");
        new CrashStore(app).saveCrash(new CrashInfo(new IllegalStateException("kept boom")));
        MaaConfig before = ProxyManager.getInstance().getConfig();
        ProxyManager.getInstance().start(app, "any-key");
        // the check was answered (its address is kept for the next one) with a refusal: no config kept or applied
        for (int i = 0; i < 100 && preferences.getLastSucAuthIp("").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("203.0.113.11", preferences.getLastSucAuthIp(""));
        assertEquals("", preferences.getConfig());
        assertSame(before, ProxyManager.getInstance().getConfig());
        assertFalse(new CrashStore(app).loadCrashes().isEmpty());
    }
}
