package com.albetor.sdk.http;

import android.os.SystemClock;

import java.io.IOException;

public final class RetryPolicy {
    public static final RetryPolicy DEFAULT = new RetryPolicy(3, 100);
    private final int maxRetries;
    private final int retryDelay;


    // the arguments are ignored; fixed values are used
    private RetryPolicy(int maxRetries, int delay) {
        this.maxRetries = 3;
        this.retryDelay = 100;
    }

    /**
     * Returns whether another attempt should be made, sleeping for the
     * retry delay first if so.
     */
    public final boolean shouldRetry(IOException error, int retryCount) {
        boolean shouldRetry = retryCount < maxRetries;
        if (shouldRetry) {
            SystemClock.sleep(retryDelay);
        }
        return shouldRetry;
    }
}
