/*
 * Decides whether the secondary dex still has to be loaded by comparing the SHA1-Digest recorded
 * for classes2.dex in the APK manifest with the value last saved under "DEX_HAS_LOAD". The saved
 * value lives in a shared-preferences file named after the app's versionName, opened with
 * MODE_MULTI_PROCESS so that several processes read and write the same state. waitForDexLoad
 * launches LoadInitActivity and then polls isDexLoadNeeded until the digests match or a timeout
 * passes. saveDexDigest writes the current digest, which ends that wait.
 */
package com.veldania.priritor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veldania.priritor.LoadInitActivity;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class DexLoader {

	private static final String logTag = DexLoader.class.getName();

	private static final String secondaryDexDir = "code_cache"
			+ File.separator + "secondary-dexes";

	public static boolean isPreLollipop() {
		return android.os.Build.VERSION.SDK_INT < 21;
	}

	/**
	 * Returns false when the process name cannot be found, because getCurrentProcessName returns
	 * null in that case.
	 */
	public static boolean isInitProcess(Context context) {
		String cpn = getCurrentProcessName(context);
		return cpn != null && cpn.contains(":init");
	}

	/**
	 * Finds this process by matching its pid among the running app processes. It returns null when
	 * there is no match, and any exception is swallowed so that it also gives null.
	 */
	private static String getCurrentProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Blocks the calling thread, checking every 500 ms. The limit is 15 s, or 20 s below
	 * HONEYCOMB_MR1. A check at 15.2 s that still needs the load breaks out, so the method can
	 * return while loading is unfinished. An interrupt is printed and the loop goes on.
	 */
	public static void waitForDexLoad(Context base) {
		LoadInitActivity.launch(base);
		long startWait = System.currentTimeMillis();
		long waitTime = 15000;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			waitTime = 20000;
		}
		boolean needed = false;
		// poll until the dex digest is marked as loaded or the wait times out
		while (true) {
			needed = isDexLoadNeeded(base);
			if (needed) {
				try {
					if (System.currentTimeMillis() - startWait < waitTime) {
						Thread.sleep(500);
					} else {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
	}

	public static boolean isDexLoadNeeded(Context context) {
		String flag = getDexDigest(context);
		String saveValue = context
				.getSharedPreferences(getPackageInfo(context).versionName,
						Context.MODE_MULTI_PROCESS).getString(
						"DEX_HAS_LOAD", "");
		// A null digest returns false, so a failed manifest read never causes a wait. The default
		// "" means nothing has been saved yet, which counts as needing a load. The comparison
		// ignores case.
		return flag != null && !flag.equalsIgnoreCase(saveValue);
	}

	private static String getDexDigest(Context context) {

		String sourceDir = context.getApplicationInfo().sourceDir;
		Attributes items = null;
		String flag = null;
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(sourceDir);
			Manifest manifest;
			manifest = jarFile.getManifest();
			// If the manifest has no classes2.dex entry, items is null and the next line throws.
			// The catch block then makes the result null.
			items = manifest.getEntries().get("classes2.dex");
			flag = items.getValue("SHA1-Digest");

		} catch (Exception e) {
			e.printStackTrace();
			e.getLocalizedMessage();
			flag = null;
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
				}
			}
		}
		return flag;
	}

	/**
	 * commit writes to disk before it returns, so a process polling the same preferences file can
	 * see the new value.
	 */
	public static void saveDexDigest(Context context) {
		context.getSharedPreferences(getPackageInfo(context).versionName,
				Context.MODE_MULTI_PROCESS)
				.edit()
				.putString("DEX_HAS_LOAD",
						getDexDigest(context)).commit();
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;

		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.getLocalizedMessage();
			// Falls back to an empty PackageInfo instead of passing the exception on, so callers
			// get an unset versionName.
			pi = new PackageInfo();
		}
		return pi;
	}

	public static void log(String tag, String info) {
	}
}
