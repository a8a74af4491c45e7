/*
 * Reads single fields from an org.json object, catching the JSONException for a missing or
 * mistyped key and returning a fallback; also shares one Gson instance.
 */
package com.veldania.priritor.common.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    private static Gson gson = new Gson();

    public static String getString(JSONObject job, String name) {
        String value = "";
        try {
            value = job.getString(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static int getInt(JSONObject job, String name) {
        // -1 doubles as the not-found marker, so a stored -1 reads the same as an absent key.
        int value = -1;
        try {
            value = job.getInt(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static long getLong(JSONObject job, String name) {
        long value = -1;
        try {
            value = job.getLong(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static Gson getGson() {
        return gson;
    }

}
