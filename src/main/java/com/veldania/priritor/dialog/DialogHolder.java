package com.veldania.priritor.dialog;

import android.app.Dialog;

/**
 * 持有页面上正在显示的一个对话框 (如分享框)，页面关闭时据此收起
 */
public class DialogHolder {

	private Dialog dialog;

	public DialogHolder(Dialog dialog) {
		this.dialog = dialog;
	}

	public Dialog getDialog() {
		return dialog;
	}
}
