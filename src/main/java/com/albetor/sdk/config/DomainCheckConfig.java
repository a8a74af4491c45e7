/*
 * Parses a check interval and a list of domain strings from a JSON object. The interval stays 30
 * when its key is absent, and the domain list stays null when there is no domains array.
 */
package com.albetor.sdk.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.albetor.sdk.crash.CrashRecord;

public final class DomainCheckConfig {
    private int checkInterval = 30;
    private List<String> domains;

    public static DomainCheckConfig parse(JSONObject obj) {
        DomainCheckConfig config = new DomainCheckConfig();
        String key = "checkInterval";
        int val = obj.optInt(key, config.checkInterval);
        config.checkInterval = val;
        key = "domains";
        JSONArray array = obj.optJSONArray(key);
        if (array != null) {
            config.domains = CrashRecord.parseStringList(array);
        }
        return config;
    }

    /**
     * Creates the list on first use, so domains stays null until something is added, and
     * hasDomains treats null like empty.
     */
    private void addDomain(String domain) {
        if (domains == null) {
            domains = new ArrayList<>();
        }
        domains.add(domain);
    }

    public final int getCheckInterval() {
        return checkInterval;
    }

    /**
     * Returns null rather than an empty array when there are no domains, so callers must check
     * hasDomains or test for null.
     */
    public final String[] getDomains() {
        String[] result = null;
        if (hasDomains()) {
            result = new String[domains.size()];
            result = domains.toArray(result);
        }
        return result;
    }


    public final boolean hasDomains() {
        return (domains != null) && !domains.isEmpty();
    }
}
