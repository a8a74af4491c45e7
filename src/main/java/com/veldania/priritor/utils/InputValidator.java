package com.veldania.priritor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Pattern;

/**
 * 注册、找回密码等输入的校验
 */
public final class InputValidator {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** 中文、字母、数字、下划线 */
	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5\\w]+$");

	/** 长度: 中文算两个字符 */
	public static int getCharLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			length += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return length;
	}

	public static boolean isValidName(String name) {
		return NAME.matcher(name).matches();
	}

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/** 放在 ScrollView 里的 ListView 按全部行的高度撑开 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
