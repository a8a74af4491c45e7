package com.veldania.priritor.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;

/**
 * 游客操作前的确认。注册用户或已选“不再提示”的直接通过；否则弹框：确定继续，
 * “不再提示”记住后继续，“去注册”打开登录页并放弃这次操作。
 * 结果发给 handler：msg.obj 为 "1" 继续，"" 放弃。type 区分操作，“不再提示”按它分别记
 */
public class ConfirmTask implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final Activity activity;
	private final Handler handler;
	private final int titleId;
	private final int type;

	public ConfirmTask(Activity activity, Handler handler) {
		this(activity, handler, 0, 0);
	}

	public ConfirmTask(Activity activity, Handler handler, int titleId, int type) {
		this.activity = activity;
		this.handler = handler;
		this.titleId = titleId;
		this.type = type;
	}

	public void start() {
		if ("1".equals(UserManager.getInstance().getUserType()) || PreferenceUtils.getBoolean(noTipKey(), false)) {
			finish(true);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(R.string.login_dialog_content)
				.setPositiveButton(android.R.string.ok, this).setNeutralButton(R.string.login_dialog_notip, this)
				.setNegativeButton(R.string.login_dialog_goreg, this).setOnCancelListener(this);
		if (titleId != 0) {
			builder.setTitle(titleId);
		}
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("Only_Login", true);
			activity.startActivity(intent);
			finish(false);
			return;
		}
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			PreferenceUtils.putBoolean(noTipKey(), true);
		}
		finish(true);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish(false);
	}

	private String noTipKey() {
		return "confirm_notip_" + type;
	}

	private void finish(boolean confirmed) {
		handler.obtainMessage(0, confirmed ? "1" : "").sendToTarget();
	}
}
