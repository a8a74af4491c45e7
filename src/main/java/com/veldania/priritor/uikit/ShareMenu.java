package com.veldania.priritor.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 收藏前的确认框：点“收藏”后交给 confirmListener
 */
public class ShareMenu {

	private final Context context;
	private final DialogInterface.OnClickListener confirmListener;

	public ShareMenu(Context context, DialogInterface.OnClickListener confirmListener) {
		this.context = context;
		this.confirmListener = confirmListener;
	}

	public void showMenu() {
		new AlertDialog.Builder(context).setMessage("收藏当前页面？").setPositiveButton("收藏", confirmListener)
				.setNegativeButton("取消", null).show();
	}
}
