package com.albetor.sdk.crash;

/**
 * Abstract class to unify logging in a single interface. Just set your instance
 * via {@link Logger#setInstance}
 */
@SuppressWarnings("all")
public abstract class Logger {

    /** Singleton instance */
    private static Logger instance = new NoopLogger();

    /**
     * No null check is made. Passing null makes getInstance return null, so callers would need to
     * check for it.
     */
    public static void setInstance(Logger logger) {
        instance = logger;
    }

    /** Get singleton instance */
    public static Logger getInstance() {
        // Never null unless setInstance was given null, because the field starts as a NoopLogger.
        return instance;
    }

    /**
     * Logs message
     */
    public abstract void logMessage(String message);

    /**
     * Logs throwable
     */
    public abstract void logThrowable(Throwable throwable);

    /**
     * Logs throwable with message
     */
    public abstract void logThrowableWithMessage(Throwable throwable, String message);

    /**
     * Logs warning
     */
    public abstract void logWarning(Throwable throwable);

    /**
     * Flushes the logger
     */
    public abstract void flush();
}
