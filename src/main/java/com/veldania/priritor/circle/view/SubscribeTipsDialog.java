package com.veldania.priritor.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 标题栏按钮下弹出的小窗：内容为 layoutId，按 gravity 靠边，偏移 x、y，点窗外关闭
 */
public class SubscribeTipsDialog extends Dialog {

	public SubscribeTipsDialog(Context context, int x, int y, int width, int height, int layoutId, int style,
			int horizontalGravity, int verticalGravity) {
		super(context, style);
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = x;
		params.y = y;
		params.width = width;
		params.height = height;
		params.gravity = horizontalGravity | verticalGravity;
		window.setAttributes(params);
	}
}
