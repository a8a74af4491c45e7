package com.veldania.priritor.ent.ui;

import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.ent.activity.EntSquareActivity;
import com.veldania.priritor.ent.activity.MainActivity;

/**
 * 打开企业（商家）页面
 */
public final class EntLauncher {

	/** 商家主页：title 为商家名，businessId 为商家 id，记为 CardHelper 的当前商场；fromQr 为是否由扫码进入 */
	public static void openBusiness(Context context, String title, String businessId, boolean fromQr) {
		CardHelper.setMall(title, Long.parseLong(businessId));
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("fromQr", fromQr);
		context.startActivity(intent);
	}

	/** 优惠广场 */
	public static void openDiscount(Context context) {
		context.startActivity(new Intent(context, EntSquareActivity.class));
	}
}
