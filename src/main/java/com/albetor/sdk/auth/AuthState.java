package com.albetor.sdk.auth;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.PreferenceStore;

import java.util.Date;

public final class AuthState {
	private static final String TAG = Logger.formatTag("AuthState");
	private static int STATE_UNKNOWN = 0;
	private static int FAILURE_TYPE_RETRY = 1;
	private static int FAILURE_TYPE_DENIED = 2;
	private final PreferenceStore preferences;
	
	public AuthState(PreferenceStore store) {
        this.preferences = store;
	}

	private void saveFailureHistory(String history) {
        this.preferences.setAuthFailTime(history);
	}

	private void setFailureType(int authFailType) {
        this.preferences.setAuthResult(authFailType);
	}

	private int getFailureType() {
        // Defaults to 2 when nothing is stored. Before any record, isDenied is therefore true and
        // isNotFailed false.
        return this.preferences.getAuthResult(2);
	}

	private void recordTimestamp() {
		long time = new Date().getTime();
        this.preferences.setAuthTime(time);
	}

	private void clearHistory() {
		this.saveFailureHistory("");
	}
	
	private void recordFailureTime(long timestamp) {
		String currentHistory = this.preferences.getAuthFailTime();

		// Example: a stored "100" plus 200 becomes "100,200". An empty store gets "200" with no
		// leading comma.
		if ( !"".equals(currentHistory)) {
			StringBuffer history = new StringBuffer(currentHistory);
			history.append(",").append(timestamp);
            this.saveFailureHistory(history.toString());
        } else {
            this.saveFailureHistory(String.valueOf(timestamp));
        }
	}
	
	public final void onAuthFailure(int authFailType) {
		// The time is stamped before the switch, so even an invalid type updates the last failure
		// time.
		this.recordTimestamp();
		switch (authFailType) {
			case 1: {
				setFailureType(authFailType);
				recordFailureTime( new Date().getTime());
				break;
			}
			case 2: {
				setFailureType(authFailType);
				// A denial drops the history of retry failures.
				clearHistory();
				break;
			}
			default: {
				Logger.debug(TAG, "Invalid auth failure type: %d", new Object[] { authFailType });
				break;
			}
        }
	}
	
	public final boolean isNotFailed() {
		return this.getFailureType() == STATE_UNKNOWN;
	}

	public final boolean isDenied() {
		return this.getFailureType() == 2;
	}

	public final String getHistory() {
        return this.preferences.getAuthFailTime();
	}

	public final long getLastFailureTime() {
        return this.preferences.getAuthTime();
	}

	public final void reset() {
        // reset also stamps the time, so getLastFailureTime then returns the moment of the reset.
        this.recordTimestamp();
        this.setFailureType(STATE_UNKNOWN);
        this.clearHistory();
	}
}
