/*
 * Wraps Android SharedPreferences behind a lazily created singleton that stores strings, numbers,
 * booleans and Gson-serialized objects. setContext has to run first; every accessor then resolves
 * a preference file named after the app_name string resource plus a suffix. String, long and
 * boolean calls pick the file from the id argument, while the int, object and global calls always
 * land in the file with suffix 0. Writes go through commit, so each put blocks until the value is
 * saved.
 */
package com.veldania.priritor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.veldania.priritor.common.R;

import java.lang.reflect.Type;

public final class PreferenceHelper {
    /**
     * Created on first getInstance without locking, so the context and Gson are shared by all
     * callers.
     */
    private static PreferenceHelper INSTANCE = null;

    public static PreferenceHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferenceHelper();
        }
        return INSTANCE;
    }

    private Context context;
    private SharedPreferences prefs;
    private Gson gson = new Gson();

    /**
     * Needed before any get or put; without it each accessor throws IllegalStateException.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Opens app name plus id, e.g. id 7 selects the app name followed by 7, and caches the result
     * in prefs on every call.
     */
    private SharedPreferences getPrefs(long id) {
        if (context == null) {
            throw new IllegalStateException("Must call "
                    + this.getClass().getName() + ".initContext befor this!!!");
        }
        String name = context.getResources().getString(R.string.app_name);
        prefs = context.getSharedPreferences(name + id, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Ignores id: app name plus the string 0 is the same file getPrefs(0) opens, here in
     * multi-process mode.
     */
    private SharedPreferences getDefaultPrefs(long id) {
        if (context == null) {
            throw new IllegalStateException("Must call "
                    + this.getClass().getName() + ".initContext befor this!!!");
        }
        String name = context.getResources().getString(R.string.app_name);
        prefs = context.getSharedPreferences(name + "0",
                Context.MODE_MULTI_PROCESS);
        return prefs;
    }

    public final void putString2(long id, String key, String value) {
        Editor editor = getPrefs(id).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void putString(long id, String key, String value) {
        putString2(id, key, value);
    }

    public final void putGlobalString(long id, String key, String value) {
        Editor editor = getDefaultPrefs(0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void putInt(long id, String key, int value) {
        Editor editor = getPrefs(0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putLong(long id, String key, long value) {
        Editor editor = getPrefs(id).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public final void putBoolean(long id, String key, boolean value) {
        Editor editor = getPrefs(id).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final boolean getBoolean2(long id, String key, boolean value) {
        return getPrefs(id).getBoolean(key, value);
    }

    public final String getString2(long id, String key, String value) {
        return getPrefs(id).getString(key, value);
    }

    /**
     * Any read failure is printed and yields an empty string rather than the supplied default.
     */
    public final String getGlobalString(long id, String key, String value) {
        SharedPreferences prefer = getDefaultPrefs(0);
        String strs = "";
        try {
            strs = prefer.getString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strs;
    }

    public final int getInt2(long id, String key, int value) {
        return getPrefs(0).getInt(key, value);
    }

    public final long getLong2(long id, String key, long value) {
        return getPrefs(id).getLong(key, value);
    }

    public final void putObject(String key, Object object) {
        getPrefs(0).edit().putString(key, gson.toJson(object)).commit();
    }

    /**
     * 获得单个对象 <br>
     * 使用方法Type type = new TypeToken<List<Object>>(){}.getType(); <br>
     * List<Object> obj = (List<Object>)PreferenceHelper.getInstance().getObject("key",
     * type);
     */
    public final Object getObject(String key, Type typeOfT) {
        // A missing key hands Gson an empty string; typeOfT must match what putObject stored.
        String json = getPrefs(0).getString(key, "");
        return gson.fromJson(json, typeOfT);
    }

}
