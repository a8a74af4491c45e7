package com.albetor.sdk.auth;

/**
 * These are plain int codes, so nothing in the type limits values to these three.
 */
public interface AuthStatus {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAILED = 1;
	public static final int STATUS_PENDING = 2;
}
