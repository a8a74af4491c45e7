package com.veldania.priritor.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.TextView;

/** 列表选择对话框 */
public final class DialogUtils {

	private DialogUtils() {
	}

	/** 标题与选项；点某项时关掉对话框，把位置交给 listener；message 不为空时显示在标题下 */
	public static AlertDialog showListDialog(Context context, String title, String[] items, String message,
			final AdapterView.OnItemClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
		if (message != null) {
			TextView header = new TextView(context);
			header.setText(title + "\n" + message);
			builder.setCustomTitle(header);
		}
		AlertDialog dialog = builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.onItemClick(null, null, which, which);
			}
		}).create();
		dialog.show();
		return dialog;
	}
}
