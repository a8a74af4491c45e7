package com.veldania.priritor.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮: 关掉当前页面
 */
public class BackButtonListener implements View.OnClickListener {

	private final Activity activity;

	public BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
