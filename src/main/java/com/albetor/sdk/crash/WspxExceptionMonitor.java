/*
 * Collects crashes and exceptions into a CrashStore and sends them through senders made by a
 * SenderFactory. Constructing a monitor installs a process-wide default uncaught-exception handler
 * that saves each crash and then passes it on to whatever handler was the default before. Crashes
 * saved from messages, warnings and uncaught exceptions are sent later by flush. Caught throwables
 * passed to logThrowableWithMessage are sent at once, once per distinct stack-trace digest.
 */
package com.albetor.sdk.crash;

import android.text.TextUtils;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.util.DeviceUtils;

import java.util.ArrayList;

public final class WspxExceptionMonitor extends com.albetor.sdk.crash.Logger {

	public static final String TAG = Logger.formatTag("WspxExceptionMonitor");

	private final SenderFactory reporter;
	private final CrashStore store;
	/**
	 * Handler that was the default before this one; stays null if there was none, or if
	 * installation was skipped because an UncaughtHandler was already in place.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Digests of stack traces this instance has already reported; held in memory only and never
	 * cleared.
	 */
	private final ArrayList<String> reportedDigests = new ArrayList<String>();

	public WspxExceptionMonitor(CrashStore store, SenderFactory reporter) {
		this.reporter = reporter;
		this.store = store;
		this.installHandler();
	}

	private void chainToPrevious(Thread thread, Throwable throwable) {
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
	
	private void saveAndReport(CrashInfo crash) {
		// The crash is removed from the store before sending, so it is taken out even when
		// shouldReport is false and nothing is sent.
		store.removeCrash(crash);
		if (crash.shouldReport()) {
			reporter.createSender(crash).send();
		}
	}

	private void installHandler() {
		Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (originalHandler != null) {
			// An existing UncaughtHandler from any monitor makes this one return without replacing
			// it, leaving its own previousHandler null.
			if (originalHandler instanceof UncaughtHandler) {
				com.albetor.sdk.core.Logger.verbose("Wspx crash handler already installed.");
				return;
			}
			previousHandler = originalHandler;
			com.albetor.sdk.core.Logger.verbose(TAG, "Installing wspx crash handler and chaining %s .", previousHandler.getClass().getName());
		} else {
			Logger.verbose(TAG, "Installing wspx crash handler.");
		}

		Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
	}

	@Override
	public final void flush() {
		// Each loaded crash is removed and possibly sent in turn; there is no try here, so an
		// exception from the store or a sender propagates out of flush.
		for (CrashInfo crash : store.loadCrashes()) {
			saveAndReport(crash);
		}
	}

	@Override
	public final void logMessage(String message) {
		com.albetor.sdk.core.Logger.debug(TAG, "onNdkCrashed: %s", message);
		try {
			// Failures while building or saving the crash are swallowed, so this method never
			// throws to its caller.
			CrashInfo crash = new CrashInfo(message);
			store.saveCrash(crash);
		} catch (Throwable e) {
			com.albetor.sdk.core.Logger.verbose(TAG, "caught exception when onNdkCrashed", e);
		}
	}

	@Override
	public final void logThrowable(Throwable throwable) {
		logThrowableWithMessage(throwable, null);
	}

	@Override
	public final void logThrowableWithMessage(Throwable throwable, String message) {
		if (throwable != null) {
			try {
				CrashInfo crash = new CrashInfo(throwable, true);
				crash.setMessage(message);
				// The stack trace text is hashed, and an empty trace means the throwable is
				// neither recorded nor sent.
				String digest = crash.getStackInfo().getStackTrace();
				if (!TextUtils.isEmpty(digest)) {
					digest = DeviceUtils.digest(digest);
					// Each distinct stack trace is reported only once
					if (!reportedDigests.contains(digest)) {
						reportedDigests.add(digest);
						saveAndReport(crash);
					}
				}
			} catch (Throwable e) {
				com.albetor.sdk.core.Logger.debug(TAG, "wspx caught exception handle error");
			}
		}
	}

	@Override
	public final void logWarning(Throwable throwable) {
		if (throwable != null) {
			try {
				// Warnings are only stored, to go out on the next flush, and unlike
				// logThrowableWithMessage they are not deduplicated.
				CrashInfo crash = new CrashInfo(throwable);
				store.saveCrash(crash);
			} catch (Throwable e) {
				com.albetor.sdk.core.Logger.debug(TAG, "save uncaught exception error");
			}
		}
	}

	final class UncaughtHandler implements Thread.UncaughtExceptionHandler {

		private WspxExceptionMonitor outer = WspxExceptionMonitor.this;

		@Override
		public final void uncaughtException(Thread thread, Throwable throwable) {
			Logger.verbose("caught uncaught exception", throwable);
			if (throwable != null) {
				try {
					CrashInfo crash = new CrashInfo(throwable);
					outer.store.saveCrash(crash);
				} catch (Throwable e) {
					Logger.verbose(WspxExceptionMonitor.TAG, "save uncaught exception error", e);
				}
				// The crash is saved before the previous handler runs, because that handler
				// may end the process; a failed save still hands the crash on.
				chainToPrevious(thread, throwable);
			}
		}
	}
	
}
