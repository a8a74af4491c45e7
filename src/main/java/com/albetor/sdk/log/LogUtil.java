package com.albetor.sdk.log;

import com.albetor.sdk.core.Logger;

/**
 * Logging of the config parser, through the SDK's Logger.
 */
public final class LogUtil {

    public static String createTag(String name) {
        return Logger.formatTag(name);
    }

    public static void debug(String tag, String message, Object... args) {
        Logger.debug(tag, message, args);
    }

    public static void warn(String tag, String message) {
        Logger.warn(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Logger.debug(tag, message, throwable);
    }
}
