package com.veldania.priritor.service.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.priritor.R;

/**
 * 非 wifi 下载前的确认框，点确定交给 listener 开始下载
 */
public class DownloadConfirmDialog extends AlertDialog {

	public DownloadConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
		super(context);
		setMessage(context.getString(R.string.ad_download_tips));
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), listener);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
