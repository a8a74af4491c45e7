package com.albetor.sdk.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.albetor.sdk.config.MaaConfig;
import com.albetor.sdk.core.DeviceInfo;

/**
 * What the reports send along: the device, the configuration in force, the network, whether
 * traffic goes through the proxy (never without the native proxy library) and the last report
 * status.
 */
public final class ProxyState {
    private final DeviceInfo deviceInfo;
    private final Network network;
    private MaaConfig serviceConfig = MaaConfig.createDefault();
    private boolean viaProxy = false;
    private String lastStatus = "";

    public ProxyState(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.network = new Network(context);
    }

    public final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public final MaaConfig getServiceConfig() {
        return serviceConfig;
    }

    final void setServiceConfig(MaaConfig config) {
        serviceConfig = config;
    }

    public final Network getNetworkInfo() {
        return network;
    }

    public final boolean isViaProxy() {
        return viaProxy;
    }

    public final synchronized void recordStatus(String status) {
        lastStatus = status;
    }

    public final synchronized String getLastStatus() {
        return lastStatus;
    }

    /** The active network: "wifi", "mobile" or "none". */
    public static final class Network {
        private final Context context;

        Network(Context context) {
            this.context = context;
        }

        public final String getNetworkType() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }
}
