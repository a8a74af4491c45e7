package com.veldania.priritor.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 单个 Toast：makeText 等先准备好，再由 show/showToast/display 显示；show(context, ...) 等准备后立即显示。
 */
public class ToastUtil {
	private static Toast toast;

	public static void makeText(Context context, CharSequence text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
	}

	public static void makeText(Context context, int resId, int duration) {
		makeText(context, context.getResources().getText(resId), duration);
	}

	public static void makeTextRes(Context context, int resId, int duration) {
		makeText(context, resId, duration);
	}

	public static void makeToast(Context context, CharSequence text, int duration) {
		makeText(context, text, duration);
	}

	public static void show() {
		if (toast != null) {
			toast.show();
		}
	}

	public static void showToast() {
		show();
	}

	public static void display() {
		show();
	}

	public static void show(Context context, CharSequence text, int duration) {
		makeText(context, text, duration);
		show();
	}

	public static void show(Context context, int resId, int duration) {
		makeText(context, resId, duration);
		show();
	}

	public static void showResource(Context context, int resId, int duration) {
		show(context, resId, duration);
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/** 放开持有的 Toast（已显示的照常显示完），下次重新创建 */
	public static void cancel() {
		toast = null;
	}
}
