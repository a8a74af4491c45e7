package com.veldania.juli.util;

import android.content.Context;

/**
 * 按名字查资源ID，SDK 不依赖宿主应用的 R
 */
public class MResource {

	public static int getIdentifierByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
