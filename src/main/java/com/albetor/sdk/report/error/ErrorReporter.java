package com.albetor.sdk.report.error;

import com.albetor.sdk.crash.Logger;

/**
 * Reports errors caught inside the SDK to the crash logger in place (the crash monitor once it is
 * installed).
 */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public final void report(Throwable throwable) {
        Logger.getInstance().logThrowable(throwable);
    }
}
