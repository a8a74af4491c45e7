/*
 * Integer method codes that RequestTask.buildConnection switches on.
 */
package com.albetor.sdk.http;

public interface HttpMethod {
    int GET = 0;
    int POST = 1;
}
