package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;

/**
 * 用户协议: 注册页点 "用户协议" 打开, 显示协议全文
 */
public class UserAgreementActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
