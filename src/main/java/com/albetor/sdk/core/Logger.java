/*
 * Holds process-wide logging settings: a static tag and a debug flag. configure sets them, and
 * isDebugEnabled, getTag and formatTag read them. The varargs overloads format their message only
 * while the debug flag is on.
 */
package com.albetor.sdk.core;

import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.Locale;

public final class Logger {
    
    private static boolean debugEnabled = false;
    /**
     * "WSPX" stays the tag until configure is given a non-empty one.
     */
    private static String tag = "WSPX";
    
    private Logger() {
    }
    
    public static void configure( String tag,  boolean enableDebug) {
    	// A null or empty tag keeps the previous tag, but the debug flag is overwritten on every
    	// call.
    	if(!TextUtils.isEmpty(tag))
    		Logger.tag = tag;
    	Logger.debugEnabled = enableDebug;
    }

    public static void debug( String debugMessage) {
    }

    public static void debug( String category,  String debugMessage) {
    }

    public static void debug( String category,  String message, Throwable throwable) {
    }

    public static void debug( String category, String message, Object ... args) {
        if (debugEnabled) {
            // Locale.US keeps number formatting independent of the device locale: %.1f of 1.5
            // gives "1.5", never "1,5".
            message = String.format(Locale.US, message, args);
        }
    }

    public static void verbose( String verboseMessage) {
    }

    public static void verbose( String category,  String verboseMessage) {
    }

    public static void verbose( String verboseMessage, Throwable throwable) {
    }

    public static void verbose( String category,  String verboseMessage, Throwable throwable) {
    }

    public static void verbose( String category, String message, Object ... args) {
        if (debugEnabled) {
            message = String.format(Locale.US, message, args);
        }
    }

    public static void info( String category,  String infoMessage) {
    }

    public static void info( String category, String message, Object ... args) {
        if (debugEnabled) {
            message = String.format(Locale.US, message, args);
        }
    }

    public static void warn( String category, String message, Object ... args) {
        if (debugEnabled) {
            message = String.format(Locale.US, message, args);
        }
    }

    public static void warn( String category, String message) {
    }

    public static boolean isDebugEnabled() {
        return Logger.debugEnabled;
    }

    public static String formatTag( String tag) {
        // With tag "WSPX" and debug on, formatTag("RetryReporter") gives "WSPX.RetryReporter";
        // with debug off it gives just "WSPX". A static field that stores the result, as
        // RetryReporter does, keeps whatever the debug setting was when its class loaded.
        return debugEnabled ? MessageFormat.format("{0}.{1}",Logger.tag, tag) : Logger.tag;
    }

    public static String getTag() {
        return tag;
    }
}
