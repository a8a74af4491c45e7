package com.veldania.priritor.ent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.priritor.ent.activity.CardActivity;
import com.veldania.priritor.ent.activity.CardListActivity;
import com.veldania.priritor.ent.activity.MainActivity;
import com.veldania.priritor.ent.model.CardStyle;
import com.veldania.priritor.utils.UserManager;

/** 当前商场（名称、id）与会员卡页面的入口，及提示 */
public class CardHelper {
	private static String mallName;
	private static long mallId;

	public static String getMallName() {
		return mallName;
	}

	public static long getMallId() {
		return mallId;
	}

	/** 进入商场首页 */
	public static void openEntHome(Context context, String name, long id, boolean fromPush) {
		mallName = name;
		mallId = id;
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("fromPush", fromPush);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 本商场的会员卡 */
	public static void openCard(Activity activity, CardStyle style) {
		Intent intent = new Intent(activity, CardActivity.class);
		intent.putExtra("top", style.getTop());
		intent.putExtra("center", style.getCenter());
		intent.putExtra("bottom", style.getBottom());
		intent.putExtra("circle", style.getCircle());
		activity.startActivity(intent);
	}

	/** 当前用户的全部会员卡 */
	public static void showCardList(Activity activity, CardStyle style) {
		Intent intent = new Intent(activity, CardListActivity.class);
		intent.putExtra("sy_user_id", Long.parseLong(UserManager.getInstance().getUserId()));
		activity.startActivity(intent);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showTip(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
