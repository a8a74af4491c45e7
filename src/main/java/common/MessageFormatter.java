package common;

import android.content.Context;

/**
 * 提示文字里填入数字（文字里没有 %d 时原样返回）
 */
public final class MessageFormatter {

	public static String format(Context context, String text, int value) {
		return String.format(context.getResources().getConfiguration().locale, text, value);
	}
}
