/*
 * Picks one IP for a host name at random from a given list, can publish that IP as a single
 * request header, and can replace it with an IP found in a response header. The constructor makes
 * the first random choice, toHeaderMap reads the current IP, and updateHostIp overwrites it, so a
 * header map built after an update carries the new IP.
 */
package com.albetor.sdk.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.util.DeviceUtils;

/**
 * anti dns hijack.
 */
public final class HostIpSelector {
    private static final String TAG = Logger.formatTag("DnsAntiHijack");
    private static String defaultHost = "";

    private final String hostName;
    private String hostIp;

    private HostIpSelector(String host, String[] hostIpList) {
        this.hostName = host;
        if (hostIp == null) {
            hostIp = pickRandomHost(hostIpList);
        }
    }

    /**
     * Takes the absolute value of a random int modulo the list length, so -7 with three IPs gives
     * index 1; the list must not be empty.
     */
    private static String pickRandomHost(String[] hostIpList) {
        int value = DeviceUtils.getRandom().nextInt();
        if (value < 0) {
            value = -value;
        }
        return hostIpList[value % hostIpList.length];
    }

    private Map<String, String> toHeaderMap() {
        Map<String, String> header = new HashMap<>();
        Logger.info(TAG, "%s init host ip: %s", hostName, hostIp);
        header.put("", hostIp);
        return header;
    }

    /**
     * When several keys match ignoring case, the last one seen wins; a missing or empty value
     * keeps the current IP.
     */
    private void updateHostIp(Map<String, String> responseHeader) {
        if (responseHeader != null) {
            String hostIpKey = "";
            String newHostIp = null;
            for (Map.Entry<String, String> entry : responseHeader.entrySet()) {
                if (hostIpKey.equalsIgnoreCase(entry.getKey())) {
                    newHostIp = entry.getValue();
                }
            }
            if (TextUtils.isEmpty(newHostIp)) {
                Logger.debug(TAG, "%s invalid host ip", hostName);
                return;
            }
            if (!newHostIp.equals(hostIp)) {
                hostIp = newHostIp;
            }
            Logger.info(TAG, "%s new host ip: %s", hostName, newHostIp);
        } else {
            Logger.debug(TAG, "%s headers is null", hostName);
        }
    }

}
