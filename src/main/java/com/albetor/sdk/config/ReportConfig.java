/*
 * Holds report settings parsed from JSON: a per-report count, a total count and a report url,
 * which default to 10, 100 and an empty url.
 */
package com.albetor.sdk.config;

import org.json.JSONObject;

import com.albetor.sdk.proxy.ProxyConfig;

public final class ReportConfig {
    private static int unset = -1;

    private final int num;
    private final String reportUrl;//接口地址
    private final int totalNum;

    public ReportConfig() {
        this(10, 100, "");
    }

    public ReportConfig(int num, int totalNum, String reportUrl) {
        this.num = num;
        this.totalNum = totalNum;
        this.reportUrl = reportUrl;
    }

    public static ReportConfig parse(JSONObject config) {
        int num = config.optInt("num", 10);
        String location = config.optString("reportUrl", "");
        int totalNum = config.optInt("totalNum", 100);
        return new ReportConfig(num, totalNum, location);
    }

    public final int getNum() {
        return num;
    }

    /**
     * Compares all three fields and calls equals on this object's url, which is non-null when
     * built by the no-arg constructor or by parse with the key absent.
     */
    public final boolean isSameAs(ReportConfig config) {
        boolean sameNum = (num == config.num);
        boolean sameTimeout = (totalNum == config.totalNum);
        boolean sameReportUrl = reportUrl.equals(config.reportUrl);
        return (sameNum && sameTimeout && sameReportUrl);
    }

    public final String getReportUrl() {
        return reportUrl;
    }

    public final int getTotalNum() {
        return totalNum;
    }

    /**
     * A totalNum of -1 means no overall limit, but isExhausted still reports true when num is 0 or
     * below, so num 0 with totalNum -1 is both unlimited and exhausted.
     */
    public final boolean isUnlimited() {
        return (totalNum == -1);
    }

    public final boolean isExhausted() {
        return (totalNum == 0) || (num <= 0);
    }

    public final String getDefaultValue() {
        boolean enabled = ProxyConfig.enabled;
        return "";
    }
}
