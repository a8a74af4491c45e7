package com.albetor.sdk.crash;

import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.Logger;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.report.DspFileRequest;
import com.albetor.sdk.report.DspReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one crash as a gzip file report to the collect server, with device details in the
 * headers, the same way as the probe and tcplog reports.
 */
public final class CrashSenderImpl implements CrashSender {
    private static final String TAG = Logger.formatTag("CrashSender");
    private final CrashInfo crashInfo;

    public CrashSenderImpl(CrashInfo crashInfo) {
        this.crashInfo = crashInfo;
    }

    @Override
    public final void send() {
        DeviceInfo deviceInfo = ProxyManager.getDeviceInfo();
        Map<String, String> params = new HashMap<>();
        params.put("crashId", crashInfo.getId().toString());
        params.put("packageName", deviceInfo.getPackageName());
        params.put("sdkVersion", Proxy.getVersion());
        params.put("appVersion", deviceInfo.getAppVersion());
        params.put("platform", deviceInfo.getPlatform());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        DspReportHandler handler = new DspReportHandler();
        handler.setSessionId("maa-crash");
        handler.setDirectIp("gzip");
        handler.setAppKey("crash.gzip");
        handler.setHeaders(params);
        handler.setPayload(CrashStore.compressedStream(crashInfo.serialize().getBytes()));
        handler.setListener(new DspFileRequest.DspCallback() {
            @Override
            public final void onSuccess() {
                Logger.verbose(TAG, "Send crash success");
            }

            @Override
            public final void onFailure() {
                Logger.debug(TAG, "Send crash error");
            }
        });
        handler.send();
    }
}
