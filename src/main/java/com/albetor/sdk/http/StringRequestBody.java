/*
 * Writes a fixed string as the request body, encoded with the platform default charset.
 */
package com.albetor.sdk.http;

public final class StringRequestBody extends RequestBody {
    private final String content;

    public StringRequestBody(String content) {
        this.content = content;
    }

    @Override
    public final void writeTo(HttpConnection connection) {
        connection.write(content.getBytes());
    }
}
