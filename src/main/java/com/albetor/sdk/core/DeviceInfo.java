/*
 * Gathers device and app identifiers through Build fields and DeviceUtils, and hands them out
 * through getters. The constructor that takes a Context fills every field once. The no-argument
 * constructor keeps only the Build fields and puts placeholders everywhere else. The user agent
 * starts out equal to the app version, and applyEventSuffix can later put a configured suffix
 * after it. The IMSI is not stored: it is read again on every call, using the kept context.
 */
package com.albetor.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.albetor.sdk.config.MaaConfig;
import com.albetor.sdk.util.DeviceUtils;

public final class DeviceInfo {
  private final String serial;
  private String model;
  private String manufacturer;
  private String osVersion;
  private String appVersion;
  private String imei;
  private String deviceId;
  private String macAddress;
  private String androidId;
  private String userAgent;
  private String packageName;
  private String networkOperator;
  private int screenWidth;
  private int screenHeight;
  private final Context context;

  /**
   * With no context, the IMEI and Android ID stay "unknown", the screen size stays 0*0, the string
   * fields stay empty, and getImsi answers "unknown".
   */
  public DeviceInfo() {
    this.osVersion = android.os.Build.VERSION.RELEASE;
    this.model = android.os.Build.MODEL;
    this.manufacturer = android.os.Build.MANUFACTURER;
    this.imei = "unknown";
    this.androidId = "unknown";
    this.screenWidth = 0;
    this.screenHeight = 0;
    this.appVersion = "";
    // appVersion was set just above, so userAgent starts as "". Reversing these two lines would
    // leave userAgent null.
    this.userAgent = appVersion;
    this.packageName = "";
    this.networkOperator = "";
    this.macAddress = "";
    this.serial = "";
    this.context = null;
    this.deviceId = "";
  }

  public DeviceInfo(Context context) {
    this.context = context;
    this.appVersion = DeviceUtils.getAppVersion(context);
    // The user agent starts as the bare app version; appendUserAgent later replaces it with the
    // version plus a suffix.
    this.userAgent = appVersion;
    this.packageName = DeviceUtils.getPackageName(context);
    this.networkOperator = DeviceUtils.getNetworkOperator(context);

    this.macAddress = DeviceUtils.getMacAddress(context);
    this.osVersion = android.os.Build.VERSION.RELEASE;
    this.model = android.os.Build.MODEL;
    this.manufacturer = android.os.Build.MANUFACTURER;

    // IMEI
    this.imei = DeviceUtils.getImei(context, "unknown");

    // Android ID
    this.androidId = DeviceUtils.getAndroidId(context, "unknown");

    // The width and height are pixel counts; getResolution joins them as, for example,
    // "1080*1920".
    DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);

    this.screenWidth = dm.widthPixels;
    this.screenHeight = dm.heightPixels;
    String serial = DeviceUtils.getSerial(context);
    // A null serial is stored as "", so getSerial never returns null on this path.
    if (serial == null) serial = "";
    this.serial = serial;
  }

  public final void applyEventSuffix(MaaConfig maaConfig) {
    String packageSuffix = maaConfig.getPackageSuffix();
    // A null or empty suffix leaves the user agent as it is.
    if (!TextUtils.isEmpty(packageSuffix)) {
      appendUserAgent(packageSuffix);
    }
  }

  public final void appendUserAgent(String suffix) {
    // The result is built from appVersion, not from the current userAgent, so calls don't stack:
    // version "2.1" with suffix "_x", applied twice, still gives "2.1_x".
    this.userAgent = appVersion + suffix;
  }

  public final String getModel() {
    return model;
  }

  public final String getManufacturer() {
    return manufacturer;
  }

  public final String getPlatform() {
    // For example, RELEASE "10" gives "android/10".
    return "android/" + osVersion;
  }

  public final String getImei() {
    return imei;
  }

  /** The subscriber id, "unknown" when it can't be read. */
  public final String getImsi() {
    // The IMSI is read fresh on each call rather than cached, so it always reflects the current
    // state.
    return context == null ? "unknown" : DeviceUtils.getImsi(context, "unknown");
  }

  public final String getAndroidId() {
    return androidId;
  }

  public final String getResolution() {
    return screenWidth + "*" + screenHeight;
  }

  public final int getScreenWidth() {
    return screenWidth;
  }

  public final int getScreenHeight() {
    return screenHeight;
  }

  public final String getMacAddress() {
    return macAddress;
  }

  public final String getPackageName() {
    return packageName;
  }

  public final String getUserAgent() {
    return userAgent;
  }

  public final String getAppVersion() {
    return appVersion;
  }

  // loaded lazily on first access
  public final String getDeviceId() {
    if (deviceId == null) {
      this.deviceId = DeviceUtils.getDeviceId(this.context);
    }
    return deviceId;
  }

  public final String getSerial() {
    return serial;
  }

  /**
   * Repeats the constructor's system reads. serial is final, so it cannot be refreshed here.
   */
  private void refreshSystemInfo(Context context) {
    this.osVersion = android.os.Build.VERSION.RELEASE;
    this.model = android.os.Build.MODEL;
    this.manufacturer = android.os.Build.MANUFACTURER;

    // IMEI
    this.imei = DeviceUtils.getImei(context, "unknown");

    // Android ID
    this.androidId = DeviceUtils.getAndroidId(context, "unknown");

    DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);

    this.screenWidth = dm.widthPixels;
    this.screenHeight = dm.heightPixels;
  }

  private void refreshAppInfo(Context context) {
    this.appVersion = DeviceUtils.getAppVersion(context);
    // Resets the user agent to the bare version and drops any appended suffix, so applyEventSuffix
    // must run again afterwards.
    this.userAgent = appVersion;
    this.packageName = DeviceUtils.getPackageName(context);
    this.networkOperator = DeviceUtils.getNetworkOperator(context);
    this.macAddress = DeviceUtils.getMacAddress(context);
  }

  private String getNetworkOperator() {
    return networkOperator;
  }

  private String getOsVersion() {
    return osVersion;
  }

  private void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  private void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }
}
