/*
 * Holds a list of domain entries parsed from a JSON array, each with a domain, a cname flag and a
 * non-empty list of bypass IPs. parse builds the list from JSON and addBypass appends entries
 * built in code. containsDomain and findEntry look entries up by a case-insensitive domain match.
 * Entries keep insertion order and duplicates are not merged, so a lookup finds the first match.
 */
package com.albetor.sdk.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.albetor.sdk.core.PreferenceStore;
import com.albetor.sdk.crash.CrashRecord;
import com.albetor.sdk.proxy.ProxyConfig;

public final class BypassConfig {
    private final List<BypassDomain> entries = new ArrayList<>();


    /**
     * Elements that are not JSON objects are skipped without error, as are objects that
     * BypassDomain.parse rejects for lacking a non-empty bypassIps array; an empty array gives a
     * config with no entries.
     */
    public static BypassConfig parse(JSONArray array) {
        final BypassConfig config = new BypassConfig();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                BypassDomain domain = BypassDomain.parse(obj);
                if (domain != null) {
                    config.addEntry(domain);
                }
            }
        }
        return config;
    }

    private void addEntry(BypassDomain domain) {
        entries.add(domain);
    }

    /**
     * Returns the first entry whose domain equals the argument ignoring case, or null when none
     * matches.
     */
    private BypassDomain findEntry(String domain) {
        BypassDomain result = null;

        for (BypassDomain entry : entries) {
            if (entry.getDomain().equalsIgnoreCase(domain)) {
                result = entry;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the backing list itself, so changes the caller makes show up in this config.
     */
    public final List<BypassDomain> getEntries() {
        return entries;
    }

    public final void addBypass(String domain, boolean isCName, List<String> bypassIps) {
        BypassDomain entry = new BypassDomain(domain, isCName, bypassIps);
        addEntry(entry);
    }

    /**
     * Uses the same case-insensitive scan as findEntry, so "Example.COM" matches an entry stored
     * as "example.com".
     */
    public final boolean containsDomain(String domain) {
        boolean result = false;

        for (BypassDomain entry : entries) {
            if (entry.getDomain().equalsIgnoreCase(domain)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public final String getEmptyValue() {
        boolean enabled = ProxyConfig.enabled;
        return "";
    }


    public static final class BypassDomain {
        private final String domain;
        private final boolean hasCName;
        private final List<String> bypassIps;

        public BypassDomain(String domain, boolean hasCName, List<String> bypassIps) {
            this.domain = domain;
            this.hasCName = hasCName;
            this.bypassIps = bypassIps;
        }

        /**
         * An object is accepted only if bypassIps is a non-empty array; a missing domain becomes
         * the empty string and a missing cname flag becomes false.
         */
        public static BypassDomain parse(JSONObject obj) {
            final JSONArray array = obj.optJSONArray("bypassIps");
            if ((array != null) && (array.length() > 0)) {
                List<String> bypassIps = CrashRecord.parseStringList(array);
                String key = "domain";
                String domain = obj.optString(key, "");
                key = "cname";
                boolean hasCName = obj.optBoolean(key, false);
                return new BypassDomain(domain, hasCName, bypassIps);
            }
            return null;
        }

        public final String getDomain() {
            return domain;
        }

        public final boolean isCName() {
            return hasCName;
        }

        public final List<String> getBypassIps() {
            return bypassIps;
        }

        @Override
        public final String toString() {
            // Produces text of the form {domain:...,hasCName:...,bypassIps:[...],}, and writes
            // null in place of the brackets when the IP list is null.
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("domain:").append(domain).append(",");
            builder.append("hasCName:").append(hasCName).append(",");
            builder.append("bypassIps:");
            if (bypassIps != null) {
                builder.append("[");
                builder.append(PreferenceStore.joinStrings(bypassIps, ""));
                builder.append("]");
            } else {
                builder.append("null");
            }
            builder.append(",");
            builder.append("}");
            return builder.toString();
        }
    }
}
