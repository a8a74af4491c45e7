package com.veldania.priritor.im.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 按布局建的居中对话框：宽为屏幕宽减去两边各 margin dp，cancelable 为 false 时返回键不关闭。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int margin, int layoutId, int themeId, boolean cancelable) {
		super(context, themeId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		setCancelable(cancelable);
		int width = context.getResources().getDisplayMetrics().widthPixels
				- (int) (2 * margin * context.getResources().getDisplayMetrics().density);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
