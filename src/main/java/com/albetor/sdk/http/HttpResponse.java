/*
 * Carries the status code and body text of a finished HTTP request.
 */
package com.albetor.sdk.http;

import java.util.Collections;
import java.util.Map;

/**
 * Data and headers.
 */
public final class HttpResponse {
    public final int statusCode;
    public final String body;
    private Map<String, String> headers;

    public HttpResponse(int statusCode, String body, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Convenience constructors that default the status to 200; this one supplies an empty header
     * map.
     */
    private HttpResponse(String body) {
        this(200, body, Collections.<String, String>emptyMap());
    }

    private HttpResponse(String body, Map<String, String> headers) {
        this(200, body, headers);
    }
}
