package com.albetor.sdk.proxy;

import android.util.Base64;

/**
 * Addresses and switches of the SDK. The server is the vendor's host; with the Java system property
 * priritor.server set (the app's server setting) it is "albetor" under that server.
 */
public final class ProxyConfig {
    public static final String AUTH_HOST = ProxyConstants.DEFAULT_HOST;
    public static final String BASE_URL = baseUrl();
    public static boolean debug = ProxyConstants.DEBUG;
    public static boolean enabled = true;

    private static String baseUrl() {
        String server = System.getProperty("priritor.server");
        if (server == null) {
            return "http://" + AUTH_HOST;
        }
        return (server.endsWith("/") ? server : server + "/") + "albetor";
    }

    /** Base64 of the text, as device identifiers are sent in headers; null gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
