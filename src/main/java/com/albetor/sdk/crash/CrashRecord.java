/*
 * Holds one crash as three strings: a one-line summary, a full stack text and an optional extra
 * note. A record is built from a raw message, from a Throwable or from a JSON object read by
 * fromJson, and toJson writes the same keys back, so the two round-trip. The static helpers turn
 * JSON arrays into Java lists and back, skipping entries that cannot be read.
 */
package com.albetor.sdk.crash;

import android.text.TextUtils;

import com.albetor.sdk.log.DebugLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashRecord {
    private String summary;
    private String stack;
    private String extra;

    /**
     * Leaves all three fields null, unlike the other constructors, which start them as empty
     * strings.
     */
    public CrashRecord() {

    }

    /**
     * The summary is the text before the first newline. For example, "java.lang.NPE: x\n\tat A.b"
     * gives the summary "java.lang.NPE: x" and keeps the whole message as the stack. A null or
     * empty message leaves all fields empty.
     */
    public CrashRecord(String msg) {
        summary = "";
        stack = "";
        extra = "";
        if (!TextUtils.isEmpty(msg)) {
            int pos = msg.indexOf("\n");
            if (pos != -1) {
                summary = msg.substring(0, pos);
            } else {
                summary = msg;
            }
            stack = msg;
            DebugLog.verbose("summary: " + summary);
        }
    }

    private CrashRecord(String summary, String stack) {
        this.extra = "";
        this.summary = summary;
        this.stack = stack;
    }

    /**
     * The summary is the class name plus the message when one exists. For example, an
     * IllegalStateException("bad") gives "java.lang.IllegalStateException: bad".
     */
    public CrashRecord(Throwable exception) {
        summary = "";
        stack = "";
        extra = "";
        String name = exception.getClass().getName();
        if (exception.getMessage() != null) {
            summary = name + ": " + exception.getMessage();
        } else {
            summary = name;
        }
        stack = stackTraceString(exception);
        if (stack == null) {
            stack = "";
        }
    }

    /**
     * A missing "summary" or "stack" key reads as an empty string, because optString returns "" by
     * default.
     */
    public static CrashRecord fromJson(JSONObject serialized) {
        String summary = serialized.optString("summary");
        String stack = serialized.optString("stack", "");
        CrashRecord r = new CrashRecord(summary, stack);
        r.extra = serialized.optString("extra", "");
        return r;
    }

    /**
     * Prints the trace into memory and keeps at most 20 * 1024 = 20480 characters. A
     * 30000-character trace is cut to its first 20480.
     */
    private static String stackTraceString(Throwable exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        pw.close();
        String fullStack = sw.toString();
        if (fullStack.length() > 20 * 1024) {
            return fullStack.substring(0, 20 * 1024);
        } else {
            return fullStack;
        }
    }

    /**
     * Any element that getInt cannot convert is dropped without notice, so the result may be
     * shorter than the array.
     */
    public static List<Integer> parseIntList(JSONArray array) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                list.add(array.getInt(i));
            } catch (JSONException e) {
            }
        }
        return list;
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        for (String item : list) {
            try {
                jsonArray.put(item);
            } catch (Exception e) {
                DebugLog.verbose("JSONUtils", "stringListtoJSONArray error", e);
            }
        }
        return jsonArray;
    }

    private static void fillStrings(List<String> list, JSONArray array) {
        for (int i = 0; i < array.length(); ++i) {
            try {
                list.add(array.getString(i));
            } catch (JSONException e) {
            }
        }
    }

    public static List<String> parseStringList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                list.add(array.getString(i));
            } catch (JSONException e) {
            }
        }
        return list;
    }

    public final String getStack() {
        return stack;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getSummary() {
        return summary;
    }

    /**
     * The "extra" key is written only when extra is non-empty, which matches fromJson's default of
     * "".
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("summary", summary);
        if (!TextUtils.isEmpty(extra)) {
            object.put("extra", extra);
        }
        object.put("stack", stack);
        return object;
    }
}
