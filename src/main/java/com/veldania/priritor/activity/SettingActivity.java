package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;

/**
 * 偏好设置: 只在 WiFi 下加载图片、推送开关(首页按 pushSwitch 启停推送)、退出登录。
 * 返回时以 RESULT_OK 结束, 首页据此重新读取图片设置。
 */
public class SettingActivity extends RightSwipeActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private View logoutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		CheckBox imageSwitch = (CheckBox) findViewById(R.id.setting_loadImageSwitch);
		imageSwitch.setChecked(PreferenceHelper.getInstance().isOnlyWifiImage(this));
		imageSwitch.setOnCheckedChangeListener(this);
		CheckBox pushSwitch = (CheckBox) findViewById(R.id.pushBtn);
		pushSwitch.setChecked(AppConfigManager.getInstance().getBoolean("pushSwitch", true));
		pushSwitch.setOnCheckedChangeListener(this);
		logoutButton = findViewById(R.id.setting_logout);
		logoutButton.setOnClickListener(this);
		logoutButton.setVisibility(LoginUtils.isLogin() ? View.VISIBLE : View.GONE);
		findViewById(R.id.goBack).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.setting_loadImageSwitch) {
			PreferenceHelper.getInstance().setOnlyWifiImage(this, isChecked);
		} else {
			AppConfigManager.getInstance().putBoolean("pushSwitch", isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_logout) {
			UserManager.getInstance().logout(UserManager.getInstance().getUser());
			logoutButton.setVisibility(View.GONE);
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
