/*
 * Packages one file upload as a request. The builder collects form values, the file stream, extra
 * fields and a direct-IP value. build() turns a simple two-method callback into the success and
 * error listeners that DspRequest expects. The request itself only hands these values back through
 * the getters DspRequest calls when writing the multipart body, plus one optional header. A
 * response counts as success only on HTTP 200.
 */
package com.albetor.sdk.report;

import android.text.TextUtils;

import com.albetor.sdk.http.HttpResponse;
import com.albetor.sdk.http.Result;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DspFileRequest extends DspRequest {

    private final String fileName;

    private final InputStream fileStream;

    /**
     * Returned as the extra form fields; never null, because build() substitutes an empty map
     * before calling the private constructor.
     */
    private final Map<String, String> extraParams;

    /**
     * Sent as the x-maa-direct-ip header when non-empty; DspReportHandler puts the URL resolved
     * for each attempt here.
     */
    private final String directIp;


    private DspFileRequest(String type, String codec, String fileName2, InputStream fileStream2, Map<String, String> extraParams2, String directIp2, Result.SuccessListener<HttpResponse> successListener, Result.ErrorListener errorListener) {
        super(type, codec, successListener, errorListener);
        fileName = fileName2;
        fileStream = fileStream2;
        extraParams = extraParams2;
        directIp = directIp2;
    }

    @Override
    protected final String getFileName() {
        return fileName;
    }

    @Override
    protected final InputStream getFileStream() {
        return fileStream;
    }

    @Override
    protected final Map<String, String> getHostGuard() {
        return extraParams;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map is built on each call and holds at most this one header; a null or empty
        // directIp yields an empty map.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(directIp)) {
            headers.put("x-maa-direct-ip", directIp);
        }
        return headers;
    }

    public interface DspCallback {
        void onSuccess();

        void onFailure();
    }

    public static final class DspFileRequestBuilder {
        private String type;
        private String codec;
        private String fileName;
        private String directIp;
        private DspCallback listener;
        private InputStream fileStream;
        private Map<String, String> extraParams;

        public final DspFileRequestBuilder setListener(DspCallback listener2) {
            listener = listener2;
            return this;
        }

        public final DspFileRequestBuilder setFileStream(InputStream fileStream2) {
            fileStream = fileStream2;
            return this;
        }

        public final DspFileRequestBuilder setFileName(String fileName2) {
            fileName = fileName2;
            return this;
        }

        public final DspFileRequestBuilder setExtraParams(Map<String, String> extraParams2) {
            extraParams = extraParams2;
            return this;
        }

        public final DspFileRequestBuilder setType(String type2) {
            type = type2;
            return this;
        }

        public final DspFileRequestBuilder setCodec(String codec2) {
            codec = codec2;
            return this;
        }

        public final DspFileRequestBuilder setDirectIp(String directIp2) {
            directIp = directIp2;
            return this;
        }

        /**
         * With no listener set, both HTTP listeners stay null and the request runs without
         * reporting its outcome.
         */
        public final DspFileRequest build() {
            Result.ErrorListener errorListener = null;
            if (extraParams == null) {
                extraParams = Collections.emptyMap();
            }
            Result.SuccessListener successListener = null;
            if (listener != null) {
                successListener = new Result.SuccessListener<HttpResponse>() {
                    @Override
                    public final void onSuccess(HttpResponse httpResponse) {
                        // Example: a 200 calls onSuccess, while a delivered 404 or 500 calls
                        // onFailure, because DspRequest.parseResponse passes every status through
                        // as a success result.
                        if (httpResponse.statusCode == HttpURLConnection.HTTP_OK) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                };
                errorListener = new Result.ErrorListener() {
                    @Override
                    public final void onError(Throwable throwable) {
                        // A transport-level error also maps to onFailure, so callers see one
                        // failure path whatever the cause.
                        listener.onFailure();
                    }
                };
            }
            return new DspFileRequest(type, codec, fileName, fileStream, extraParams, directIp, successListener, errorListener);
        }
    }
}
