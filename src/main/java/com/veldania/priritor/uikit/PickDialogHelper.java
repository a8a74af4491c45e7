package com.veldania.priritor.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择列表对话框：选中第几项交给 OnPickListener
 */
public class PickDialogHelper {

	public interface OnPickListener {
		void onClick(int whichButton);
	}

	/** cancelText 不为 null 时另有一个取消按钮 */
	public static void showPickDialog(Context context, String title, String[] items, String cancelText,
			final OnPickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(which);
					}
				});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, null);
		}
		builder.show();
	}
}
