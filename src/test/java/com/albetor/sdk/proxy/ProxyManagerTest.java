package com.albetor.sdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.albetor.sdk.auth.AuthJob;
import com.albetor.sdk.core.PreferenceStore;
import com.albetor.sdk.crash.CrashInfo;
import com.albetor.sdk.crash.CrashStore;
import com.albetor.sdk.probereport.ProbeReportJob;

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
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * The SDK started against the stand-in: its authority check answers the configuration, whose
 * report address then takes the crash, probe and tcplog reports. The SDK's addresses are fixed
 * when its classes load, so one server serves the whole class.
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
    public void startDecodesTheAnsweredConfigAndSendsTheStoredCrash() throws Exception {
        // a first start: no kept config or address
        PreferenceStore.getInstance(app, "").setConfig("");
        PreferenceStore.getInstance(app, "").setLastSucAuthIp("");
        new CrashStore(app).saveCrash(new CrashInfo(new IllegalStateException("proxy boom")));
        ProxyManager.getInstance().start(app, "priritor-key");

        JSONObject crash = report("maa-crash");
        assertNotNull(crash);
        assertTrue(crash.getString("filename").contains("java.lang.IllegalStateException: proxy boom"));
        assertEquals(app.getPackageName(), crash.getString("packageName"));
        assertTrue(new CrashStore(app).loadCrashes().isEmpty());
        assertEquals("^https?://[^/]*\\.example/", ProxyManager.getInstance().getConfig().getAllowedUrlRegex());
        assertEquals(120, ProxyManager.getInstance().getConfig().getAuthInterval());
        // the first built-in address answered and is kept for the next check
        assertEquals("203.0.113.11", PreferenceStore.getInstance(app, "").getLastSucAuthIp(""));
    }

    @Test
    public void aProbeResultIsSentWithItsNetwork() throws Exception {
        ProxyManager.getInstance().start(app, "priritor-key");
        // the report address comes with the answered config
        for (int i = 0; i < 100 && ProxyManager.getInstance().getConfig().getAuthInterval() != 120; i++) {
            Thread.sleep(100);
        }
        new ProbeReportJob("node-a 35ms", "wifi", 1).send();

        JSONObject probe = report("maa-probe");
        assertNotNull(probe);
        assertEquals("node-a 35ms", probe.getString("filename"));
        assertEquals("wifi", probe.getString("networkType"));
        assertEquals("1", probe.getString("optimize_policy"));
    }

    @Test
    public void linesAddedToTheAccessLogAreSentInBatches() throws Exception {
        ProxyManager.getInstance().start(app, "priritor-key");
        JSONObject tcplog = null;
        // the reporter starts at the log's end and restarts when the answered config arrives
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
    public void anAnswerWithoutSuccessIsAnErrorAndKeepsTheCachedServer() {
        PreferenceStore preferences = PreferenceStore.getInstance(app, "");
        preferences.setLastSucAuthIp("203.0.113.12");
        final String[] error = new String[1];
        AuthJob job = new AuthJob(2, preferences);
        job.setCallback(new AuthJob.AuthCallback() {
            public void onSuccess(String configData) {
            }

            public void onError(String message) {
                error[0] = message;
            }

            public void onFailure() {
            }
        });
        job.handleResponse(new org.json.JSONObject(java.util.Collections.singletonMap("errorMsg", "token expired")));
        assertEquals("token expired", error[0]);
        assertEquals("203.0.113.12", preferences.getLastSucAuthIp(""));
    }
}
