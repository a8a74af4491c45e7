/*
 * Builds routing settings from JSON and keeps the defaults when a key is missing: optimizePolicy
 * 0, scaleTimespan 60, an empty dynamicUrlRegex and no probePolicy. fromJson passes the numbers
 * through setters that reject or raise bad values. It reads the regex through
 * ConfigDecoder.optDecoded and hands any probePolicy object to ProbePolicy.fromJson.
 */
package com.albetor.sdk.config;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.proxy.ProxyConfig;
import org.json.JSONObject;

public final class RoutingPolicy {
    private static final String TAG = Logger.formatTag("RoutingPolicy");
    private static int counter;
    private static int policyFirst = 1;
    private static int policySecond = 2;
    public String dynamicUrlRegex = "";
    public int optimizePolicy = 0;
    public ProbePolicy probePolicy;
    public int scaleTimespan = 60;

    public static RoutingPolicy fromJson(JSONObject json) {
        RoutingPolicy p = new RoutingPolicy();
        p.setOptimizePolicy(json.optInt("optimizePolicy", p.optimizePolicy));
        p.setScaleTimespan(json.optInt("scaleTimespan", p.scaleTimespan));
        String s = ConfigDecoder.optDecoded(json, "dynamicUrlRegex", true);
        if (s != null) {
            p.dynamicUrlRegex = s;
        }
        JSONObject probePolicyJson = json.optJSONObject("probePolicy");
        if (probePolicyJson != null) {
            p.probePolicy = ProbePolicy.fromJson(probePolicyJson);
        }
        return p;
    }

    private void setScaleTimespan(int time) {
        // Values below 10 are raised to 10, so 3 becomes 10; there is no upper limit.
        if (time < 10) {
            time = 10;
        }
        this.scaleTimespan = time;
    }

    private void setOptimizePolicy(int policy) {
        switch (policy) {
            case 0:
            case 1:
            case 2:
                this.optimizePolicy = policy;
                return;
            // Anything outside 0 to 2 is only logged, so the field keeps its previous value, which
            // is 0 for a freshly built policy.
            default:
                Logger.debug(TAG, "Invalid optimiz policy: %d", Integer.valueOf(policy));
                return;
        }
    }

    public final boolean isOptimized() {
        return this.optimizePolicy != 0;
    }

    public final String getProxyTag() {
        // The flag is read, but the tag is always empty.
        boolean debug = ProxyConfig.debug;
        return "";
    }
}
