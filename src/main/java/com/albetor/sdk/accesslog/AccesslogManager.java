/*
 * Single shared entry point that pairs one dispatcher, created with the instance, with at most one
 * reader at a time. init builds a reader only when none exists, and start and stop act on it. stop
 * discards the reader, so a later init can use a different path.
 */
package com.albetor.sdk.accesslog;

import com.albetor.sdk.core.Logger;

// Singleton that owns the access log reader and the dispatcher feeding its listeners.
public final class AccesslogManager {

    private static final String TAG = Logger.formatTag("Accesslog");

    public static AccesslogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final AccesslogDispatcher dispatcher;
    private AccesslogReader reader;

    private AccesslogManager() {
        dispatcher = new AccesslogDispatcher();
    }

    public final void addListener(final LogListener listener) {
        // Nulls are dropped here because the dispatcher itself stores whatever it is given.
        if (listener != null) {
            dispatcher.addListener(listener);
        }
    }

    public final void removeListener(final LogListener listener) {
        dispatcher.removeListener(listener);
    }

    public final void init(final String path) {
        Logger.verbose(TAG, "init accesslogPath: %s", path);
        // A second init while a reader exists ignores the new path; stop has to run first.
        if (reader == null) {
            reader = new AccesslogReader(path, dispatcher);
        }
    }

    public final boolean isPathChanged(final String path) {
        // True when no reader exists or its base path differs ignoring case; a null path also
        // yields true.
        return reader == null || !reader.getPath().equalsIgnoreCase(path);
    }

    public final void start() {
        if (reader != null) {
            reader.start();
        }
    }

    public final void stop() {
        if (reader != null) {
            reader.stop();
            reader = null;
        }
    }

    private static final class SingletonHolder {
        private static AccesslogManager INSTANCE = new AccesslogManager();
    }
}
