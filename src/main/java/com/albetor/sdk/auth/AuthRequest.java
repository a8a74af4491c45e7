package com.albetor.sdk.auth;

import android.text.TextUtils;

import com.albetor.sdk.http.HttpMethod;
import com.albetor.sdk.http.HttpResponse;
import com.albetor.sdk.http.Request;
import com.albetor.sdk.http.RequestBody;
import com.albetor.sdk.http.Result;
import com.albetor.sdk.http.StringRequestBody;
import com.albetor.sdk.proxy.Proxy;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The authority check: token and account posted as a form, the chosen server address as the
 * direct-ip header. A 200 answer is parsed as a JSON object; anything else is an error.
 */
final class AuthRequest extends Request<JSONObject> {
    private final String token;
    private final String account;
    private final String serverAddress;
    private final Result.SuccessListener<JSONObject> successListener;

    private AuthRequest(Builder builder) {
        super(HttpMethod.POST, builder.url, builder.errorListener);
        token = builder.token;
        account = builder.account;
        serverAddress = builder.serverAddress;
        successListener = builder.successListener;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        if (!TextUtils.isEmpty(serverAddress)) {
            headers.put("x-maa-direct-ip", serverAddress);
        }
        return headers;
    }

    @Override
    public final RequestBody getBody() {
        try {
            return new StringRequestBody("token=" + URLEncoder.encode(String.valueOf(token), "UTF-8")
                    + "&account=" + URLEncoder.encode(String.valueOf(account), "UTF-8")
                    + "&sdkVersion=" + URLEncoder.encode(Proxy.getVersion(), "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected final Result<JSONObject> parseResponse(HttpResponse response) {
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            return Result.failure(new IOException("auth status " + response.statusCode));
        }
        try {
            return Result.success(new JSONObject(response.body));
        } catch (Exception e) {
            return Result.failure(e);
        }
    }

    @Override
    protected final void deliver(JSONObject response) {
        if (successListener != null) {
            successListener.onSuccess(response);
        }
    }

    /**
     * Each build() makes a request of the current values, so the builder is reused with another
     * server address on retry. Retries and timings are the job's: the request itself is sent once.
     */
    static final class Builder {
        private String url;
        private String token;
        private String account;
        private String serverAddress;
        private int maxRetries;
        private long retryDelayMillis;
        private long timeoutMillis;
        private Result.ErrorListener errorListener;
        private Result.SuccessListener<JSONObject> successListener;

        final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        final Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        final Builder setToken(String token) {
            this.token = token;
            return this;
        }

        final Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        final Builder setRetryDelayMillis(long millis) {
            this.retryDelayMillis = millis;
            return this;
        }

        final Builder setTimeoutMillis(long millis) {
            this.timeoutMillis = millis;
            return this;
        }

        final Builder setErrorListener(Result.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        final Builder setSuccessListener(Result.SuccessListener listener) {
            this.successListener = listener;
            return this;
        }

        final Builder setServerAddress(String address) {
            this.serverAddress = address;
            return this;
        }

        final AuthRequest build() {
            return new AuthRequest(this);
        }
    }
}
