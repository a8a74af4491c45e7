/*
 * Runs one file report with at most one extra attempt. send() builds the request from the stored
 * fields, resolves a target seeded from the last successful one, and submits it through
 * ProxyManager. Its callback sends success to handleSuccess(), which records that target, and
 * failure to retry(), which clears the record and resubmits. setEventSink() must be called first,
 * because all these paths use the static sink without a null check.
 */
package com.albetor.sdk.report;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.PreferenceStore;
import com.albetor.sdk.proxy.ProxyManager;

import java.io.InputStream;
import java.util.Map;

public final class DspReportHandler {
    private String appKey;
    private DspFileRequest.DspFileRequestBuilder requestBuilder;
    private String sessionId;
    private String directIp;
    private Map<String, String> headers;
    private InputStream payload;
    private String reportUrl;
    private int retryCount = 1;

    private static final int MAX_RETRIES = 2;

    private DspFileRequest.DspCallback listener;
    private static final String TAG = Logger.formatTag("DspReportHandler");
    private static PreferenceStore eventSink;

    public static void setEventSink(PreferenceStore sink) {
        eventSink = sink;
    }

    private static boolean canRetry(int count) {
        return count <= MAX_RETRIES;
    }

    private void handleSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
        eventSink.setLastSucDspIp(reportUrl);
    }

    /**
     * Example: the first failure raises retryCount from 1 to 2, within MAX_RETRIES, so a second
     * attempt is submitted; if that fails too, the count reaches 3 and the outer listener gets
     * onFailure. The stored target is cleared first, so a failing address does not seed a later
     * send().
     */
    private void retry() {
        eventSink.setLastSucDspIp("");
        if (canRetry(++retryCount)) {
            Logger.info(TAG, "retry.no: %d", retryCount);
            reportUrl = ProxyManager.getInstance().resolveUrl("collect.dsp.sdkvendor.example", reportUrl, false);
            // The builder keeps every other field set in send(), so only the target changes
            // between attempts; build() creates a fresh request each time.
            requestBuilder.setDirectIp(reportUrl);
            ProxyManager.getInstance().submit(requestBuilder.build());
        } else if (listener != null) {
            listener.onFailure();
        }
    }

    public final void send() {
        requestBuilder = new DspFileRequest.DspFileRequestBuilder();
        requestBuilder.setType(sessionId);
        requestBuilder.setCodec(directIp);
        requestBuilder.setFileName(appKey);
        requestBuilder.setExtraParams(headers);
        requestBuilder.setFileStream(payload);

        requestBuilder.setListener(new DspFileRequest.DspCallback() {
            @Override
            public final void onSuccess() {
                handleSuccess();
            }

            @Override
            public final void onFailure() {
                retry();
            }
        });

        // Empty when no earlier report has succeeded or the last attempt failed.
        String fallbackIp = eventSink.getLastSucDspIp("");
        reportUrl = ProxyManager.getInstance().resolveUrl("collect.dsp.sdkvendor.example", fallbackIp, true);
        requestBuilder.setDirectIp(reportUrl);
        ProxyManager.getInstance().submit(requestBuilder.build());
    }

    public final void setListener(DspFileRequest.DspCallback listener2) {
        listener = listener2;
    }

    public final void setPayload(InputStream payload2) {
        payload = payload2;
    }

    public final void setAppKey(String appKey2) {
        appKey = appKey2;
    }

    public final void setHeaders(Map<String, String> headers2) {
        headers = headers2;
    }

    public final void setSessionId(String sessionId2) {
        sessionId = sessionId2;
    }

    public final void setDirectIp(String directIp2) {
        directIp = directIp2;
    }
}
