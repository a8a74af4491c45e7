package com.albetor.sdk.proxy;

/**
 * Built-in hosts of the SDK and the addresses used for them when the configuration names none
 * (anti DNS hijack: the address goes with the request as its direct ip).
 */
public final class ProxyConstants {
    public static final boolean DEBUG = false;
    public static final String DEFAULT_HOST = "auth.sdkvendor.example";
    public static final String[] DEFAULT_HOST_ADDRESSES = {"203.0.113.11", "203.0.113.12"};
    public static final String[] COLLECT_HOST_ADDRESSES = {"203.0.113.21", "203.0.113.22"};
}
