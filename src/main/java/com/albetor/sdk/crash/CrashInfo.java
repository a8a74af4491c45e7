package com.albetor.sdk.crash;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One crash kept by CrashStore until it is sent: an id, the time, the crash record (summary and
 * stack), whether the SDK caught it itself, and an optional message.
 */
public final class CrashInfo {
    private final UUID id;
    private final long time;
    private final CrashRecord record;
    private final boolean handled;
    private String message;

    private CrashInfo(UUID id, long time, CrashRecord record, boolean handled) {
        this.id = id;
        this.time = time;
        this.record = record;
        this.handled = handled;
    }

    /** A native crash, from the text the native proxy reported. */
    public CrashInfo(String nativeMessage) {
        this(UUID.randomUUID(), System.currentTimeMillis(), new CrashRecord(nativeMessage), false);
    }

    public CrashInfo(Throwable throwable) {
        this(throwable, false);
    }

    public CrashInfo(Throwable throwable, boolean handled) {
        this(UUID.randomUUID(), System.currentTimeMillis(), new CrashRecord(throwable), handled);
    }

    public final UUID getId() {
        return id;
    }

    public final void setMessage(String message) {
        this.message = message;
        record.setExtra(message);
    }

    public final StackInfo getStackInfo() {
        return new StackInfo(record.getStack());
    }

    /** A crash with nothing in it (an empty native message) is not sent. */
    public final boolean shouldReport() {
        return !TextUtils.isEmpty(record.getSummary());
    }

    public final String serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id.toString());
            json.put("time", time);
            json.put("handled", handled);
            json.put("crash", record.toJson());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CrashInfo deserialize(String serialized) throws JSONException {
        JSONObject json = new JSONObject(serialized);
        CrashInfo crash = new CrashInfo(UUID.fromString(json.getString("id")), json.getLong("time"),
                CrashRecord.fromJson(json.getJSONObject("crash")), json.optBoolean("handled"));
        crash.message = crash.record.getExtra();
        return crash;
    }

    /** The stack trace text of a crash. */
    public static final class StackInfo {
        private final String stackTrace;

        StackInfo(String stackTrace) {
            this.stackTrace = stackTrace;
        }

        public final String getStackTrace() {
            return stackTrace;
        }
    }
}
