package com.albetor.sdk.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.albetor.ndk.wspx.WspxService;
import com.albetor.sdk.accesslog.AccesslogManager;
import com.albetor.sdk.auth.AuthJob;
import com.albetor.sdk.config.BypassConfig;
import com.albetor.sdk.config.MaaConfig;
import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.PreferenceStore;
import com.albetor.sdk.crash.CrashStore;
import com.albetor.sdk.crash.DefaultSenderFactory;
import com.albetor.sdk.crash.WspxExceptionMonitor;
import com.albetor.sdk.http.HttpClient;
import com.albetor.sdk.http.Request;
import com.albetor.sdk.report.DspReportHandler;
import com.albetor.sdk.report.DspRequest;
import com.albetor.sdk.report.LogReporterManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's entry. start() sets up the device state, the native proxy (traffic goes direct when its
 * library is absent) and the crash monitor, then checks the app's
 * authority; the configuration the server answers (kept for the next start) sets the report
 * address, starts the tcplog report and the access log, and sends the stored crashes. Requests go
 * through one HttpClient; the address of a host comes from the configuration's anti-hijack list.
 */
public final class ProxyManager {
    private static final String TAG = Logger.formatTag("ProxyManager");
    private static final int AUTH_MAX_RETRIES = 2;
    private static final long AUTH_TIMEOUT_MILLIS = 30000L;
    private static final long AUTH_RETRY_DELAY_MILLIS = 1000L;
    private static final ProxyManager instance = new ProxyManager();
    private static ProxyState proxyState;

    private final HttpClient httpClient = new HttpClient();
    private Context context;
    private PreferenceStore preferences;
    private MaaConfig config = MaaConfig.createDefault();

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        return instance;
    }

    public static ProxyState getProxyState() {
        return proxyState;
    }

    public static DeviceInfo getDeviceInfo() {
        return proxyState.getDeviceInfo();
    }

    public final void start(Context context, String appKey) {
        this.context = context.getApplicationContext();
        preferences = PreferenceStore.getInstance(this.context, "");
        DspReportHandler.setEventSink(preferences);
        proxyState = new ProxyState(new DeviceInfo(this.context), this.context);
        // Without the native proxy library (-101) traffic goes direct: viaProxy stays false.
        int nativeResult = WspxService.initNative(this.context, false);
        if (nativeResult != 0) {
            Logger.debug(TAG, "native proxy not started: %d", nativeResult);
        }
        com.albetor.sdk.crash.Logger.setInstance(
                new WspxExceptionMonitor(new CrashStore(this.context), new DefaultSenderFactory()));

        MaaConfig saved = MaaConfig.parse(preferences.getConfig());
        if (saved != null) {
            applyConfig(saved);
        }
        AuthJob job = new AuthJob(AUTH_MAX_RETRIES, preferences);
        job.setToken(appKey);
        job.setAccount(proxyState.getDeviceInfo().getDeviceId());
        job.setTimeoutMillis(AUTH_TIMEOUT_MILLIS);
        job.setRetryDelayMillis(AUTH_RETRY_DELAY_MILLIS);
        job.setCallback(new AuthJob.AuthCallback() {
            @Override
            public void onSuccess(String configData) {
                MaaConfig received = MaaConfig.parse(configData);
                if (received != null) {
                    preferences.setConfig(configData);
                    applyConfig(received);
                }
            }

            @Override
            public void onError(String error) {
                Logger.debug(TAG, "auth error: %s", error);
            }

            @Override
            public void onFailure() {
                Logger.debug(TAG, "auth failure");
            }
        });
        job.execute();
    }

    private synchronized void applyConfig(MaaConfig maaConfig) {
        config = maaConfig;
        proxyState.setServiceConfig(maaConfig);
        proxyState.getDeviceInfo().applyEventSuffix(maaConfig);
        DspRequest.setUploadUrl(maaConfig.getLogReportUrl());
        LogReporterManager.start(maaConfig.getLogPolicy());
        if (maaConfig.isAccessLogToUser()) {
            AccesslogManager.getInstance().init(getTcplogUrl());
            AccesslogManager.getInstance().start();
        }
        com.albetor.sdk.crash.Logger.getInstance().flush();
    }

    public final MaaConfig getConfig() {
        return config;
    }

    /** The access log that the native proxy writes and the tcplog report reads. */
    public final String getTcplogUrl() {
        return new File(context.getFilesDir(), "access.log").getPath();
    }

    public final void submit(Request<?> request) {
        httpClient.submit(request);
    }

    /**
     * The address to send a request for host to: the last one that worked when reuse is set,
     * otherwise the one after lastAddress in the host's list ("" when the host has none).
     */
    public final String selectServer(String host, String lastAddress, boolean reuse) {
        if (reuse && !TextUtils.isEmpty(lastAddress)) {
            return lastAddress;
        }
        List<String> addresses = addressesOf(host);
        if (addresses.isEmpty()) {
            return "";
        }
        return addresses.get((addresses.indexOf(lastAddress) + 1) % addresses.size());
    }

    public final String resolveUrl(String host, String lastAddress, boolean reuse) {
        return selectServer(host, lastAddress, reuse);
    }

    private List<String> addressesOf(String host) {
        BypassConfig bypass = config.getAntiHijackConfig();
        if (bypass != null) {
            for (BypassConfig.BypassDomain domain : bypass.getEntries()) {
                if (host.equalsIgnoreCase(domain.getDomain()) && domain.getBypassIps() != null) {
                    return domain.getBypassIps();
                }
            }
        }
        return Collections.emptyList();
    }
}
