/*
 * Base of the file-upload requests. It fixes the target URL at construction and writes a multipart
 * body: type and codec fields, subclass-supplied extra fields, and one file part. Every parsed
 * response goes to the success listener. Subclasses supply the file name, stream and extra fields.
 * Status codes are not judged here, so that decision belongs to the listener.
 */
package com.albetor.sdk.report;

import android.text.TextUtils;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.http.HttpResponse;
import com.albetor.sdk.http.MultipartRequestBody;
import com.albetor.sdk.http.Request;
import com.albetor.sdk.http.RequestBody;
import com.albetor.sdk.http.Result;
import com.albetor.sdk.report.error.ErrorReporter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

public abstract class DspRequest extends Request {

    /**
     * Read only in the constructor, so setUploadUrl() affects requests created afterwards, not
     * ones already built.
     */
    private static String uploadUrl = "http://collect.dsp.sdkvendor.example/file";
    private static final String DEFAULT_URL = "http://collect.dsp.sdkvendor.example/file";
    private static String collectHost = "collect.dsp.sdkvendor.example";
    private final String type;
    private final String codec;
    private final Result.SuccessListener<HttpResponse> listener;

    /**
     * A null or empty value restores DEFAULT_URL, so uploadUrl is never left empty.
     */
    public static void setUploadUrl(String s) {
        uploadUrl = s;
        if (TextUtils.isEmpty(uploadUrl)) {
            uploadUrl = DEFAULT_URL;
        }
    }

    public DspRequest(String type2, String codec2,
                      Result.SuccessListener<HttpResponse> successListener,
                      Result.ErrorListener errorListener) {
        super(1, uploadUrl, errorListener);
        type = type2;
        codec = codec2;
        listener = successListener;
    }

    @Override
    protected final Result<HttpResponse> parseResponse(HttpResponse httpResponse) {
        if (Logger.isDebugEnabled()) {
            String tag = Logger.formatTag("DspRequest");
            if (httpResponse.statusCode != HttpURLConnection.HTTP_OK) {
                Logger.debug(tag, "statusCode = %d", httpResponse.statusCode);
            }
            Logger.verbose(tag, "data = %s", httpResponse.body);
        }
        return Result.success(httpResponse);
    }

    @Override
    protected final void deliver(Object response) {
        if (listener != null) {
            listener.onSuccess((HttpResponse) response);
        }
    }

    private void deliverResponse(HttpResponse httpResponse) {
        if (listener != null) {
            listener.onSuccess(httpResponse);
        }
    }

    @Override
    public final RequestBody getBody() {
        // Fields are added in a fixed order: type, codec, the subclass's extra fields, then the
        // file part named filename.
        MultipartRequestBody multipartRequestBody = new MultipartRequestBody();
        try {
            multipartRequestBody.addField("type", type);
            multipartRequestBody.addField("codec", codec);
            Map<String, String> request = getHostGuard();
            if (request != null) {
                multipartRequestBody.addFields(request);
            }
            InputStream fileStream = getFileStream();
            if (fileStream != null) {
                // Every attempt, a retry too, sends this one stream: each starts from its first byte.
                fileStream.reset();
            }
            multipartRequestBody.setFile("filename", getFileName(), "application/octet-stream", fileStream);
        } catch (Exception exception) {
            ErrorReporter.getInstance().report(exception);
            multipartRequestBody = null;
        }
        return multipartRequestBody;
    }

    /**
     * The default adds no extra fields; DspFileRequest overrides it with its builder's map.
     */
    protected Map<String, String> getHostGuard() {
        return Collections.emptyMap();
    }

    protected abstract String getFileName();

    protected abstract InputStream getFileStream();
}
