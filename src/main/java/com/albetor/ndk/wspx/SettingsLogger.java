/*
 * Static helpers that dump a Settings object to the verbose log under the tag "WSPX_SETTING" and
 * append host entries to its parallel per-backend lists. Every logged line starts with a bracketed
 * label chosen from the networkType code, and string values go through logLine so a null prints as
 * "is null" rather than an empty value. applySettings adds one element to each of seven Settings
 * lists, the lists whose counts logSettings compares before walking them by index. Subclasses must
 * supply listNames and loadData.
 */
package com.albetor.ndk.wspx;

import com.albetor.sdk.core.Logger;

public abstract class SettingsLogger  {
  /**
   * Mutable holder for one backend entry; its public fields are copied into Settings by
   * applySettings.
   */
  public static final class HostSetting {
	public String altUrl;
	public ProtocolType proxyType;
	public int priority;
	public ProxyType networkType;
	public String host;
	public String name;
	public String rootUrl;

	/**
	 * Default entry for a host: empty strings, priority 0, no protocol and the BYPASS route.
	 */
	public static HostSetting createDefault(String host) {
      HostSetting setting = new HostSetting();
      setting.host = host;
      setting.name = "";
      setting.rootUrl = "";
      setting.altUrl = "";
      setting.priority = 0;
      setting.networkType = ProxyType.BYPASS;
      setting.proxyType = ProtocolType.PROTO_NONE;
      return setting;
    }
	
	/**
	 * Identical to createDefault except the route is REJECT, so a host given this entry gets the
	 * rejecting route.
	 */
	public static HostSetting createFallback(String host) {
	      HostSetting setting = new HostSetting();
	      setting.host = host;
	      setting.name = "";
	      setting.rootUrl = "";
	      setting.altUrl = "";
	      setting.priority = 0;
	      setting.networkType = ProxyType.REJECT;
	      setting.proxyType = ProtocolType.PROTO_NONE;
	      return setting;
	 }
  }
  
  /**
   * Logs every setting on its own line prefixed with the label from workModeLabel, e.g.
   * networkType 1 gives lines starting "[WIFI]". Object values are joined with string
   * concatenation, so a null prints as "null" there, while logLine values print "is null".
   */
  protected static void logSettings(Settings settings, int networkType) {
    String str = workModeLabel(networkType);
    Logger.verbose("WSPX_SETTING", str + " workMode: " + settings.getMode());
    logLine(str, "appName", settings.getUsername());
    logLine(str, "localIp", settings.getHost());
    Logger.verbose("WSPX_SETTING", str + " localPort: " + settings.getPortValue());
    logLine(str, "accesslog", settings.getToken());
    Logger.verbose("WSPX_SETTING", str + " httpReadTimeout: " + settings.getIdleTimeout());
    // Only whether the auth key is present is logged, never its value.
    logLine(str, "authkey", settings.getRealm() == null ? null : "******");
    logLine(str, "crc32", settings.getPassword());
    Logger.verbose("WSPX_SETTING", str + " reserve exif: " + settings.isVerbose());
    logLine(str, "resize url regex", settings.getUrl());
    logLine(str, "mproxy url regex", settings.getEndpoint());
    Logger.verbose("WSPX_SETTING", str + " resize rate: " + settings.getRate());
    Logger.verbose("WSPX_SETTING", str + " compressionType: " + settings.getCompression());
    Logger.verbose("WSPX_SETTING", str + " bypassRemoteProxy: " + settings.isEnabled());
    Logger.verbose("WSPX_SETTING", str + " forceGzip: " + settings.isDebug());
    Logger.verbose("WSPX_SETTING", str + " useWebp: " + settings.isKeepAlive());
    Logger.verbose("WSPX_SETTING", str + " spdyInitWindow: " + settings.getBufferSize());
    logLine(str, "debug log path", settings.getDns());
    Logger.verbose("WSPX_SETTING", str + " routingOptimizePolicy: " + settings.getProtocol());
    Logger.verbose("WSPX_SETTING", str + " routingScaleTimespan: " + settings.getHeartbeat());
    logLine(str, "dynamicUrlRegex", settings.getUri());
    // Exclude, flag and include are read at the same index i, so the three lists are treated as
    // parallel up to the exclude count.
    for(int i1 = 0;i1 < settings.getExcludeCount();i1++){
    	logLine(str, "sourceHost", settings.getExclude(i1));
        logLine(str, "sourceIsCname", String.valueOf(settings.isFlag(i1)));
        logLine(str, "sourceIps", settings.getInclude(i1));
    }
    Logger.verbose("WSPX_SETTING", "  ");
    int v2 = settings.getLabelCount();
    Logger.verbose("WSPX_SETTING", str + " BackendList count: " + v2);
    int v3 = settings.getHostCount();
    int v4 = settings.getAliasCount();
    int v5 = settings.getPortCount();
    int v6 = settings.getNameCount();
    int v7 = settings.getRouteCount();
    // Compares six of the backend list counts; a mismatch only produces a debug message, and the
    // loop below still runs up to the label count v2.
    if(v2 != v3 || (v3 != v4 || (v4 != v5 || (v5 != v6 || v6 != v7)))) {
      Logger.debug("WSPX_SETTING", "%s backend count not equals", str);
    }
    // Each pass prints one backend across the parallel lists, e.g. i2 = 0 logs label 0, alias 0,
    // port 0 and so on, followed by a blank separator line.
    for(int i2 = 0;i2 < v2;i2++) {
      Logger.verbose("WSPX_SETTING", str + " backend_id: " + i2);
      logLine(str, "prefix", settings.getLabel(i2));
      logLine(str, "host", settings.getAlias(i2));
      Logger.verbose("WSPX_SETTING", str + " port: " + settings.getPort(i2));
      logLine(str, "regex", settings.getName(i2));
      Logger.verbose("WSPX_SETTING", str + " protocol: " + settings.getRoute(i2));
      logLine(str, "backupHostIp", settings.getPath(i2));
      Logger.verbose("WSPX_SETTING", str + " bill type: " + settings.getHostAt(i2));
      Logger.verbose("WSPX_SETTING", " ");
    }
    Logger.verbose("WSPX_SETTING", str + " DnsForceAntiHijackRegex: " + settings.getNote());
    // One numbered line per tag, e.g. "TcpSpeedDetectUrl[0]: ..." for the first.
    for (int i3 = 0;i3 < settings.getTagCount(); ++i3) {
      Logger.verbose("WSPX_SETTING", str + " TcpSpeedDetectUrl[" + i3 + "]: " + settings.getTag(i3));
    }
    Logger.verbose("WSPX_SETTING", str + " TcpSpeedDetectTimespan: " + settings.getRetryCount());
    Logger.verbose("WSPX_SETTING", "}");
    Logger.verbose("WSPX_SETTING", " ");
  }
  
  /**
   * Appends one element to each of seven lists, so their counts grow together; the field-to-list
   * pairing is not name for name, e.g. name goes to the label list and host to the name list,
   * matching how logSettings prints them.
   */
  protected static void applySettings(Settings settings, HostSetting hostSetting) {
      settings.addLabel(hostSetting.name);
      settings.addHost(hostSetting.proxyType);
      settings.addAlias(hostSetting.rootUrl);
      settings.addPort(hostSetting.priority);
      settings.addRoute(hostSetting.networkType);
      settings.addName(hostSetting.host);
      settings.addPath(hostSetting.altUrl);
  }
  
  /**
   * A null value is logged as "<label> <key> is null", otherwise as "<label> <key>: <value> " with
   * a trailing space.
   */
  private static void logLine(String label, String key, String value) {
	    if (value == null) { 
	      Logger.verbose("WSPX_SETTING", "%s %s is null", label, key); 
	    } else { 
	      Logger.verbose("WSPX_SETTING", "%s %s: %s ", label, key, value); 
        }
  }
  
  /**
   * Prints the same work-mode label followed by an arrow line, marking the start of a settings
   * block.
   */
  protected static void logSectionHeader(int networkType) {
    Logger.verbose("WSPX_SETTING", "%s ===================================>", workModeLabel(networkType));
  }
  
  /**
   * Code 0 gives "[NONE:3G]", 1 to 4 give "[WIFI]", "[2G]", "[3G]" and "[4G]", and any other
   * value, e.g. 7 or -1, gives "[UNKNOWN]" instead of throwing.
   */
  private static String workModeLabel(int networkType) {
    String str;
    switch (networkType) {
      case 0:
        str = "[NONE:3G]";
        break;
      case 1:
        str = "[WIFI]";
        break;
      case 2:
        str = "[2G]";
        break;
      case 3:
        str = "[3G]";
        break;
      case 4:
        str = "[4G]";
        break;
      default:
        str = "[UNKNOWN]";
    }
    return str;
  }

  /**
   * Left to subclasses; loadData takes an int index.
   */
  public abstract String[] listNames();
  public abstract byte[] loadData(int i);
}
