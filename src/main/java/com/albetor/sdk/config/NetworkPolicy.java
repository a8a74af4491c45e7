package com.albetor.sdk.config;

import org.json.JSONObject;

/**
 * The optimization settings for one network type, as the configuration gives them, and whether
 * traffic currently goes through the proxy.
 */
public final class NetworkPolicy {
    private final int networkType;
    private JSONObject settings = new JSONObject();
    private boolean viaProxy;

    public NetworkPolicy(int networkType) {
        this.networkType = networkType;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final void parse(JSONObject json) {
        settings = json;
    }

    public final void updateProxyState(boolean viaProxy) {
        this.viaProxy = viaProxy;
    }
}
