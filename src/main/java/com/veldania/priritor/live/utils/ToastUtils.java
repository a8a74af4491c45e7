package com.veldania.priritor.live.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示. 同一时刻只保留一个 Toast, 新的提示会替换上一个
 */
public class ToastUtils {

	private static Toast toast;

	/** 准备提示, 由 show() 显示 */
	public static void makeText(Context context, String text, int duration) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
	}

	public static void show() {
		if (toast != null)
			toast.show();
	}

	public static void show(Context context, String text) {
		makeText(context, text, Toast.LENGTH_SHORT);
		show();
	}

	/** 显示一个做好的 Toast（如 ToastViews.create 生成的） */
	public static void show(Context context, Toast newToast) {
		if (toast != null)
			toast.cancel();
		toast = newToast;
		show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showTextRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showShort(Context context, String text) {
		show(context, text);
	}

	public static void showShort(Context context, int resId) {
		show(context, resId);
	}

	public static void showShortRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showLongRes(Context context, int resId) {
		makeText(context, context.getString(resId), Toast.LENGTH_LONG);
		show();
	}

	/** 屏幕中间显示 */
	public static void showCenter(Context context, int resId) {
		makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		show();
	}
}
