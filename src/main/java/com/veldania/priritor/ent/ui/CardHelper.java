package com.veldania.priritor.ent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.veldania.priritor.ent.activity.CardActivity;
import com.veldania.priritor.ent.activity.CardListActivity;
import com.veldania.priritor.ent.activity.MainActivity;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.model.CardStyle;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

	/** 商家名称，即当前商场的名称 */
	public static String getEntName() {
		return mallName;
	}

	/** 商家介绍页地址的二维码，边长 length 像素，黑码白底；生成失败时为 null */
	public static Bitmap createQrCode(int length) {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(EntApi.getEntDescUrl(), BarcodeFormat.QR_CODE, length, length);
		} catch (WriterException e) {
			return null;
		}
		int[] pixels = new int[length * length];
		for (int y = 0; y < length; y++) {
			for (int x = 0; x < length; x++) {
				pixels[y * length + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, length, 0, 0, length, length);
		return bitmap;
	}

	/** 二维码存成图片文件供保存和分享；没有 sd 卡或写不成时为 null */
	public static File saveBitmap(Bitmap bitmap) {
		if (bitmap == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File file = new File(ImageUtils.getImageDir(), "qrcode_" + mallId + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	/** 当前商场，首页、标题与各请求都取它 */
	public static void setMall(String name, long id) {
		mallName = name;
		mallId = id;
	}

	/** 进入商场首页 */
	public static void openEntHome(Context context, String name, long id, boolean fromPush) {
		setMall(name, id);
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
