package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for Tencent AV's device helper: a tablet is a large or bigger screen.
 */
public class PhoneStatusTools {

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
