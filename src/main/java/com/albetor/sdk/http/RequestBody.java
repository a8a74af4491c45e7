/*
 * Base type for request bodies that write themselves to a connection.
 */
package com.albetor.sdk.http;

public abstract class RequestBody {
    public abstract void writeTo(HttpConnection connection);

}
