/*
 * Persists SDK state (auth times and results, last IPs, config, counters and flags) in one
 * SharedPreferences file. Each public getter or setter maps to a fixed key and goes through the
 * nested PrefsStorage. PrefsStorage turns every value into a string with String.valueOf, encrypts
 * it with StringCipher and commits it; on reading, it decrypts the string and parses it back. A
 * missing or unparsable value falls back to a default. The join helpers are stand-alone string
 * utilities that don't touch storage.
 */
package com.albetor.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.albetor.sdk.util.StringCipher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PreferenceStore {
    private static final String preferenceName = "matosdk_preference";

    private static final String authTime = "auth_time";
    private static final String authFailTime = "auth_fail_time";
    private static final String authResult = "auth_result";
    private static final String appExistTime = "app_exist_time";
    private static final String networkErrorMark = "network_error_mark";
    private static final String appUrlCounts = "app_url_counts";
    private static final String startUpFail = "start_up_fail";
    private static final String ndkCrashMark = "ndk_crash_mark";
    private static final String lastSucDspIp = "last_suc_dsp_ip";
    private static final String lastSucAuthIp = "last_suc_auth_ip";
    private static final String config = "config";
    private static final String wsgSupport = "wsg_support";

    /**
     * This same key is used to encrypt every value written and to decrypt every value read.
     */
    private static final String encryptionKey = "PREFERENCE_KEY_PLACEHOLDER";

    private PrefsStorage storage;

    private static PreferenceStore instance;

    public PreferenceStore() {
    }

    private PreferenceStore(Context context, String preferenceSuffix) {
        // The suffix "x" gives the file "matosdk_preference_x"; an empty suffix gives the base
        // name.
        storage = new PrefsStorage(context, preferenceSuffix.equals("") ? preferenceName : preferenceName + "_" + preferenceSuffix, encryptionKey);
    }

    public static PreferenceStore getInstance(Context context, String preferenceSuffix) {
        // Not synchronized. The first call's context and suffix decide the file, and later calls
        // return that same instance even when they pass a different suffix.
        if (instance == null) instance = new PreferenceStore(context, preferenceSuffix);
        return instance;
    }

    public final long getAuthTime() {
        // A missing or unparsable value reads as 100.
        return storage.getLong(authTime, 100);
    }

    public final boolean setAuthTime(long time) {
        return storage.putLong(authTime, time);
    }

    public final String getAuthFailTime() {
        return storage.getString(authFailTime, "");
    }

    public final boolean setAuthFailTime(String authFailTimeString) {
        return storage.putString(authFailTime, authFailTimeString);
    }

    // the passed default is ignored; a missing value yields 2
    public final int getAuthResult(int defaultValue) {
        return storage.getInt(authResult, 2);
    }

    public final boolean setAuthResult(int authResultData) {
        return storage.putInt(authResult, authResultData);
    }

    // app 一共存在时间
    public final long getAppExistTime() {
        return storage.getLong(appExistTime, 0);
    }

    public final void setAppExistTime(long time) {
        storage.putLong(appExistTime, time);
    }

    // 网络状况记录
    public final boolean isNetworkErrorMark() {
        return storage.getBoolean(networkErrorMark, false);
    }

    private void setNetworkErrorMark(boolean mark) {
        storage.putBoolean(networkErrorMark, mark);
    }

    // app url count
    public final long getAppUrlCounts() {
        return storage.getLong(appUrlCounts, 0);
    }

    public final void setAppUrlCounts(long count) {
        storage.putLong(appUrlCounts, count);
    }

    // start up fail
    private String getStartUpFail() {
        return storage.getString(startUpFail, "");
    }

    public final void setStartUpFail(String data) {
        storage.putString(startUpFail, data);
    }

    // ndk crash
    public final boolean isNdkCrashMark() {
        return storage.getBoolean(ndkCrashMark, false);
    }

    public final void setNdkCrashMark(boolean mark) {
        storage.putBoolean(ndkCrashMark, mark);
    }

    // last suc dsp ip
    public final String getLastSucDspIp(String defaultValue) {
        // defaultValue comes back both when the key is absent and when the stored value decrypts
        // to an empty string.
        return storage.getString(lastSucDspIp, defaultValue);
    }

    public final boolean setLastSucDspIp(final String ip) {
        return storage.putString(lastSucDspIp, ip);
    }


    // last auth ip
    public final String getLastSucAuthIp(String defaultValue) {
        return storage.getString(lastSucAuthIp, defaultValue);
    }

    public final boolean setLastSucAuthIp(final String ip) {
        return storage.putString(lastSucAuthIp, ip);
    }

    // config
    public final String getConfig() {
        return storage.getString(config, "");
    }

    public final void setConfig(final String cfg) {
        storage.putString(config, cfg);
    }

    // wsg support
    public final int getWsgSupport(int defaultValue) {
        return storage.getInt(wsgSupport, defaultValue);
    }

    public final void setWsgSupport(int wsgPortNum) {
        storage.putInt(wsgSupport, wsgPortNum);
    }

    /**
     * Every element is followed by the separator, including the last: ["a","b"] with "," gives
     * "a,b,". An empty list gives "".
     */
    public static String joinStrings(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append(str).append(separator);
        }
        return sb.toString();
    }

    public static String joinMultiValueMap(Map<String, List<String>> map, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // Only the first value of each key is written, and a key whose list is empty makes
            // get(0) throw IndexOutOfBoundsException. Entry order follows the map's own iteration
            // order.
            sb.append(entry.getKey()).append(":").append(entry.getValue().get(0)).append(separator);
        }
        return sb.toString();
    }

    public static String joinIntegers(List<Integer> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // A null element is appended as "null".
        for (Integer str : list) {
            sb.append(str).append(separator);
        }
        return sb.toString();
    }

    private static String joinMap(Map<String, String> map, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append(separator);
        }
        return sb.toString();
    }

    private static String buildPreferenceName(String preferenceSuffix) {
        return preferenceSuffix.equals("") ? preferenceName : preferenceName + "_" + preferenceSuffix;
    }

    /**
     * Every write goes putString → encodeValue → commitString, and every read goes readValue →
     * decodeValue before the typed parse. Numbers and booleans are stored in their String.valueOf
     * form.
     */
    static final class PrefsStorage {

        private final SharedPreferences prefs;
        /**
         * One editor is created up front and shared by all writes; the lock keeps each put and its
         * commit together.
         */
        private final SharedPreferences.Editor editor;
        private final String encryptionKey;
        private final Lock lock = new ReentrantLock();

        public PrefsStorage(Context context, String name, String encyrptionKey) {
            this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
            this.encryptionKey = encyrptionKey;
        }

        private float getFloat(String key, float defaultValue) {
            float result = defaultValue;
            try {
                result = Float.parseFloat(readValue(key));
            } catch (NumberFormatException e) {
            }
            return result;
        }

        public int getInt(String key, int defaultValue) {
            int result = defaultValue;
            try {
                // A missing key makes readValue return null. Integer.parseInt(null) then throws
                // NumberFormatException, so the default is returned. A stored "abc" or an
                // out-of-range value takes the same path.
                result = Integer.parseInt(readValue(key));
            } catch (NumberFormatException e) {
            }
            return result;
        }

        public long getLong(String key, long defaultValue) {
            long result = defaultValue;
            try {
                // The parse works the same way as getInt: "9999999999999999999" overflows a long,
                // throws, and yields the default.
                result = Long.parseLong(readValue(key));
            } catch (NumberFormatException e) {
            }
            return result;
        }

        public String getString(String key, String defaultValue) {
            String result = readValue(key);
            // An empty decrypted value is treated like a missing one and yields the default.
            if (!TextUtils.isEmpty(result)) {
                return result;
            } else {
                return defaultValue;
            }
        }

        // a missing value always reads as false
        public boolean getBoolean(String key, boolean defaultValue) {
            boolean result = defaultValue;
            String value = readValue(key);
            if (TextUtils.isEmpty(value)) {
                return false;
            } else {
                // parseBoolean gives true only for "true", ignoring case. Any other stored text
                // reads as false, even when defaultValue is true.
                result = Boolean.parseBoolean(value);
            }
            return result;
        }

        public boolean putInt(String key, int value) {
            return putString(key, String.valueOf(value));
        }

        public boolean putLong(String key, long value) {
            return putString(key, String.valueOf(value));
        }

        private boolean putFloat(String key, float value) {
            return putString(key, String.valueOf(value));
        }

        public boolean putString(String key, String value) {
            String cipherText = encodeValue(value);
            // When encryption yields null, nothing is written and the caller gets false.
            if (cipherText == null) {
                return false;
            } else {
                return commitString(key, cipherText);
            }
        }

        public boolean putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        private String readValue(String key) {
            String stored;
            // An empty stored string counts as missing and gives null without being passed to
            // decrypt.
            return TextUtils.isEmpty(stored = this.prefs.getString(key, "")) ? null : this.decodeValue(stored);
        }

        private String encodeValue(String plainText) {
            return StringCipher.encrypt(plainText, encryptionKey);
        }

        private String decodeValue(String cipherText) {
            return StringCipher.decrypt(cipherText, this.encryptionKey);
        }

        /**
         * The lock stops another thread's putString from slipping in between this putString and
         * commit on the shared editor. commit writes synchronously and reports whether the write
         * succeeded.
         */
        private boolean commitString(String key, String value) {
            this.lock.lock();

            boolean committed;
            try {
                this.editor.putString(key, value);
                committed = this.editor.commit();
            } finally {
                this.lock.unlock();
            }

            return committed;
        }
    }

}
