package com.veldania.priritor.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import sharecontent.ChannelShareContent;

/**
 * 通过系统 Intent 分享：短信、邮件、系统分享列表，以及交给指定的客户端（微信、QQ、微博）。
 */
public final class IntentShareHelper {

	/**
	 * 系统分享列表，带上图片（有的话）
	 */
	public static void share(Activity activity, ChannelShareContent content) {
		Intent intent = buildSendIntent(activity, content);
		start(activity, Intent.createChooser(intent, content.getTitle()), "没有可分享的应用");
	}

	public static void shareBySms(Activity activity, ChannelShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", buildText(content));
		start(activity, intent, "没有可发送短信的应用");
	}

	public static void shareByEmail(Activity activity, ChannelShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, buildText(content));
		start(activity, intent, "没有可发送邮件的应用");
	}

	/**
	 * 交给指定客户端的分享页；className 为空时只限定包名。没装该客户端时提示 notInstalled
	 */
	static void shareToApp(Context context, String packageName, String className,
			ChannelShareContent content, String notInstalled) {
		Intent intent = buildSendIntent(context, content);
		if (TextUtils.isEmpty(className)) {
			intent.setPackage(packageName);
		} else {
			intent.setComponent(new ComponentName(packageName, className));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		start(context, intent, notInstalled);
	}

	/**
	 * 标题、正文、链接，空的略去，如 "标题 正文 http://..."
	 */
	static String buildText(ChannelShareContent content) {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { content.getTitle(), content.getContent(), content.getUrl() }) {
			if (!TextUtils.isEmpty(part) && text.indexOf(part) < 0) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(part);
			}
		}
		return text.toString();
	}

	private static Intent buildSendIntent(Context context, ChannelShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, buildText(content));
		File image = imageFile(context, content);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		return intent;
	}

	/**
	 * 分享图片：已有的文件，或把内存中的图片写到缓存目录
	 */
	private static File imageFile(Context context, ChannelShareContent content) {
		if (content.getImageFile() != null && content.getImageFile().exists()) {
			return content.getImageFile();
		}
		Bitmap image = content.getImage();
		if (image == null || image.isRecycled()) {
			return null;
		}
		File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir(), "share_image.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void start(Context context, Intent intent, String noApp) {
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			Toast.makeText(context, noApp, Toast.LENGTH_SHORT).show();
			return;
		}
		context.startActivity(intent);
	}
}
