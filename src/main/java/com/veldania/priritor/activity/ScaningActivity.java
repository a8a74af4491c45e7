package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.priritor.ui.ToastHelper;

/**
 * 扫描二维码: 交给手机上的扫码应用(zxing 的 SCAN 动作)扫描, 扫到网址时在网页页面打开, 其它内容提示出来
 */
public class ScaningActivity extends Activity {
	private static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			startActivityForResult(intent, REQUEST_SCAN);
		} catch (ActivityNotFoundException e) {
			ToastHelper.makeText(this, "没有找到扫描二维码的应用", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
			String text = data.getStringExtra("SCAN_RESULT");
			if (text.startsWith("http://") || text.startsWith("https://")) {
				Intent web = new Intent(this, WebSrcViewActivity.class);
				web.putExtra("source_url", text);
				startActivity(web);
			} else {
				ToastHelper.makeText(this, text, Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}
}
