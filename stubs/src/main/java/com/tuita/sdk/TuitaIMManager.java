package com.tuita.sdk;

/**
 * Stand-in for the Tuita IM manager: only the first-run flag that the guide screen sets.
 */
public class TuitaIMManager {

	public static boolean isFirstIn;
}
