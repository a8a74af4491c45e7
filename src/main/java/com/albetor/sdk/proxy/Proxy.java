package com.albetor.sdk.proxy;

/**
 * The SDK's version, sent with its reports and log records.
 */
public final class Proxy {
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
