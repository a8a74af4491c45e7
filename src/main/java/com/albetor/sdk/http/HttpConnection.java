package com.albetor.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP exchange over HttpURLConnection. The connection is opened on first use, so the proxy is
 * set before anything else. Writing fields or a file makes the body multipart/form-data; the body
 * is finished when the status is read. I/O failures are thrown as HttpRequestException.
 */
public final class HttpConnection {
    private static final String BOUNDARY = "00content0boundary00";
    private static final String CRLF = "\r\n";

    private final URL url;
    private final String method;
    private java.net.Proxy proxy;
    private HttpURLConnection connection;
    private OutputStream output;
    private boolean multipart;

    private HttpConnection(String url, String method) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new HttpRequestException(e);
        }
        this.method = method;
    }

    public static HttpConnection post(String url) {
        return new HttpConnection(url, "POST");
    }

    public static HttpConnection get(String url) {
        return new HttpConnection(url, "GET");
    }

    public final HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
                connection.setRequestMethod(method);
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }
        return connection;
    }

    public final URL getUrl() {
        return url;
    }

    public final String getMethod() {
        return method;
    }

    public final void setProxy(String host, int port) {
        proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public final void setSocketFactory(SSLSocketFactory factory) {
        if (getConnection() instanceof HttpsURLConnection) {
            ((HttpsURLConnection) getConnection()).setSSLSocketFactory(factory);
        }
    }

    public final void setConnectTimeout(int timeout) {
        getConnection().setConnectTimeout(timeout);
    }

    public final void setReadTimeout(int timeout) {
        getConnection().setReadTimeout(timeout);
    }

    public final void setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            getConnection().setRequestProperty(header.getKey(), header.getValue());
        }
    }

    private OutputStream openOutput() throws IOException {
        if (output == null) {
            getConnection().setDoOutput(true);
            output = getConnection().getOutputStream();
        }
        return output;
    }

    private void startPart(String name, String fileName, String contentType) throws IOException {
        if (!multipart) {
            multipart = true;
            getConnection().setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            openOutput().write(("--" + BOUNDARY + CRLF).getBytes("UTF-8"));
        } else {
            openOutput().write((CRLF + "--" + BOUNDARY + CRLF).getBytes("UTF-8"));
        }
        StringBuilder part = new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            part.append("; filename=\"").append(fileName).append('"');
        }
        part.append(CRLF);
        if (contentType != null) {
            part.append("Content-Type: ").append(contentType).append(CRLF);
        }
        openOutput().write(part.append(CRLF).toString().getBytes("UTF-8"));
    }

    public final void writeField(String name, String fileName, String value) {
        try {
            startPart(name, fileName, null);
            openOutput().write(String.valueOf(value).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public final void writeFile(String name, String fileName, String contentType, InputStream stream) {
        try {
            startPart(name, fileName, contentType);
            if (stream != null) {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        openOutput().write(buffer, 0, n);
                    }
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public final void write(byte[] data) {
        try {
            openOutput().write(data);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    private void closeOutput() throws IOException {
        if (output != null) {
            if (multipart) {
                output.write((CRLF + "--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
            }
            output.close();
            output = null;
        }
    }

    public final int getStatusCode() {
        try {
            closeOutput();
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public final String getBody() {
        try {
            closeOutput();
            InputStream in = getConnection().getResponseCode() < 400
                    ? getConnection().getInputStream() : getConnection().getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public final Map<String, List<String>> getResponseHeaders() {
        return getConnection().getHeaderFields();
    }

    /** An IOException of the exchange, unchecked. */
    public static final class HttpRequestException extends RuntimeException {

        public HttpRequestException(IOException cause) {
            super(cause);
        }

        public final IOException getIOException() {
            return (IOException) getCause();
        }
    }
}
