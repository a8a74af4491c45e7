/*
 * Runs HTTP requests on a cached thread pool: submit wraps each Request in a RequestTask and keeps
 * its Future so that cancelAll can interrupt it. Each task builds a GET or POST connection on
 * every attempt and applies the shared socket factory, the request's proxy, the client timeout and
 * the headers. It then writes the body and reads the status, body and headers into an
 * HttpResponse. Connection failures are retried under RetryPolicy.DEFAULT, the request parses the
 * response, and the result or any thrown error goes to ResponseDelivery on the same worker thread.
 */
package com.albetor.sdk.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.PreferenceStore;

public final class HttpClient {
    private static final String TAG = Logger.formatTag("UrlHttpClient");
    private final ResponseDelivery delivery;
    private final ExecutorService executor;
    private final RetryPolicy retryPolicy;
    /**
     * Holds the future of each submitted request; cancelAll cancels them with interruption and
     * empties the list, and nothing else removes entries.
     */
    private final List<Future<?>> pendingTasks;
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout of every attempt.
     */
    private int timeout = 30000;
    /**
     * When null, no socket factory is set on the connection; otherwise it is set on each attempt.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Constructs a new HttpClient with {@link RetryPolicy#DEFAULT}.
     */
    public HttpClient() {
        this.delivery = new ResponseDelivery();
        this.sslSocketFactory = null;
        this.executor = Executors.newCachedThreadPool();
        this.retryPolicy = RetryPolicy.DEFAULT;
        this.pendingTasks = new ArrayList<>();
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private void setSocketFactory(SSLSocketFactory socketFactory) {
        this.sslSocketFactory = socketFactory;
    }

    public final void cancelAll() {
        for (Future<?> task : pendingTasks) {
            task.cancel(true);
        }
        pendingTasks.clear();
    }

    public final void submit(Request<?> request) {
        Future<?> task = executor.submit(new RequestTask(request));
        pendingTasks.add(task);
    }

    final class RequestTask implements Runnable {
        private final Request<?> request;
        /**
         * Points at the enclosing client so the task can read its socket factory, timeout and
         * delivery.
         */
        private HttpClient outer = HttpClient.this;

        public RequestTask(Request<?> request) {
            this.request = request;
        }

        /**
         * Only HttpMethod.GET and POST are accepted; any other code throws
         * IllegalArgumentException, which is not retried and reaches run as a failure.
         */
        private HttpConnection buildConnection() throws IllegalArgumentException {
            HttpConnection connection;
            switch (request.getMethod()) {
                case HttpMethod.POST:
                    connection = HttpConnection.post(request.getUrl());
                    break;
                case HttpMethod.GET:
                    connection = HttpConnection.get(request.getUrl());
                    break;
                default:
                    throw new IllegalArgumentException("Invalid request method: " + request.getMethod());
            }
            return connection;
        }

        private HttpResponse executeRequest(Request<?> request) throws Exception {
            HttpResponse response;
            // Loops until an attempt succeeds or the policy refuses a retry. With the default
            // policy, retryCount becomes 1 and then 2 after the first two failures; both are below
            // 3, so each sleeps 100 ms and retries. The third failure gives 3 and the IOException
            // is thrown, making three attempts in all.
            for (int retryCount = 0; ; ) {
                HttpConnection connection = null;
                try {
                    connection = buildConnection();
                    if (outer.sslSocketFactory != null) {
                        connection.setSocketFactory(outer.sslSocketFactory);
                    }
                    if (request.hasProxy()) {
                        connection.setProxy(request.getProxyHost(), request.getProxyPort());
                    }
                    connection.setConnectTimeout(outer.timeout);
                    connection.setReadTimeout(outer.timeout);

                    Map<String, String> headers = this.request.getHeaders();
                    if (headers != null) {
                        connection.setHeaders(headers);
                    }

                    // Reads the request properties only when debug logging is on, so the extra
                    // work is skipped otherwise.
                    if (Logger.isDebugEnabled()) {
                        long startTime = request.startTime;
                        Logger.verbose(TAG, "[" + startTime + "] request start --------------->");
                        Logger.verbose(TAG, "[" + startTime + "] request url: "
                                + connection.getUrl().toString());
                        Logger.verbose(TAG, "[" + startTime + "] request method: "
                                + connection.getMethod());
                        Map<String, List<String>> sentHeaders = connection.getConnection().getRequestProperties();
                        Logger.verbose(TAG, "[" + startTime + "] request headers: %s",
                                PreferenceStore.joinMultiValueMap(sentHeaders, ""));
                    }

                    // The body is written before the status is read, so the request is fully sent
                    // before the response is fetched.
                    RequestBody requestBody = request.getBody();
                    if (requestBody != null) {
                        requestBody.writeTo(connection);
                    }

                    int status = connection.getStatusCode();
                    String data = connection.getBody();
                    Map<String, List<String>> mulHeaders = connection.getResponseHeaders();
                    Map<String, String> respHeaders = toSingleValueMap(mulHeaders);

                    response = new HttpResponse(status, data, respHeaders);
                    break;
                } catch (HttpConnection.HttpRequestException e) {
                    // Only HttpRequestException is caught here for a retry; other exceptions leave
                    // the loop at once.
                    IOException rootCause = e.getIOException();
                    if (!retryPolicy.shouldRetry(rootCause, ++retryCount)) {
                        throw rootCause;
                    }
                    Logger.verbose(TAG, "[" + request.startTime + "] retry.no: %d", retryCount);
                }
            }
            return response;
        }

        /**
         * Reduces each header to a single value.
         *
         * @param headers Map of headers
         * @return Map of header name to the first value of that header.
         */
        private static Map<String, String> toSingleValueMap(Map<String, List<String>> headers) {
            // Each header's list needs at least one element, since get(0) is called on it.
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                List<String> val = entry.getValue();
                map.put(key, val.get(0));
            }
            return map;
        }

        /**
         * Writes the same debug lines that executeRequest logs before sending, tagged with the
         * request's start time.
         */
        private static void logRequest(long startTime, HttpConnection connection) {
            Logger.verbose(TAG, "[" + startTime + "] request start --------------->");
            Logger.verbose(TAG, "[" + startTime + "] request url: "
                    + connection.getUrl().toString());
            Logger.verbose(TAG, "[" + startTime + "] request method: "
                    + connection.getMethod());
            Map<String, List<String>> headers = connection.getConnection().getRequestProperties();
            Logger.verbose(TAG, "[" + startTime + "] request headers: %s",
                    PreferenceStore.joinMultiValueMap(headers, ""));
        }

        /**
         * Applies the request's headers to a connection and does nothing when getHeaders returns
         * null.
         */
        private void applyHeaders(HttpConnection connection) {
            Map<String, String> headers = this.request.getHeaders();
            if (headers != null) {
                connection.setHeaders(headers);
            }
        }

        /**
         * Runs the whole request on a pool thread. Because ResponseDelivery runs callbacks
         * synchronously, the request's deliver or error listener is called on this worker thread,
         * and any Throwable from sending or parsing becomes a failure result.
         */
        @Override
        public final void run() {
            try {
                HttpResponse response = executeRequest(request);
                Result<?> result = request.parseResponse(response);
                outer.delivery.deliver(request, result);
            } catch (Throwable e) {
                outer.delivery.deliver(request, Result.failure(e));
            }
        }
    }
}
