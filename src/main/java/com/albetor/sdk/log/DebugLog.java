package com.albetor.sdk.log;

import com.albetor.sdk.core.Logger;

/**
 * Verbose logging of the crash store, through the SDK's Logger.
 */
public final class DebugLog {

    public static void verbose(String message) {
        Logger.verbose(message);
    }

    public static void verbose(String tag, String message, Throwable throwable) {
        Logger.verbose(tag, message, throwable);
    }

    public static void verbose(String tag, String message, Object... args) {
        Logger.verbose(tag, message, args);
    }
}
