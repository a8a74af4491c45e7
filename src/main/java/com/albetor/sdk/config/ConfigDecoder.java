/*
 * Reads Base64-encoded string values from a JSON object and decodes them to text, logging rather
 * than throwing when a value is missing or cannot be decoded.
 */
package com.albetor.sdk.config;

import android.util.Base64;

import org.json.JSONObject;

import com.albetor.sdk.core.Logger;

public final class ConfigDecoder {
    private static final String TAG = Logger.formatTag("ConfigUtils");

    /**
     * Any failure is logged and reported and yields null; decoded bytes become a String in the
     * platform default charset.
     */
    private static String decodeBase64(String base64Value) {
        String decoded = null;
        try {
            byte[] data = Base64.decode(base64Value, Base64.DEFAULT);
            decoded = new String(data);
        } catch (Throwable cause) {
            Logger.verbose(TAG, "decode from base64 error", cause);
            com.albetor.sdk.crash.Logger.getInstance().logThrowable(cause);
        }
        return decoded;
    }


    /**
     * Yields null for a missing key, an empty value unchanged, otherwise the decoded text, or null
     * when decoding fails.
     */
    public static String optDecoded(JSONObject json, String key, boolean ignore) {
        String value = json.optString(key, null);
        if (value == null) {
            Logger.debug(TAG, "%s not found", key);
        } else if (value.length() == 0) {
            // ignored
        } else {
            value = decodeBase64(value);
            if (value == null) {
                Logger.debug(TAG, "%s base64 parse failed", key);
            }
        }
        return value;
    }
}
