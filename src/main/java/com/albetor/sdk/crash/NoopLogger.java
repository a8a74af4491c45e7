/*
 * Discards every log call and flush. Logger holds an instance of it as the default until
 * setInstance supplies another logger.
 */
package com.albetor.sdk.crash;

/**
 * Noop implementation of {@link Logger}
 */
public final class NoopLogger extends Logger {
    @Override public final void logMessage(String message) {}
    @Override public final void logThrowable(Throwable throwable) {}
    @Override public final void logThrowableWithMessage(Throwable throwable, String message) {}
    @Override public final void logWarning(Throwable throwable) {}
    @Override public final void flush() {}
}
