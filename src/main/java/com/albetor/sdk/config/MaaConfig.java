/*
 * Holds the SDK's runtime settings, built either from defaults via createDefault or from a JSON
 * string via parse. parse reads each top-level key onto a fresh instance. For most keys it passes
 * the current field value as the fallback, so a key that is absent keeps its default. Per-network
 * NetworkPolicy objects are created once in the constructor and then updated in place from the
 * optimizationPolicy object. initDefaultAntiHijack runs last so that the two built-in bypass hosts
 * are present even when the JSON supplies its own list. applyJson merges the same keys into an
 * instance that already exists, and onViaProxyChanged pushes proxy state into every network
 * policy.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.albetor.sdk.log.LogUtil;
import com.albetor.sdk.proxy.ProxyConstants;
import com.albetor.sdk.crash.CrashRecord;
import com.albetor.sdk.crash.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MaaConfig {
    private static final String logTag = LogUtil.createTag("MaaConfig");
    private static boolean initialized = false;

    private static final String allowedUrlRegexKey = "allowedUrlRegex";
    private static final String filteredUrlRegexKey = "filteredUrlRegex";
    private static final String expiredTimeKey = "expiredTime";
    private static final String serviceTypeKey = "serviceType";
    private static final String showToastKey = "showToast";
    private static final String httpReadTimeoutKey = "httpReadTimeout";
    private static final String deleteExifKey = "deleteExif";
    private static final String packageSuffixKey = "packageSuffix";
    private static final String authKeyName = "authKey";
    private static final String picUrlRegexKey = "picUrlRegex";
    private static final String resizeUrlRegexKey = "resizeUrlRegex";
    private static final String authIntervalKey = "authInterval";
    private static final String antiAttackUrlRegexKey = "antiAttackUrlRegex";
    /**
     * Fallback for antiAttackUrlRegex. The field starts with it, and both JSON paths and
     * setAntiAttackSignal restore it when the configured value is empty.
     */
    private static final String defaultAntiAttackSignal = "ws_cdn_signal=302_redirect";

    private static final String optimizationPolicyKey = "optimizationPolicy";
    /**
     * Keys inside the optimizationPolicy object. Each maps to one NetworkPolicy: _2g to type 2,
     * _3g to type 3, _4g to the literal 4 and wifi to type 1.
     */
    private static final String net2gKey = "_2g";
    private static final String net3gKey = "_3g";
    private static final String net4gKey = "_4g";
    private static final String wifiKey = "wifi";
    private static final String logPolicyKey = "logPolicy";

    private static final String resizeRateKey = "resizeRate";
    private static final String maaBillingTypeKey = "maaBillingType";

    /**
     * These initial values are what parse keeps for omitted keys, because each opt call uses the
     * field's current value as its fallback.
     */
    private long expiredTime = 0;
    private int serviceType = ServiceType.typeDefault;
    private boolean showToast = false;

    private String allowedUrlRegex = "";
    private String filteredUrlRegex = "";

    private int httpReadTimeout = -1;
    private boolean deleteExif = true;
    private String packageSuffix = "";
    private String authKey = null;
    private String picUrlRegex = "";
    private String resizeUrlRegex = "";
    private String resizeRate = "";
    private int maaBillingType = 0;
    /**
     * Only positive values from JSON or setAuthInterval replace this, so 0 or a negative value
     * leaves 60 in place.
     */
    private int authInterval = 60;
    private String antiAttackUrlRegex = defaultAntiAttackSignal;
    private boolean sdkEnabled = true;
    private boolean netChangeAuth = false;

    /**
     * Keyed by network type. The constructor fills keys 1 to 4, and policyOf relies on key 3
     * existing as its fallback.
     */
    private SparseArray<NetworkPolicy> policies = new SparseArray<NetworkPolicy>();
    /**
     * Final and handed out directly by getPlatforms. Parsing clears and refills it instead of
     * replacing the list.
     */
    private final List<PlatformConfig> platforms = new ArrayList<PlatformConfig>();
    private BypassConfig antiHijackConfig;

    private String hlsHijackUrlRegex = "";
    private DomainCheckConfig hijackCheckPolicy;
    private RoutingPolicy routingPolicy;
    private List<Integer> tcpPortWhiteList;
    private boolean bypassDnsHijack = true;

    private boolean accessLogToUser = false;
    private boolean debug = false;
    private String rejectUrlRegex;
    /**
     * Every JSON path sets this, using EMPTY when tcpProbePolicy is missing, so it does not become
     * null through parsing.
     */
    private ProbeSchedule tcpProbePolicy = ProbeSchedule.EMPTY;
    private ReportConfig logPolicy = new ReportConfig();

    /**
     * Ensures both built-in bypass hosts are present. It creates a new BypassConfig when none
     * exists; otherwise it adds only the hosts that containsDomain reports missing, so hosts
     * already supplied by the JSON are not added twice.
     */
    private void initDefaultAntiHijack() {
        if (antiHijackConfig == null) {
            antiHijackConfig = new BypassConfig();
            antiHijackConfig.addBypass(ProxyConstants.DEFAULT_HOST, true, Arrays.asList(ProxyConstants.DEFAULT_HOST_ADDRESSES));
            antiHijackConfig.addBypass("collect.dsp.sdkvendor.example", true, Arrays.asList(ProxyConstants.COLLECT_HOST_ADDRESSES));
        } else {
            if (!antiHijackConfig.containsDomain(ProxyConstants.DEFAULT_HOST)) {
                antiHijackConfig.addBypass(ProxyConstants.DEFAULT_HOST, true, Arrays.asList(ProxyConstants.DEFAULT_HOST_ADDRESSES));
            }
            if (!antiHijackConfig.containsDomain("collect.dsp.sdkvendor.example")) {
                antiHijackConfig.addBypass("collect.dsp.sdkvendor.example", true, Arrays.asList(ProxyConstants.COLLECT_HOST_ADDRESSES));
            }
        }
    }

    /**
     * Creates one NetworkPolicy for each of the types 1, 2, 3 and 4. The JSON paths must find
     * these entries, because they call parse on whatever policyOf returns.
     */
    private MaaConfig() {
        putPolicy(new NetworkPolicy(1));
        putPolicy(new NetworkPolicy(2));
        putPolicy(new NetworkPolicy(3));
        putPolicy(new NetworkPolicy(4));
    }

    /**
     * Unlike the constructor alone, this also installs the default anti-hijack bypass hosts.
     */
    public static MaaConfig createDefault() {
        MaaConfig maaConfig = new MaaConfig();
        maaConfig.initDefaultAntiHijack();
        return maaConfig;
    }

    /**
     * Returns null when the input is null or empty, or when anything inside the try throws.
     * Otherwise it returns a fully built instance with defaults for every omitted key.
     */
    public static MaaConfig parse(String config) {
        MaaConfig maaConfig = null;
        if (TextUtils.isEmpty(config)) {
            LogUtil.warn(logTag, "configration is null");
        } else {
            try {
                JSONObject obj = new JSONObject(config);

                // Built in a local and assigned to maaConfig only after every step succeeds, so a
                // failure part-way through yields null rather than a half-filled config.
                MaaConfig result = new MaaConfig();

                result.expiredTime = obj.optLong(expiredTimeKey, result.expiredTime);
                result.serviceType = obj.optInt(serviceTypeKey, result.serviceType);
                result.showToast = obj.optBoolean(showToastKey, result.showToast);
                result.httpReadTimeout = obj.optInt(httpReadTimeoutKey, result.httpReadTimeout);
                result.deleteExif = obj.optBoolean(deleteExifKey, result.deleteExif);
                result.packageSuffix = obj.optString(packageSuffixKey, result.packageSuffix);
                // optString returns the fallback only when the key is absent, so an absent key
                // keeps authKey null.
                result.authKey = obj.optString(authKeyName, result.authKey);
                result.resizeRate = obj.optString(resizeRateKey, result.resizeRate);
                result.maaBillingType = obj.optInt(maaBillingTypeKey, result.maaBillingType);

                // Sub-key defaults are 10 for num, 100 for totalNum and an empty reportUrl. Note
                // that the constructor takes frequency, then total, then URL.
                JSONObject logPolicy = obj.optJSONObject(logPolicyKey);
                if (logPolicy != null) {
                	int reportFrequency = logPolicy.optInt("num", 10);
                	String reportUrl = logPolicy.optString("reportUrl", "");
                	int totalLimit = logPolicy.optInt("totalNum", 100);
                	result.logPolicy = new ReportConfig(reportFrequency, totalLimit, reportUrl);
                }

                // Updates the NetworkPolicy objects made by the constructor in place; network
                // types without a sub-object keep their defaults.
                JSONObject optimizationPolicy = obj.optJSONObject(optimizationPolicyKey);
                if (optimizationPolicy != null) {
                    JSONObject policy = optimizationPolicy.optJSONObject(net2gKey);
                    if (policy != null) {
                        result.policyOf(ServiceType.typeSecond).parse(policy);
                    }

                    policy = optimizationPolicy.optJSONObject(net3gKey);
                    if (policy != null) {
                        result.policyOf(ServiceType.typeThird).parse(policy);
                    }

                    policy = optimizationPolicy.optJSONObject(net4gKey);
                    if (policy != null) {
                        // 4 has no ServiceType constant, but the constructor created key 4, so
                        // this does not fall back to type 3.
                        result.policyOf(4).parse(policy);
                    }

                    policy = optimizationPolicy.optJSONObject(wifiKey);
                    if (policy != null) {
                        result.policyOf(ServiceType.typeWifi).parse(policy);
                    }

                    JSONArray platformArray = optimizationPolicy.optJSONArray("multiplatforms");
                    if (platformArray != null) {
                        result.parsePlatforms(platformArray);
                    }
                }

                // A null result from optDecoded leaves the field at its empty-string default. The
                // same pattern applies to each decoded regex below.
                String allowedRegex = ConfigDecoder.optDecoded(obj, allowedUrlRegexKey, true);
                if (allowedRegex != null) {
                    result.allowedUrlRegex = allowedRegex;
                }

                String filteredRegex = ConfigDecoder.optDecoded(obj, filteredUrlRegexKey, true);
                if (filteredRegex != null) {
                    result.filteredUrlRegex = filteredRegex;
                }

                String picRegex = ConfigDecoder.optDecoded(obj, picUrlRegexKey, true);
                if (picRegex != null) {
                    result.picUrlRegex = picRegex;
                }

                String resizeRegex = ConfigDecoder.optDecoded(obj, resizeUrlRegexKey, true);
                if (resizeRegex != null) {
                    result.resizeUrlRegex = resizeRegex;
                }

                // Example: authInterval 30 gives 30, while 0 or -5 fails the check and keeps 60.
                // An absent key also yields 60 through the fallback.
                int interval = obj.optInt(authIntervalKey, result.authInterval);
                if (interval > 0) {
                    result.authInterval = interval;
                }

                String antiAttackRegex = ConfigDecoder.optDecoded(obj, antiAttackUrlRegexKey, true);
                if (antiAttackRegex != null) {
                    // An empty decoded string maps back to the default signal, so this field is
                    // never left empty by parsing.
                    result.antiAttackUrlRegex = antiAttackRegex.isEmpty() ? defaultAntiAttackSignal : antiAttackRegex;
                }

                result.sdkEnabled = obj.optBoolean("enableSDK", result.sdkEnabled);
                result.netChangeAuth = obj.optBoolean("netChangeAuth", result.netChangeAuth);

                // Replaces any bypass configuration wholesale. initDefaultAntiHijack later re-adds
                // the built-in hosts if the supplied list lacks them.
                JSONArray bypassConfig = obj.optJSONArray("antiHijackConfigs");
                if (bypassConfig != null) {
                    result.antiHijackConfig = BypassConfig.parse(bypassConfig);
                }

                JSONObject hijackCheckPolicy = obj.optJSONObject("hijackCheckPolicy");
                if (hijackCheckPolicy != null) {
                    result.hijackCheckPolicy = DomainCheckConfig.parse(hijackCheckPolicy);
                }

                JSONObject routingPolicy = obj.optJSONObject("routingPolicy");
                if (routingPolicy != null) {
                    result.routingPolicy = RoutingPolicy.fromJson(routingPolicy);
                }

                JSONArray tcpPortWhiteList = obj.optJSONArray("tcpPortWhiteList");
                if (tcpPortWhiteList != null) {
                    result.tcpPortWhiteList = CrashRecord.parseIntList(tcpPortWhiteList);
                }

                String hlsHijackUrlRegex = ConfigDecoder.optDecoded(obj, "hlsHijackUrlRegex", true);
                if (hlsHijackUrlRegex != null) {
                    result.hlsHijackUrlRegex = hlsHijackUrlRegex;
                }

                result.bypassDnsHijack = obj.optBoolean("bypassDnsHijack", result.bypassDnsHijack);
                // Both flags fall back to false, not to the field's current value. In applyJson
                // this means an absent key resets them.
                result.debug = obj.optBoolean("debug", false);
                result.accessLogToUser = obj.optBoolean("accesslogToUser", false);
                String rejectRegex = ConfigDecoder.optDecoded(obj, "rejectUrlRegex", true);
                if (rejectRegex != null) {
                    result.rejectUrlRegex = rejectRegex;
                }

                JSONObject tcpProbePolicyObj = obj.optJSONObject("tcpProbePolicy");
                if (tcpProbePolicyObj != null) {
                    result.tcpProbePolicy = ProbeSchedule.fromJson(tcpProbePolicyObj);
                } else {
                    result.tcpProbePolicy = ProbeSchedule.EMPTY;
                }

                // Must run after antiHijackConfigs is read; otherwise a supplied list would
                // replace the built-in hosts without them being restored.
                result.initDefaultAntiHijack();

                maaConfig = result;
            } catch (Throwable e) {
                LogUtil.error(logTag, "parse error", e);
                Logger.getInstance().logThrowable(e);
            }
        }
        return maaConfig;
    }

    /**
     * Keyed by the policy's own network type, so a second policy of the same type replaces the
     * first.
     */
    private void putPolicy(NetworkPolicy policy) {
        policies.put(policy.getNetworkType(), policy);
    }

    /**
     * Falls back to the type-3 policy for any type without an entry. For example, policyOf(0) or
     * policyOf(7) returns the policy stored under 3.
     */
    public final NetworkPolicy policyOf(int networkType) {
        NetworkPolicy policy = policies.get(networkType);
        if (policy == null) {
            // 3rd net type as default
            policy = policies.get(ServiceType.typeThird);
        }
        return policy;
    }

	/**
	 * Replaces the platform list from a JSON array. Entries that are not objects are skipped with
	 * a warning, so [obj, 5, obj] yields two platforms.
	 */
	private void parsePlatforms(JSONArray platformArray) {
		platforms.clear();
		for (int i=0; i<platformArray.length(); i++) {
		    JSONObject platformObject = platformArray.optJSONObject(i);
		    if (platformObject != null) {
		        PlatformConfig platform = new PlatformConfig();
		        platform.parse(platformObject);
		        platforms.add(platform);
		    } else {
		        LogUtil.warn(logTag, "platformObject is null");
		    }
		}
	}
	
	/**
	 * Merges JSON into this existing instance. Absent keys keep their current values, except that
	 * debug and accessLogToUser reset to false and tcpProbePolicy resets to EMPTY. There is no try
	 * block, so if a nested parser throws, fields already assigned stay changed.
	 */
	private boolean applyJson(JSONObject jsonObj) {
		expiredTime = jsonObj.optLong(expiredTimeKey, expiredTime);
		serviceType = jsonObj.optInt(serviceTypeKey, serviceType);
		showToast = jsonObj.optBoolean(showToastKey, showToast);
		httpReadTimeout = jsonObj.optInt(httpReadTimeoutKey, httpReadTimeout);
		deleteExif = jsonObj.optBoolean(deleteExifKey, deleteExif);
		packageSuffix = jsonObj.optString(packageSuffixKey, packageSuffix);
		authKey = jsonObj.optString(authKeyName, authKey);
		resizeRate = jsonObj.optString(resizeRateKey, resizeRate);
		maaBillingType = jsonObj.optInt(maaBillingTypeKey, maaBillingType);
		
        JSONObject logPolicy = jsonObj.optJSONObject(logPolicyKey);
        if (logPolicy != null) {
        	int reportFrequency = logPolicy.optInt("num", 10);
        	String reportUrl = logPolicy.optString("reportUrl", "");
        	int totalLimit = logPolicy.optInt("totalNum", 100);
        	this.logPolicy = new ReportConfig(reportFrequency, totalLimit, reportUrl);
        }
		
        JSONObject optimizationPolicy = jsonObj.optJSONObject(optimizationPolicyKey);
        if (optimizationPolicy != null) {
            JSONObject policy = optimizationPolicy.optJSONObject(net2gKey);
            if (policy != null) {
                policyOf(ServiceType.typeSecond).parse(policy);
            }

            policy = optimizationPolicy.optJSONObject(net3gKey);
            if (policy != null) {
                policyOf(ServiceType.typeThird).parse(policy);
            }

            policy = optimizationPolicy.optJSONObject(net4gKey);
            if (policy != null) {
                policyOf(4).parse(policy);
            }

            policy = optimizationPolicy.optJSONObject(wifiKey);
            if (policy != null) {
                policyOf(ServiceType.typeWifi).parse(policy);
            }

            JSONArray platformArray = optimizationPolicy.optJSONArray("multiplatforms");
            if (platformArray != null) {
                // Clears first so the array replaces the previous platforms rather than appending
                // to them.
                platforms.clear();
                for (int i=0; i<platformArray.length(); i++) {
                    JSONObject platformObject = platformArray.optJSONObject(i);
                    if (platformObject != null) {
                        PlatformConfig platform = new PlatformConfig();
                        platform.parse(platformObject);
                        platforms.add(platform);
                    } else {
                        LogUtil.warn(logTag, "platformObject is null");
                    }
                }
            }
        }
		
		String allowedRegex = ConfigDecoder.optDecoded(jsonObj, allowedUrlRegexKey, true);
		if (allowedRegex != null) {
			allowedUrlRegex = allowedRegex;
		}
		
        String filteredRegex = ConfigDecoder.optDecoded(jsonObj, filteredUrlRegexKey, true);
        if (filteredRegex != null) {
        	filteredUrlRegex = filteredRegex;
        }
		
        String picRegex = ConfigDecoder.optDecoded(jsonObj, picUrlRegexKey, true);
        if (picRegex != null) {
        	picUrlRegex = picRegex;
        }
        
        String resizeRegex = ConfigDecoder.optDecoded(jsonObj, resizeUrlRegexKey, true);
        if (resizeRegex != null) {
        	resizeUrlRegex = resizeRegex;
        }
        
        // Same rule as in parse: only a positive value replaces the current interval.
        int interval = jsonObj.optInt(authIntervalKey, authInterval);
        if (interval > 0) {
            authInterval = interval;
        }
        
        String antiAttackRegex = ConfigDecoder.optDecoded(jsonObj, antiAttackUrlRegexKey, true);
        if (antiAttackRegex != null) {
            antiAttackUrlRegex = antiAttackRegex.isEmpty() ? defaultAntiAttackSignal : antiAttackRegex;
        }
        
        sdkEnabled = jsonObj.optBoolean("enableSDK", sdkEnabled);
        netChangeAuth = jsonObj.optBoolean("netChangeAuth", netChangeAuth);
        
        JSONArray bypassConfig = jsonObj.optJSONArray("antiHijackConfigs");
        if (bypassConfig != null) {
            antiHijackConfig = BypassConfig.parse(bypassConfig);
        }
        
        JSONObject hijackCheckPolicy = jsonObj.optJSONObject("hijackCheckPolicy");
        if (hijackCheckPolicy != null) {
            this.hijackCheckPolicy = DomainCheckConfig.parse(hijackCheckPolicy);
        }
        
        JSONObject routingPolicy = jsonObj.optJSONObject("routingPolicy");
        if (routingPolicy != null) {
            this.routingPolicy = RoutingPolicy.fromJson(routingPolicy);
        }
        
        JSONArray tcpPortWhiteList = jsonObj.optJSONArray("tcpPortWhiteList");
        if (tcpPortWhiteList != null) {
            this.tcpPortWhiteList = CrashRecord.parseIntList(tcpPortWhiteList);
        }
        
        String hlsHijackUrlRegex = ConfigDecoder.optDecoded(jsonObj, "hlsHijackUrlRegex", true);
        if (hlsHijackUrlRegex != null) {
            this.hlsHijackUrlRegex = hlsHijackUrlRegex;
        }
        this.bypassDnsHijack = jsonObj.optBoolean("bypassDnsHijack", this.bypassDnsHijack);
        // Unlike the neighbouring fields, these fall back to false, so omitting either key
        // switches it off.
        this.debug = jsonObj.optBoolean("debug", false);
        this.accessLogToUser = jsonObj.optBoolean("accesslogToUser", false);
        String rejectRegex = ConfigDecoder.optDecoded(jsonObj, "rejectUrlRegex", true);
        if (rejectRegex != null) {
            this.rejectUrlRegex = rejectRegex;
        }
        JSONObject tcpProbePolicyObj = jsonObj.optJSONObject("tcpProbePolicy");
        if (tcpProbePolicyObj != null) {
            this.tcpProbePolicy = ProbeSchedule.fromJson(tcpProbePolicyObj);
        } else {
            // An absent tcpProbePolicy resets to EMPTY rather than keeping the previous schedule.
            this.tcpProbePolicy = ProbeSchedule.EMPTY;
        }
		// Always returns true; failures surface only as thrown exceptions.
		return true;
	}
	
    /**
     * Both null and empty input restore the default signal.
     */
    private void setAntiAttackSignal(String signal) {
        antiAttackUrlRegex = (signal == null || signal.isEmpty()) ? defaultAntiAttackSignal : signal;
    }
	
    /**
     * Updates policies in place for whichever of _2g, _3g, _4g and wifi are present in the given
     * object.
     */
    private void parseNetworkPolicies(JSONObject obj) {
        JSONObject policy = obj.optJSONObject(net2gKey);
        if (policy != null) {
            policyOf(ServiceType.typeSecond).parse(policy);
        }

        policy = obj.optJSONObject(net3gKey);
        if (policy != null) {
            policyOf(ServiceType.typeThird).parse(policy);
        }

        policy = obj.optJSONObject(net4gKey);
        if (policy != null) {
            policyOf(4).parse(policy);
        }

        policy = obj.optJSONObject(wifiKey);
        if (policy != null) {
            policyOf(ServiceType.typeWifi).parse(policy);
        }
    }
    
    private void setSdkEnabled(boolean enabled) {
        sdkEnabled = enabled;
    }
    
    /**
     * Example: 120 replaces the interval, while 0 or -1 leaves it unchanged.
     */
    private void setAuthInterval(int interval) {
       authInterval = interval > 0 ? interval : authInterval;
    }
    
    private boolean isWifiServiceType() {
        return serviceType == ServiceType.typeWifi;
    }
    
    private boolean isDefaultServiceType() {
        return serviceType == ServiceType.typeDefault;
    }
    
    /**
     * Creates the list on first use. Duplicates are kept, because ArrayList.add does no checking.
     */
    private void addTcpPort(int port) {
        if (tcpPortWhiteList == null) {
            tcpPortWhiteList = new ArrayList<Integer>();
        }
        tcpPortWhiteList.add(port);
    }
    
    /**
     * Null when no routingPolicy was parsed.
     */
    public final ProbePolicy getRoutingTarget() {
        return routingPolicy != null ? routingPolicy.probePolicy : null;
    }
	
	public final boolean isRoutingEnabled() {
	    // Requires both a parsed routingPolicy and a non-zero optimizePolicy.
	    return routingPolicy != null && routingPolicy.optimizePolicy != 0;
	}
	
	/**
	 * Returns an empty string if logPolicy is null.
	 */
	public final String getLogReportUrl() {
	    return logPolicy != null ? logPolicy.getReportUrl() : "";
	}
	
	public final boolean hasTcpPortWhitelist() {
	    return tcpPortWhiteList != null && !tcpPortWhiteList.isEmpty();
	}
	
	/**
	 * False when no hijackCheckPolicy was parsed or it reports no domains.
	 */
	public final boolean isHijackCheckEnabled() {
	    return hijackCheckPolicy != null && hijackCheckPolicy.hasDomains();
	}

    public final boolean isAccessLogToUser() {
        return accessLogToUser;
    }

    public final String getHlsHijackUrlRegex() {
        return hlsHijackUrlRegex;
    }

    public final boolean isBypassDnsHijack() {
        return bypassDnsHijack;
    }

    public final String getRejectUrlRegex() {
        return rejectUrlRegex;
    }

    public final boolean isDebug() {
        return debug;
    }

    /**
     * Always returns an empty string.
     */
    public final String getEmptyHost() {
        boolean proxyDebug = ProxyConstants.DEBUG;
        return "";
    }
	
	/**
	 * Propagates the proxy state to every stored NetworkPolicy, including those for types without
	 * JSON settings.
	 */
	public final void onViaProxyChanged(boolean viaProxy) {
	    LogUtil.debug(logTag, "onViaProxyChanged: %b", Boolean.valueOf(viaProxy));
        final SparseArray<NetworkPolicy> policies = this.policies;
        final int size = policies.size();
        for (int i = 0; i < size; i++) {
            policies.valueAt(i).updateProxyState(viaProxy);
        }
	}

	public final ReportConfig getLogPolicy() {
		return logPolicy;
	}

    /**
     * port is autoboxed, so contains compares by Integer equality. The result is false when no
     * whitelist was set.
     */
    public final boolean containsTcpPort(int port) {
        return tcpPortWhiteList != null && tcpPortWhiteList.contains(port);
    }

    public final ProbeSchedule getTcpProbePolicy() {
        return tcpProbePolicy;
    }

	public final int getServiceType() {
		return serviceType;
	}

	public final boolean isServiceTypeTwo() {
		return serviceType == ServiceType.typeSecond;
	}

	public final boolean isServiceTypeThree() {
		return serviceType == ServiceType.typeThird;
	}

	public final boolean isShowToast() {
		return showToast;
	}

	public final String getFilteredUrlRegex() {
		return filteredUrlRegex;
	}

	public final String getAllowedUrlRegex() {
		return allowedUrlRegex;
	}

	public final int getHttpReadTimeout() {
		return httpReadTimeout;
	}

	public final boolean isDeleteExif() {
		return deleteExif;
	}

	public final long getExpiredTime() {
		return expiredTime;
	}

	public final String getPackageSuffix() {
		return packageSuffix;
	}

	public final String getAuthKey() {
		return authKey;
	}

	public final String getPicUrlRegex() {
		return picUrlRegex;
	}

	public final String getResizeUrlRegex() {
		return resizeUrlRegex;
	}

	public final String getResizeRate() {
		return resizeRate;
	}

	public final int getMaaBillingType() {
		return maaBillingType;
	}

	public final int getAuthInterval() {
		return authInterval;
	}

	public final String getAntiAttackUrlRegex() {
		return antiAttackUrlRegex;
	}

	public final boolean isSdkEnabled() {
		return sdkEnabled;
	}

	public final boolean isNetChangeAuth() {
		return netChangeAuth;
	}

	public final BypassConfig getAntiHijackConfig() {
		return antiHijackConfig;
	}

	/**
	 * Returns the live list itself, so changes made by a caller are visible to this config and are
	 * lost on the next platforms parse.
	 */
	public final List<PlatformConfig> getPlatforms() {
		return platforms;
	}

	public final DomainCheckConfig getHijackCheckPolicy() {
		return hijackCheckPolicy;
	}

	public final RoutingPolicy getRoutingPolicy() {
		return routingPolicy;
	}
}
