package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.PreferenceUtils;

final class DetailSwitchClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailSwitchClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 开关判断
		PreferenceUtils.getInstance();
		if (PreferenceUtils.isDetailSwitchOn(this.activity)) {
			PreferenceUtils.getInstance();
			PreferenceUtils.setDetailSwitchOn(this.activity, false);
			this.activity.switchView
					.setImageResource(R.drawable.detail_switch_close);
			((MainApplication) this.activity.getApplication()).onSettingChanged();
		} else {
			PreferenceUtils.getInstance();
			PreferenceUtils.setDetailSwitchOn(this.activity, true);
			this.activity.switchView
					.setImageResource(R.drawable.detail_switch_open);
			((MainApplication) this.activity.getApplication()).onSettingChanged();
		}
	}
}
