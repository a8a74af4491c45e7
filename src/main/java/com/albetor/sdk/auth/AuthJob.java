package com.albetor.sdk.auth;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.PreferenceStore;
import com.albetor.sdk.http.Result;
import com.albetor.sdk.proxy.ProxyConfig;
import com.albetor.sdk.proxy.ProxyManager;

import org.json.JSONObject;

public final class AuthJob {
	private static final String CHECK_AUTHORITY_URL;
	static {
		CHECK_AUTHORITY_URL = ProxyConfig.BASE_URL + "/frontoffice/checkAuthority";
	}
	private static final int MAX_RETRY_COUNT = 2;
	private static final String TAG = Logger.formatTag("AuthJob");
	private AuthRequest.Builder request;
	private AuthCallback callback;
	private final PreferenceStore preferences;
	private String token;
	private String account;
	private final int maxRetries;
	private int retryCount;
	private long timeoutMillis;
	private long retryDelayMillis;
	private String lastUrl;

	/**
	 * retryCount starts at 1 and MAX_RETRY_COUNT is 2, so handleError allows one server switch
	 * before onFailure. maxRetries goes into the request and is counted separately from this.
	 */
	public AuthJob(int maxRetries, PreferenceStore config) {
		this.maxRetries = maxRetries;
		this.preferences = config;
		this.retryCount = 1;
	}
	
	private void handleError(Throwable throwable) {
		// The cached server is cleared on every error, so a later execute starts without a last
		// successful address.
		this.preferences.setLastSucAuthIp("");

		boolean retry = ++this.retryCount <= MAX_RETRY_COUNT;

		if (retry) {
            Logger.info(TAG, "retry.no: %d", this.retryCount);
        	// The failed address is passed with false here, while execute passes the cached one
        	// with true.
        	this.lastUrl = ProxyManager.getInstance().selectServer(ProxyConfig.AUTH_HOST, this.lastUrl, false);
    		this.request.setServerAddress(this.lastUrl);
    		ProxyManager.getInstance().submit(this.request.build());
        } else if ( this.callback != null) {
        	this.callback.onFailure();
        }
	}

	private void handleResponse(JSONObject response, boolean updateCache) {
		// A null body calls no callback and leaves the cached server unchanged.
		if (response == null) {
			Logger.debug(TAG, "Null response body");
		} else {
			if ( !response.optBoolean("success", false)) {
				String error = response.optString("errorMsg", "");
				if (this.callback != null) {
					this.callback.onError(error);
				}
			} else {
				String configData = response.optString(
						"configuration", "");
				if (this.callback != null) {
					this.callback.onSuccess(configData);
				}
			}

			// The server is cached whenever it answered, whether success was true or not.
			if (updateCache) {
				this.preferences.setLastSucAuthIp(this.lastUrl);
			}
		}
	}

	private boolean shouldRetry() {
		return ++this.retryCount <= MAX_RETRY_COUNT;
	}

	public final void execute() {
		final AuthJob job = this;
		// Token, account, timeout and delay are read here, so their setters must run before
		// execute.
		this.request = new AuthRequest.Builder()
		.setUrl(CHECK_AUTHORITY_URL).setMaxRetries(this.maxRetries)
		.setToken(this.token).setAccount(this.account)
		.setRetryDelayMillis(this.retryDelayMillis).setTimeoutMillis(this.timeoutMillis)
		.setErrorListener(new Result.ErrorListener(){

			@Override
			public final void onError(Throwable throwable) {
				Logger.verbose("error response", throwable);
				job.handleError(throwable);
			}
			
		}).setSuccessListener(new Result.SuccessListener() {
			
			@Override
			public final void onSuccess(Object result) {
				JSONObject response = (JSONObject)result;
				this.handleSuccess(response);
			}
			
			private void handleSuccess(JSONObject result) {
				AuthJob.this.handleResponse(result, true);
			}
		});
		
		final String originalUrl = this.preferences.getLastSucAuthIp("");
    	this.lastUrl = ProxyManager.getInstance().selectServer(ProxyConfig.AUTH_HOST, originalUrl, true);
		this.request.setServerAddress(this.lastUrl);
		ProxyManager.getInstance().submit(this.request.build());
	}
	
	public interface AuthCallback {
		void onSuccess(String configData);
		
		void onError(String error);
		
		void onFailure();
	}

	public final void setTimeoutMillis(long millis) {
		this.timeoutMillis = millis;
	}

	public final void setCallback(AuthCallback callback) {
		this.callback = callback;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void handleResponse(JSONObject result) {
		// Never updates the cached server, unlike responses from the network.
		this.handleResponse(result, false);
	}

	public final void setRetryDelayMillis(long millis) {
		this.retryDelayMillis = millis;
	}

	public final void setAccount(String account) {
		this.account = account;
	}
}
