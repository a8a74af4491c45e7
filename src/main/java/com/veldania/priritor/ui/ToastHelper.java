package com.veldania.priritor.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 生成 Toast，调用方自行 show；show/showToast 直接显示。
 */
public class ToastHelper {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	public static Toast make(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast fromText(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast fromRes(Context context, int resId, int duration) {
		return makeText(context, resId, duration);
	}

	public static Toast makeTextRes(Context context, int resId, int duration) {
		return makeText(context, resId, duration);
	}

	public static Toast makeTextFromRes(Context context, int resId, int duration) {
		return makeText(context, resId, duration);
	}

	public static void show(Context context, CharSequence text) {
		makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}
}
