package com.veldania.priritor.ent.activity;

import android.view.View;

/** 二维码页返回 */
class QRCodeBackClickListener implements View.OnClickListener {
	private final QRCodeActivity activity;

	QRCodeBackClickListener(QRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
