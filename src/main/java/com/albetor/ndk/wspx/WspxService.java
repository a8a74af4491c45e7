package com.albetor.ndk.wspx;

import android.content.Context;

import com.albetor.sdk.core.Logger;

public final class WspxService {
	private static final int JOIN_TIMEOUT_MS = 5000;
	private static final int POLL_INTERVAL_MS = 50;
	private static final int STARTUP_TIMEOUT_MS = 2000;
	private static final int STARTUP_JOIN_MS = 10;
	private static String ndkVersion = "5.8.0";
	private static int nativeStatus;
    private static final String TAG = Logger.formatTag("WspxService");
    private final ProxyListener listener;
    private final SettingsLogger config;
    private final HttpHandler httpHandler;
    private int status;
    private boolean started = false;
    private static int LOG_LEVEL_DEBUG = 1;
    private static int LOG_LEVEL_ERROR = 2;
    private static int LOG_LEVEL_TRACE = 3;
    private static int LOG_LEVEL_WARN = 4;
    private static int LOG_LEVEL_INFO = 5;
	private static String nativeLibraryName = "libcom.maa.wspxld.so";
    

    /**
     * Callbacks are registered through static HttpHandler setters. They are not attached to the
     * httpHandler instance this object owns.
     */
    public WspxService(SettingsLogger config, ProxyListener listener) {
        // Stays -1 until waitForStartup reads a bound state. getStatus returns it unchanged.
        this.status = -1;
        this.httpHandler = new HttpHandler();
        this.config = config;
        this.listener = listener;
        HttpHandler.setEventCallback(new ProxyCallbacks((byte) 0));
        HttpHandler.setHookCallback( new HookFilter((byte) 0));
    }
    
    final class ProxyCallbacks implements HttpHandler.EventCallback {
    	private WspxService owner;
        
    	private ProxyCallbacks() {
            this.owner = WspxService.this;
        }
        
        ProxyCallbacks(byte b) {
            this();
        }
        
        @Override
    	public final int getStatus() {
            return this.owner.listener.getMode();
        }
        
        @Override
    	public final String getName(int i) {
            return WspxService.ProxyListener.getDefault();
        }
    	
        @Override
    	public final void onInfo(String info) {
    		this.owner.listener.onMessage(info);
    	
    	}
    	
        @Override
        public final void onHijack(String message, int action) {
        	this.owner.listener.onEvent(message, action);
        }

        @Override
        public final void onError(String message) {
        	this.owner.listener.onError(message);
        }
    }

    public static class ProxyListener {
    	public boolean shouldHook(int port) {
            return false;
        }

        public static String getDefault() {
            return "";
        }
        public void onMessage(String info) {}
        
        public void onError(String message) {}
        
        public int getMode() {return 0;}
        
        public void onEvent(String message, int state) {}
    }

    final class HookFilter implements HttpHandler.HookCallback {
    		private WspxService owner;
            private HookFilter() {
                this.owner = WspxService.this;
            }
			HookFilter(byte b) {
				this();
			}
        @Override
        public final boolean shouldHook(int port) {
            boolean ret = this.owner.listener.shouldHook(port);
            Logger.verbose(WspxService.TAG, "%d shouldHook: %s", new Object[] { port, ret ? "yes" : "no" });
            return ret;
        }
    }

    private void updateSettings(boolean restart) throws NdkException, InvalidSettingException {
        Logger.verbose(TAG, "updateSettings with reset is %b", new Object[] { restart });
        // Keys are applied in the fixed order 0, 2, 3, 4, then 1. A missing setting throws at that
        // key, so earlier keys stay applied and later ones are skipped.
        loadConfig(0, restart);
        loadConfig(2, restart);
        loadConfig(3, restart);
        loadConfig(4, restart);
        loadConfig(1, restart);
    }

	public final void setViaProxy(boolean enable) throws NdkException {
        Logger.verbose(TAG, "setViaProxy: %b", new Object[] { enable });
    	// The native flag is inverted: enabling the proxy clears the bypass.
    	HttpHandler.setBypassRemoteProxy(enable == false);
    }

	private void setVideoViaProxy(boolean enable) throws NdkException {
        Logger.verbose(TAG, "setVideoViaProxy: %b", new Object[] { enable });
		httpHandler.setVideoProxyEnabled(enable);
	}

    private static int queryState(int state) throws NdkException {
    	return HttpHandler.getBindPort(state );
    }

    /**
     * Return codes: 0 means started or already started, and 4 means a native version mismatch. 1
     * is a native error while applying settings or headers, and 5 means a setting is missing. 2 or
     * 3 come from waitForStartup.
     */
    public final int start() {
        if (started) {
            return 0;
        }
	
        long startAt = System.currentTimeMillis();

		Logger.info(TAG, "Ndk version: %s", new Object[] { ndkVersion });

        String usedVersion = formatVersion();

        // A failed native version query also fails this comparison and returns 4.
        if (!ndkVersion.equals(usedVersion)) {
        	Logger.debug(TAG, "Error wspx version, expected %s, but now %s", new Object[] {ndkVersion, usedVersion} );
            return 4;
        }
			
        try {
            updateSettings(false);
        } catch (NdkException e) {
			return 1;
        } catch (InvalidSettingException ex) {
            return 5;
        }

        // The thread must be running before waitForStartup polls. Otherwise isAlive is false and
        // it returns 2 at once.
        this.httpHandler.start();
        int result = waitForStartup();
        
        long endAt = System.currentTimeMillis();

        Logger.verbose(TAG, "service startup time used: %d", new Object[] { endAt - startAt });
        // started is set before applyConfig runs. A header failure therefore returns 1 while the
        // service stays marked running, and stop() still shuts it down.
        this.started = (result == 0);

        if (this.started) {
            try {
                applyConfig();
            } catch (NdkException e) {
                return 1;
            }
        }

        return result;
    }
    
    private String getProxyUrl(String url) throws NdkException {
        return this.httpHandler.queryAuthString(url);
    }

    public final String getProxyUrl(String srcIp, String desIp, boolean ifCookie) throws NdkException {
        return this.httpHandler.resolveHost(srcIp, desIp, ifCookie );
    }

    public final int getStatus() {
        return this.status;
    }

    private void loadConfig(int key, boolean isRestart) throws NdkException, InvalidSettingException {
        byte[] setting = this.config.loadData(key);
        
        if (setting == null) {
            throw new InvalidSettingException();
        }
        
        this.httpHandler.applySettings(setting, key, isRestart);
    }

    public final void stop() {
        if (this.started) {
            // Cleared first so that repeated calls do nothing, even when stopping throws.
            this.started = false;
            try {
                HttpHandler.stopService();
                // Waits at most 5000 ms. An interrupt or native error is only logged and falls
                // through to the liveness check.
                this.httpHandler.join(JOIN_TIMEOUT_MS);
            } catch (NdkException e) {
        		Logger.debug(TAG, "stop error: %s", new Object[] { e.toString() });
            } catch (InterruptedException e) {
        		Logger.debug(TAG, "service interrupted when join", e);
            }

            // A thread that outlives the join is interrupted, not awaited again.
            if (this.httpHandler.isAlive()) {
            	Logger.warn(TAG, "service teminate time used > %d", new Object[] { JOIN_TIMEOUT_MS });
                this.httpHandler.interrupt();
            }
        }
    }

    private void applyConfig() throws NdkException {
        HttpHandler.resetCustomHeaders(this.config.listNames());
    }

    public final void reapplyConfig() throws NdkException {
    	HttpHandler.resetTunnel(false);
        applyConfig();
    }

    public final void setHostRule(int level, String filePath) throws NdkException {
        HttpHandler.setDebugLogSettings(level, filePath);
    }

    public final boolean isHookedHost(int port, String host) throws NdkException {
        return HttpHandler.addTcpPortMap(port, host);
    }

    /**
     * A missing setting aborts silently. The tunnel reset and header reload are then skipped, and
     * no exception reaches the caller.
     */
    public final void reset() throws NdkException {
        try {
            updateSettings(true);
            HttpHandler.resetTunnel(true);
            applyConfig();
        } catch (InvalidSettingException e) {
        }
    }

    public static int getNativeVersion() {
        try {
            // Yields 0 when the native call fails.
            return HttpHandler.getConnectionCount();
        } catch (NdkException e) {
            return 0;
        }
    }

    public static int initNative(Context context, boolean status) {
        return HttpHandler.startNative(context, status ? 1 : 0);
    }

    public static void setProxyArgs(String[] args) throws NdkException {
        HttpHandler.startHijackDetect(args);
    }

    private void enableVideoProxy(boolean status) {
        try {
            this.httpHandler.setVideoProxyEnabled(status);
            Logger.debug("video proxy support");
        } catch (NdkException e) {
            Logger.debug("video proxy not support");
        }
    }

    // The native version is encoded as major * 1000000 + minor * 1000 + patch
    private static String formatVersion() {
        try {
            int version = HttpHandler.getVersion();
            // Example: 5008000 gives patch 0, then 5008 gives minor 8 and major 5, so the result
            // is "5.8.0".
            int patch = version % 1000;
            version /= 1000;
            int minor = version % 1000;
            version /= 1000;
            return new StringBuffer().append(version).append(".").append(minor).append(".").append(patch).toString();
        } catch (NdkException e) {
            return "";
        }
    }
    
    // Returns 0 when started, 2 when the service thread stopped or failed, 3 on timeout
    private int waitForStartup() {
        try {
            this.httpHandler.join(STARTUP_JOIN_MS);
        } catch (InterruptedException e) {
            Logger.verbose(TAG, "thread join error", e);
            return 2;
        }

        // 2000 / 50 gives 40 polls, so startup waits roughly 2 s after the first 10 ms join.
        for (int i = 0; i < STARTUP_TIMEOUT_MS / POLL_INTERVAL_MS; i++) {
            if (!this.httpHandler.isAlive()) {
                return 2;
            }
            try {
            	// A positive state counts as started. The value is kept in status for getStatus.
            	this.status = queryState(0);
			} catch (NdkException e) {
				return 2;
			}
        	if (this.status > 0) {
        		return 0;
        	}
            try {
                // An interrupt here is ignored and polling continues. Only the first join returns
                // 2 on interrupt.
                this.httpHandler.join(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
            }
        }
        return 3;
    }
}
