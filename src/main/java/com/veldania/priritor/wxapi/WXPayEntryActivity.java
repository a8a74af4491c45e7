/*
 * Receives the outcome of a WeChat Pay request. The SDK handle is built in onCreate, and each
 * intent that reaches this activity is handed to it, including later ones delivered through
 * onNewIntent. The SDK then calls back onReq or onResp. A response's error code is forwarded to
 * RechargeActivity and this screen closes.
 */
package com.veldania.priritor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.payment.RechargeActivity;

/**
 * 微信支付返回信息处理类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	private int errCode;// 微信支付返回码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes the getIntent() call on the next line return the new
		// intent instead of the one that first created the activity.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		String result = new Gson().toJson(req);
		new StringBuilder("result = :").append(result);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		errCode = resp.errCode;
		Intent intent = new Intent(this, RechargeActivity.class);
		// The code travels as a string extra, so errCode 0 is sent as "0".
		intent.putExtra(RechargeActivity.RECHARGE_TYPE_KEY, "" + errCode);
		startActivity(intent);
		finish();
	}

	/**
	 * The empty body means the back button does nothing while this screen is shown.
	 */
	@Override
	public void onBackPressed() {

	}
}
