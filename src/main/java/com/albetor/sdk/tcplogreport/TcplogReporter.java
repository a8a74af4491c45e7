/*
 * Uploads a log payload as a compressed report whose headers come from the current ProxyState; the
 * log file path is handed to the LogReporter base. onLogReady overrides the base class's protected
 * hook: it reads device info, service type, network type and the proxy flag from
 * ProxyManager.getProxyState(), builds the header map, compresses the payload with
 * CrashStore.compressedStream and sends it through a new DspReportHandler. The outcome of each
 * upload is written back to the shared ProxyState through recordStatus. computeBatchSize and
 * sendReport use the same header keys as onLogReady, and sendReport also uses its send path.
 */
package com.albetor.sdk.tcplogreport;

import android.os.Build;

import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.Logger;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.ProxyConfig;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.proxy.ProxyState;
import com.albetor.sdk.report.DspClient;
import com.albetor.sdk.report.DspReportHandler;
import com.albetor.sdk.report.LogReporter;
import com.albetor.sdk.crash.CrashStore;

import java.util.HashMap;
import java.util.Map;

public final class TcplogReporter extends LogReporter {
    private static final String TAG = Logger.formatTag("TcplogReportor");

    /**
     * The log file path goes to LogReporter unchanged.
     */
    public TcplogReporter(String logFile) {
        super(logFile);
    }

    /**
     * Returns an upload header map with the same twelve keys that onLogReady sets; nothing is
     * sent.
     */
    private static Map<String, String> computeBatchSize() {
        // Every state-derived header below comes from this one ProxyState reference, fetched once
        // per call.
        ProxyState state = ProxyManager.getProxyState();
        DeviceInfo deviceInfo = state.getDeviceInfo();
        String timestamp = String.valueOf(System.currentTimeMillis());
        int serviceType = state.getServiceConfig().getServiceType();
        String networkType = state.getNetworkInfo().getNetworkType();
        boolean viaProxy = state.isViaProxy();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("imei", ProxyConfig.encode(deviceInfo.getImei()));
        params.put("imsi", ProxyConfig.encode(deviceInfo.getImsi()));
        params.put("packageName", deviceInfo.getPackageName());
        params.put("sdkVersion", Proxy.getVersion());
        params.put("appVersion", deviceInfo.getAppVersion());
        params.put("platform", deviceInfo.getPlatform());
        // Joins manufacturer and model with one space, so "maker" and "m1" give "maker m1";
        // String.valueOf turns a null manufacturer into the text "null".
        params.put("model", new StringBuilder(String.valueOf(Build.MANUFACTURER)).append(" ").append(Build.MODEL).toString());
        params.put("serviceType", String.valueOf(serviceType));
        params.put("networkType", networkType);
        params.put("resolution", deviceInfo.getResolution());
        // String.valueOf gives the text "true" or "false".
        params.put("viaProxy", String.valueOf(viaProxy));
        Logger.verbose(TAG, "tcplog report params: %s", params.toString());
        return params;
    }

    @Override
    protected final void onLogReady(String payload) {
        DspReportHandler handler = new DspReportHandler();
        handler.setSessionId("maa-tcp");
        handler.setDirectIp("gzip");
        handler.setAppKey("tcplog.gzip");
        ProxyState state = ProxyManager.getProxyState();
        DeviceInfo deviceInfo = state.getDeviceInfo();
        String timestamp = String.valueOf(System.currentTimeMillis());
        int serviceType = state.getServiceConfig().getServiceType();
        String networkType = state.getNetworkInfo().getNetworkType();
        boolean viaProxy = state.isViaProxy();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("imei", ProxyConfig.encode(deviceInfo.getImei()));
        params.put("imsi", ProxyConfig.encode(deviceInfo.getImsi()));
        params.put("packageName", deviceInfo.getPackageName());
        params.put("sdkVersion", Proxy.getVersion());
        params.put("appVersion", deviceInfo.getAppVersion());
        params.put("platform", deviceInfo.getPlatform());
        params.put("model", new StringBuilder(String.valueOf(Build.MANUFACTURER)).append(" ").append(Build.MODEL).toString());
        params.put("serviceType", String.valueOf(serviceType));
        params.put("networkType", networkType);
        params.put("resolution", deviceInfo.getResolution());
        params.put("viaProxy", String.valueOf(viaProxy));
        Logger.verbose(TAG, "tcplog report params: %s", params.toString());
        handler.setHeaders(params);
        // The payload is encoded with the platform default charset before compression.
        handler.setPayload(CrashStore.compressedStream(payload.getBytes()));
        handler.setListener(new DspClient.DspCallback() {
            @Override
            public final void onSuccess() {
                // The callbacks fetch ProxyState again instead of capturing the earlier reference,
                // so the status lands on whatever state ProxyManager holds when the response
                // arrives.
                ProxyManager.getProxyState().recordStatus("tcplog report success");
            }

            @Override
            public final void onFailure() {
                ProxyManager.getProxyState().recordStatus("tcplog report failure");
            }
        });
        handler.send();
    }

    /**
     * Builds the same headers, compresses the payload and uploads it, recording success or failure
     * in ProxyState exactly as onLogReady does, for a payload passed in directly.
     */
    private void sendReport(String payload) {
        DspReportHandler handler = new DspReportHandler();
        handler.setSessionId("maa-tcp");
        handler.setDirectIp("gzip");
        handler.setAppKey("tcplog.gzip");
        ProxyState state = ProxyManager.getProxyState();
        DeviceInfo deviceInfo = state.getDeviceInfo();
        String timestamp = String.valueOf(System.currentTimeMillis());
        int serviceType = state.getServiceConfig().getServiceType();
        String networkType = state.getNetworkInfo().getNetworkType();
        boolean viaProxy = state.isViaProxy();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("imei", ProxyConfig.encode(deviceInfo.getImei()));
        params.put("imsi", ProxyConfig.encode(deviceInfo.getImsi()));
        params.put("packageName", deviceInfo.getPackageName());
        params.put("sdkVersion", Proxy.getVersion());
        params.put("appVersion", deviceInfo.getAppVersion());
        params.put("platform", deviceInfo.getPlatform());
        params.put("model", new StringBuilder(String.valueOf(Build.MANUFACTURER)).append(" ").append(Build.MODEL).toString());
        params.put("serviceType", String.valueOf(serviceType));
        params.put("networkType", networkType);
        params.put("resolution", deviceInfo.getResolution());
        params.put("viaProxy", String.valueOf(viaProxy));
        Logger.verbose(TAG, "tcplog report params: %s", params.toString());
        handler.setHeaders(params);
        handler.setPayload(CrashStore.compressedStream(payload.getBytes()));
        handler.setListener(new DspClient.DspCallback() {
            @Override
            public final void onSuccess() {
                ProxyManager.getProxyState().recordStatus("tcplog report success");
            }

            @Override
            public final void onFailure() {
                ProxyManager.getProxyState().recordStatus("tcplog report failure");
            }
        });
        handler.send();
    }
}
