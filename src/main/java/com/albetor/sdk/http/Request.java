package com.albetor.sdk.http;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Result.ErrorListener errorListener;
    public final long startTime;
    private String proxyHost;
    private int proxyPort;

    public Request(int method, String url, Result.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        this.startTime = System.currentTimeMillis();
    }

    private static HostIpSelector getHostGuard() {
        return null;
    }

    private boolean isSameUrl(Request<T> rhs) {
        return url.equalsIgnoreCase(rhs.url);
    }

    private static Throwable unwrap(Throwable e) {
        return e;
    }

    /**
     * Subclass must implement this to parse the raw network response
     * and return an appropriate response type.
     */
    protected abstract Result<T> parseResponse(HttpResponse response);

    /**
     * Returns the headers to be added to the request.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Delivers a response to the client.
     */
    protected abstract void deliver(T response);

    public final void setProxy(String host, int port) {
        this.proxyHost = host;
        this.proxyPort = port;
    }

    public final void deliverError(Throwable error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Returns the body to be sent, or null if there is none.
     */
    public RequestBody getBody() {
        return null;
    }

    public final int getMethod() {
        return method;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean hasProxy() {
        return !TextUtils.isEmpty(proxyHost) && proxyPort > 0;
    }

    public final String getProxyHost() {
        return proxyHost;
    }

    public final int getProxyPort() {
        return proxyPort;
    }
}
