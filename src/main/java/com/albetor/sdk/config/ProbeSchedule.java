/*
 * Holds a probe schedule parsed from JSON: a frequency forced into the range 1 to 60, and an
 * optional URL list. isValid accepts a schedule only when that frequency is in range and the list
 * is non-empty, so EMPTY, with frequency 0 and no list, never passes.
 */
package com.albetor.sdk.config;

import java.util.List;

import com.albetor.sdk.crash.CrashRecord;
import com.albetor.sdk.proxy.ProxyConfig;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ProbeSchedule {
    public static ProbeSchedule EMPTY = new ProbeSchedule(0, null);
    private final int frequency;
    private final List<String> urlList;

    private ProbeSchedule(int f, List<String> u) {
        this.frequency = f;
        this.urlList = u;
    }

    public static ProbeSchedule fromJson(JSONObject json) {
        int f = json.optInt("frequency", 0);
        // Missing, zero or negative values become 1, and anything above 60 becomes 60; for
        // example, 90 is stored as 60.
        if (f <= 0) {
            f = 1;
        } else if (f > 60) {
            f = 60;
        }
        List<String> urlList2 = null;
        JSONArray array = json.optJSONArray("urlList");
        if (array != null) {
            urlList2 = CrashRecord.parseStringList(array);
        }
        return new ProbeSchedule(f, urlList2);
    }

    public final int getFrequency() {
        return this.frequency;
    }

    public final List<String> getUrlList() {
        return this.urlList;
    }

    public final boolean isValid() {
        return this.frequency > 0 && this.frequency < 61 && this.urlList != null && !this.urlList.isEmpty();
    }

    public final String getProxyTag() {
        // The flag is read, but the tag is always empty.
        boolean debug = ProxyConfig.debug;
        return "";
    }
}
