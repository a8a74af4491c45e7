/*
 * Parses a probe-policy JSON object into a list of per-prefix probe configs, each holding separate
 * mobile and wifi node lists. The static fromJson builds one PlatformProbeConfig per object in the
 * platformProbeConfigs array, keeping array order. getNodeList later scans that list to pick the
 * node list for a prefix and network value.
 */
package com.albetor.sdk.config;

import java.util.ArrayList;
import java.util.List;

import com.albetor.sdk.crash.CrashRecord;
import com.albetor.sdk.proxy.ProxyConfig;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ProbePolicy {
    public final List<PlatformProbeConfig> entries = new ArrayList<PlatformProbeConfig>();

    public final String getProxyTag() {
        // The flag is read, but the tag is always empty.
        boolean debug = ProxyConfig.debug;
        return "";
    }

    /**
     * Returns a list from the first entry whose prefix equals the argument exactly, so an entry
     * with a repeated prefix is never reached. Network 1 selects wifiNodeList and any other value
     * selects mobileNodeList. Null comes back when no prefix matches or when the chosen list was
     * absent in the JSON.
     */
    public final List<String> getNodeList(String prefix, int network) {
        for (PlatformProbeConfig config : this.entries) {
            if (config.prefix.equals(prefix)) {
                return network == 1 ? config.wifiNodeList : config.mobileNodeList;
            }
        }
        return null;
    }

    public static final class PlatformProbeConfig {
        public String prefix = "";
        public List<String> mobileNodeList;
        public List<String> wifiNodeList;

        public static PlatformProbeConfig fromJson(JSONObject json) {
            PlatformProbeConfig e = new PlatformProbeConfig();
            e.prefix = json.optString("prefix", e.prefix);
            JSONArray array = json.optJSONArray("mobileNodeList");
            if (array != null) {
                e.mobileNodeList = CrashRecord.parseStringList(array);
            }
            JSONArray array2 = json.optJSONArray("wifiNodeList");
            if (array2 != null) {
                e.wifiNodeList = CrashRecord.parseStringList(array2);
            }
            return e;
        }
    }

    public static ProbePolicy fromJson(JSONObject json) {
        ProbePolicy p = new ProbePolicy();
        JSONArray array = json.optJSONArray("platformProbeConfigs");
        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not JSON objects are skipped.
                if (item != null) {
                    p.entries.add(PlatformProbeConfig.fromJson(item));
                }
            }
        }
        return p;
    }
}
