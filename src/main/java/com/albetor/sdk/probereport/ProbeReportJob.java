/*
 * Sends one compressed probe result together with a header map that describes the app, the device
 * and the network. The constructor fixes the payload, the network type and the policy value. send
 * builds the headers through buildParams, compresses the payload with CrashStore.compressedStream,
 * and hands both to a fresh DspReportHandler whose callbacks only log the outcome.
 */
package com.albetor.sdk.probereport;

import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.Logger;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.ProxyConfig;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.report.DspClient;
import com.albetor.sdk.report.DspReportHandler;
import com.albetor.sdk.crash.CrashStore;

import java.util.HashMap;
import java.util.Map;

public final class ProbeReportJob {
    private static final String TAG = Logger.formatTag("ProbeReportJob");
    private final int optimizePolicy;
    private final String networkType;
    /**
     * Raw report body; send turns it into bytes with the platform default charset before
     * compressing it.
     */
    private final String payload;

    public ProbeReportJob(String payload, String networkType, int optimizePolicy) {
        this.payload = payload;
        this.networkType = networkType;
        this.optimizePolicy = optimizePolicy;
    }

    /**
     * Header values are read fresh on each call, and timestamp is epoch milliseconds at build
     * time. The IMEI and IMSI pass through ProxyConfig.encode rather than going out raw, and the
     * policy int becomes its decimal text, e.g. 3 gives "3".
     */
    private Map<String, String> buildParams() {
        DeviceInfo deviceInfo = ProxyManager.getDeviceInfo();
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("packageName", deviceInfo.getPackageName());
        params.put("sdkVersion", Proxy.getVersion());
        params.put("appVersion", deviceInfo.getAppVersion());
        params.put("platform", deviceInfo.getPlatform());
        params.put("networkType", this.networkType);
        params.put("imei", ProxyConfig.encode(deviceInfo.getImei()));
        params.put("imsi", ProxyConfig.encode(deviceInfo.getImsi()));
        params.put("timestamp", timestamp);
        params.put("optimize_policy", String.valueOf(this.optimizePolicy));
        Logger.verbose(TAG, "probe result report: %s", params.toString());
        return params;
    }

    /**
     * Each call creates a new handler, so repeated sends share no state and each carries its own
     * timestamp. A failed delivery is only logged at debug level and is not retried here.
     */
    public final void send() {
        DspReportHandler handler = new DspReportHandler();
        handler.setSessionId("maa-probe");
        handler.setDirectIp("gzip");
        handler.setAppKey("proberesult.gzip");
        Map<String, String> params = buildParams();
        handler.setHeaders(params);
        handler.setPayload(CrashStore.compressedStream(this.payload.getBytes()));
        handler.setListener(new DspClient.DspCallback() {
            @Override
            public final void onSuccess() {
                Logger.verbose(TAG, "Send probe success");
            }

            @Override
            public final void onFailure() {
                Logger.debug(TAG, "Send probe result error");
            }
        });
        handler.send();
    }
}
