package com.veldania.priritor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.veldania.priritor.R;
import com.veldania.priritor.module.UpdateBean;
import com.veldania.priritor.service.download.DownloadService;

import java.io.File;

/**
 * 新版本提示：安装包已下载过就直接安装，否则去下载。强制更新时不能取消
 */
public class UpdateNewVersion {

	private final Context context;
	private final boolean force;
	private final UpdateBean updateBean;

	public UpdateNewVersion(Context context, boolean force, UpdateBean updateBean) {
		this.context = context;
		this.force = force;
		this.updateBean = updateBean;
	}

	/** 下载目录里已有这个版本的安装包 */
	public boolean isHaveLocalApk() {
		return getLocalApk().isFile();
	}

	private File getLocalApk() {
		String name = Uri.parse(updateBean.getUrl()).getLastPathSegment();
		return new File(DownloadService.getDownloadDir(context), name != null ? name : String.valueOf(updateBean.getUrl().hashCode()));
	}

	public void update() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.update_new_version_title)
				.setMessage(context.getString(R.string.update_new_version_message, updateBean.getVersion()))
				.setCancelable(!force)
				.setPositiveButton(R.string.update_new_version_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						install();
					}
				});
		if (!force) {
			builder.setNegativeButton(R.string.update_new_version_later, null);
		}
		AlertDialog dialog = builder.create();
		// 由服务弹出，不依附于界面
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		dialog.show();
	}

	private void install() {
		Intent intent;
		if (isHaveLocalApk()) {
			context.startActivity(DownloadService.installIntent(context, getLocalApk()));
		} else {
			intent = new Intent(context, DownloadService.class);
			intent.putExtra("url", updateBean.getUrl());
			context.startService(intent);
		}
	}
}
