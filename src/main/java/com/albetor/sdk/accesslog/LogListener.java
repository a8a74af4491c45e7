/*
 * Callback that gets one access-log line per call, on the dispatcher thread.
 */
package com.albetor.sdk.accesslog;

public interface LogListener {
    void onLog(String line);
}
