/*
 * Wraps a native library behind static methods that share one initialized flag. startNative loads
 * the library and runs init, and each later wrapper returns a sentinel or does nothing until init
 * has returned 0. Most operations send a numeric command, an int and a string through the single
 * native ndkCall, and native failures are rethrown as NdkException carrying only the message.
 * Native code reports events through ndkCallback, which forwards them to the statically registered
 * EventCallback and HookCallback. run, executed when the thread is started, issues one command,
 * and a few instance methods call per-instance natives.
 */
package com.albetor.ndk.wspx;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.albetor.sdk.core.Logger;

public class HttpHandler extends Thread {

    private static final String TAG = Logger.formatTag("HttpHandler");

    /**
     * Consulted only by ndkCallback for command 6; a false answer makes that callback return -1 to
     * native code.
     */
    interface HookCallback {
        boolean shouldHook(int port);
    }

    /**
     * Receives native events via ndkCallback: getStatus answers command 0, onInfo and onError take
     * the text, and onHijack takes the text and the int value.
     */
    interface EventCallback {
        int getStatus();
        void onInfo(String info);
        void onError(String error);
        String getName(int uid);
        void onHijack(String host, int errorCode);
    }

    /**
     * Must be set with setEventCallback before native code can raise events, since ndkCallback and
     * logMessage use it without a null check.
     */
    private static EventCallback eventCallback;

    private static HookCallback hookCallback;

    /**
     * Shared by every wrapper; it becomes true only when init returns 0, and stopService leaves it
     * unchanged.
     */
    private static boolean initialized = false;

    private static String filesDir;

    private static String libraryName = "libcom.maa.wspxld.so";

    HttpHandler() {}

    /**
     * Returns -1 before startNative succeeds; otherwise returns whatever command 4 yields for the
     * given port.
     */
    public static int getBindPort(int port) throws NdkException {
        if (!initialized) {
            return -1;
        } else {
            try {
                return ndkCall(4, port, "");
            } catch (Throwable e) {
                Logger.verbose(TAG, "getBindPort error", e);
                throw new NdkException(e.getMessage());
            }
        }
    }

    private static native int init(String libPath, int rpcType, int remoteFlag);

    /**
     * Returns 0 once loaded, -101 when the library cannot be linked and -100 for any other
     * throwable; filesDir is recorded before loading, so it is kept even when loading fails.
     */
    private static int loadNativeLibrary(Context context) {
        try {
            filesDir = context.getFilesDir().getAbsolutePath();
            System.loadLibrary("com.maa.wspxld");
            return 0;
        } catch (UnsatisfiedLinkError e) {
            return -101;
        } catch (Throwable e2) {
            return -100;
        }
    }

    /**
     * Returns 0 when already initialized, because the short-circuit skips loading and load stays
     * 0; a first call whose load fails returns -101 without init, and one where init returns 5
     * returns 5 with initialized false.
     */
    static int startNative(Context context, int port) {
        int load = 0;
        if (!initialized && (load = loadNativeLibrary(context)) == 0) {
            int result = initLibrary(context, port);
            boolean success = false;
            if (result == 0) {
                success = true;
            }
            initialized = success;
            return result;
        }
        return load;
    }

	/**
	 * Appends the separator after every element, the last included: {"h1","h2"} with ";" gives
	 * "h1;h2;", an empty array gives "", and a null element is written as "null".
	 */
	private static String joinWithSeparator(String[] inputs, String separator) {
		StringBuilder builder = new StringBuilder();
		for (String input : inputs) {
			builder.append(input).append(separator);
		}
		return builder.toString();
	}

    public static void stopService() throws NdkException {
        if (initialized) {
            Logger.verbose(TAG, "Native service terminating");
            try {
                ndkCall(2, 0, "");
                Logger.verbose(TAG, "Native service terminated");
            } catch (Throwable e) {
                Logger.verbose(TAG, "Failed to stop native service", e);
                throw new NdkException(e.getMessage());
            }
        }
    }

    static void setHookCallback(HookCallback callback) {
        hookCallback = callback;
    }

    static void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    public static void setBypassRemoteProxy(boolean val) throws NdkException {
        if (initialized) {
            try {
                ndkCall(6, val ? 1 : 0, "");
            } catch (Throwable e) {
                Logger.verbose(TAG, "setBypassRemoteProxy error", e);
                throw new NdkException(e.getMessage());
            }
        }
    }

	/**
	 * Every entry, including the last, is followed by CRLF before the joined text is sent with
	 * command 8.
	 */
	public static void resetCustomHeaders(String[] shouldHooks) throws NdkException {
		if (initialized) {
			try {
				ndkCall(8, 0, joinWithSeparator(shouldHooks, "\r\n"));
			} catch (Throwable e) {
				Logger.verbose(TAG, "resetCustomHeaders error", e);
				throw new NdkException(e.getMessage());
			}
		}
	}

    /**
     * False before initialization; true only when command 13 returns 0 for this port and
     * destination.
     */
    public static boolean addTcpPortMap(int port, String dest) throws NdkException {
        if (!initialized) {
            return false;
        }
        try {
            return ndkCall(13, port, dest) == 0;
        } catch (Throwable e) {
            Logger.verbose(TAG, "addTcpPortMap error", e);
            throw new NdkException(e.getMessage());
        }
    }

    /**
     * Returns 0 before initialization; unlike most wrappers, a failure is rethrown without
     * logging.
     */
    public static int getConnectionCount() throws NdkException {
        if (!initialized) {
            return 0;
        }
        try {
            return ndkCall(10, 0, "");
        } catch (Throwable e) {
            throw new NdkException(e.getMessage());
        }
    }

    /**
     * Picks dataDir/lib below API level 9 and nativeLibraryDir otherwise, then calls init with the
     * fixed flag 8; any throwable, a missing native init included, yields -200.
     */
    private static int initLibrary(Context context, int rpcType) {
        try {
            String libraryPath;
            if (Build.VERSION.SDK_INT < 9) {
                libraryPath = context.getApplicationInfo().dataDir + "/lib/" + libraryName;
            } else {
                libraryPath = context.getApplicationInfo().nativeLibraryDir + "/" + libraryName;
            }

            int result = init(libraryPath, rpcType, 8);
            initialized = result == 0;
            return result;
        } catch (Throwable e) {
            return -200;
        }
    }

	private static String getLibraryPath(Context context) {
		if (Build.VERSION.SDK_INT < 9) {
			return context.getApplicationInfo().dataDir + "/lib/" + libraryName;
		} else {
        return context.getApplicationInfo().nativeLibraryDir + "/" + libraryName;
        }

	}

    private static void setTunnelMode(int mode) throws NdkException {
        if (initialized) {
            try {
                ndkCall(5, mode, "");
            } catch (Throwable e) {
                throw new NdkException(e.getMessage());
            }
        }
    }

    public static void setDebugLogSettings(int level, String settings) throws NdkException {
        if (initialized) {
            try {
                ndkCall(12, level, settings);
            } catch (Throwable e) {
                Logger.verbose(TAG, "setDebugLogSettings error", e);
                throw new NdkException(e.getMessage());
            }
        }
    }

    private static native int ndkCall(int command, int value, String data);

	private static void logMessage(String message) {
		eventCallback.onError(message);
	}

	/**
	 * true is sent as 1 and false as 0 with command 7.
	 */
	public static void resetTunnel(boolean force) throws NdkException {
		if (initialized) {
			try {
				ndkCall(7, force ? 1 : 0, "");
			} catch (Throwable e) {
				Logger.verbose(TAG, "resetTunnel error", e);
				throw new NdkException(e.getMessage());
			}
		}
	}

	/**
	 * Hosts are sent as one string, each followed by a semicolon, e.g. {"h1","h2"} becomes
	 * "h1;h2;".
	 */
	public static void startHijackDetect(String[] hosts) throws NdkException {
		if (initialized) {
			try {
				ndkCall(9, 0, joinWithSeparator(hosts, ";"));
			} catch (Throwable e) {
				Logger.verbose(TAG, "startHijackDetect error", e);
				throw new NdkException(e.getMessage());
			}
		}
	}

	public static int getVersion() throws NdkException {
		if (!initialized) {
			return -1;
		} else {
			try {
				return ndkCall(0, 0, "");
			} catch (Throwable e) {
				Logger.verbose(TAG, "getVersion error", e);
				throw new NdkException(e.getMessage());
			}
		}
	}

    // Called from native code to dispatch events to the registered callbacks.
    private static int ndkCallback(int cmd, int value, int extra, String text,
                                   String extraText) {
        // Only command 0 returns a value chosen by the callback; events 1 to 3 return 0 after
        // notifying it.
        switch (cmd) {
            case 0:
                return eventCallback.getStatus();
            case 1:
                eventCallback.onInfo(text);
                break;
            case 2:
                eventCallback.onError(text);
                break;
            case 3:
                eventCallback.onHijack(text, value);
                break;
            case 4:
            case 5:
            case 7:
            default:
                // Commands 4, 5, 7 and any unlisted code are only logged and answered with 0.
                Logger.debug(TAG, "Unknown cmd: %s", cmd);
                break;
            case 6:
                Logger.info(TAG, "NDK_EVENT_NATIVE_HOOK_GET_PORT_SHOULD_HOOK_VALUE");
                // hookCallback must be set before native code sends command 6; a true answer falls
                // through to return 0.
                if (!hookCallback.shouldHook(value)) {
                    return -1;
                }
                break;
        }

        return 0;
    }

    private static String getFilesDir() {
        return filesDir;
    }

    private native void setSettings(byte[] data, int length, boolean flag);

    private native String getHostByName(String host, String dns, boolean dnsOverHttp);

    private native int[] getTcpHookPorts();

    private native String getAuthString(String input);

    private native void setVideoViaProxy(boolean enabled);

    /**
     * Returns null before initialization, otherwise the native result for the input.
     */
    public final String queryAuthString(String input) throws NdkException {
        if (!initialized) {
            return null;
        } else {
            try {
                return getAuthString(input);
            } catch (Throwable e) {
                Logger.verbose(TAG, "getAuthString error", e);
                throw new NdkException(e.getMessage());
            }
        }
    }

    public final String resolveHost(String host, String dns, boolean dnsOverHttp) throws NdkException {
        // A null or empty host returns null without a native call, as does an uninitialized
        // library.
        if (initialized && !TextUtils.isEmpty(host)) {
            try {
                // A null DNS value is passed to native code as an empty string.
                return getHostByName(host, dns == null ? "" : dns, dnsOverHttp);
            } catch (Throwable e2) {
                Logger.verbose(TAG, "setSettings error", e2);
                throw new NdkException(e2.getMessage());
            }
        } else {
            return null;
        }
    }

    /**
     * The length is passed through as given; nothing here checks it against the array.
     */
    public final void applySettings(byte[] bytes, int length, boolean flag) throws NdkException {
        if (initialized) {
            try {
                setSettings(bytes, length, flag);
            } catch (Throwable e) {
                Logger.verbose(TAG, "setSettings error", e);
                throw new NdkException(e.getMessage());
            }
        }
    }

    /**
     * An UnsatisfiedLinkError, raised when the loaded library lacks this native method, is logged
     * at info level, other throwables at verbose; both become NdkException.
     */
    public final void setVideoProxyEnabled(boolean enabled) throws NdkException {
        if (initialized) {
            try {
                setVideoViaProxy(enabled);
            } catch (UnsatisfiedLinkError e) {
                Logger.info(TAG, "setVideoViaProxy method no found");
                throw new NdkException(e.getMessage());
            } catch (Throwable e2) {
                Logger.verbose(TAG, "setVideoViaProxy error", e2);
                throw new NdkException(e2.getMessage());
            }
        }
    }

    @Override
    public void run() {
        if (initialized) {
            try {
                // Any throwable is discarded, so the stop message is logged once the call returns
                // or fails.
                ndkCall(1, 0, "");
            } catch (Throwable e) {
            }

            Logger.verbose(TAG, "thread is stopped");
        }
    }
}
