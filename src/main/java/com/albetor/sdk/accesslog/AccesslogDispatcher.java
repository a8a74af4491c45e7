/*
 * Fans access-log lines out to registered listeners on one dedicated HandlerThread. Adding a
 * listener, removing one and logging a line each only post a message, and DispatchHandler applies
 * it later in the order messages were sent from a given caller. Listeners therefore receive onLog
 * on the dispatcher thread, never on the thread that called log.
 */
package com.albetor.sdk.accesslog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class AccesslogDispatcher {

    private static final int MSG_LOG = 100;
    private static final int MSG_ADD_LISTENER = 101;
    private static final int MSG_REMOVE_LISTENER = 102;

    private final Handler handler;
    private final HandlerThread thread = new HandlerThread("Accesslog-Dispatcher");
    /**
     * A plain ArrayList with no locking, since only the dispatcher thread reads or changes it.
     * Duplicates are kept, so a listener added twice gets each line twice, and one removal drops a
     * single occurrence.
     */
    private final List<LogListener> listeners;

    public AccesslogDispatcher() {
        // Started first, because getLooper gives no looper until the thread is alive and the
        // handler needs one.
        thread.start();
        handler = new DispatchHandler(thread.getLooper(), this);
        listeners = new ArrayList<LogListener>();
    }

    public final void addListener(final LogListener listener) {
        // The change is queued, not applied at once. A listener added after a line was logged does
        // not get that line, and a removal requested inside onLog waits until the current dispatch
        // loop has finished.
        handler.obtainMessage(MSG_ADD_LISTENER, listener).sendToTarget();
    }

    public final void removeListener(final LogListener listener) {
        handler.obtainMessage(MSG_REMOVE_LISTENER, listener).sendToTarget();
    }

    final void log(final String line) {
        handler.obtainMessage(MSG_LOG, line).sendToTarget();
    }

    private void dispatch(final String line) {
        for (final LogListener listener : listeners) {
            listener.onLog(line);
        }
    }

    private void insertListener(final LogListener listener) {
        listeners.add(listener);
    }

    private void deleteListener(final LogListener listener) {
        listeners.remove(listener);
    }

    // Runs on the dispatcher thread, so the listener list is only touched there.
    static final class DispatchHandler extends Handler {

        private final AccesslogDispatcher dispatcher;

        public DispatchHandler(final Looper looper, final AccesslogDispatcher dispatcher) {
            super(looper);
            this.dispatcher = dispatcher;
        }

        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_LOG:
                    dispatcher.dispatch((String) msg.obj);
                    break;
                case MSG_ADD_LISTENER:
                    dispatcher.insertListener((LogListener) msg.obj);
                    break;
                case MSG_REMOVE_LISTENER:
                    dispatcher.deleteListener((LogListener) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
