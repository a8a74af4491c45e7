package com.veldania.priritor.im.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.im.activity.ImModifyNoteName;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

/**
 * 个人页上对 IM 联系人的操作。没有 IM 服务，好友关系和备注名存在本地（im_contacts）；
 * 聊天、发名片要 IM 服务，只提示不可用。关系：1 自己，2 好友，3 陌生人
 */
public final class ImUidConverter {

	private static SharedPreferences prefs() {
		return MainApplication.getInstance().getSharedPreferences("im_contacts", Context.MODE_PRIVATE);
	}

	/** 与 uid 的关系，个人页内容列表按它请求 */
	public static int convert(long uid) {
		return getRelation(uid);
	}

	public static int getRelation(long uid) {
		User user = UserManager.getInstance().getUser();
		if (user != null && user.userId() == uid) {
			return 1;
		}
		return prefs().getBoolean("friend_" + uid, false) ? 2 : 3;
	}

	/** 本地备注名，没有为 null */
	public static String getDisplayName(long uid) {
		return prefs().getString("note_" + uid, null);
	}

	public static void addFriend(Activity activity, long uid) {
		prefs().edit().putBoolean("friend_" + uid, true).commit();
		Toast.makeText(activity, "已添加好友", Toast.LENGTH_SHORT).show();
	}

	/** 确认后删除好友和备注名；从好友列表进来的（from 1）删完关闭页面 */
	public static void deleteFriend(final Activity activity, final long uid, final int from) {
		new AlertDialog.Builder(activity).setMessage("确定删除该好友？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs().edit().remove("friend_" + uid).remove("note_" + uid).commit();
						if (from == 1) {
							activity.finish();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** 改备注名，新名字（ImModifyNoteName）回到 requestCode 1 */
	public static void modifyNoteName(Activity activity, long uid) {
		Intent intent = new Intent(activity, ImModifyNoteName.class);
		intent.putExtra("uid", uid);
		activity.startActivityForResult(intent, 1);
	}

	public static void saveNoteName(long uid, String name) {
		prefs().edit().putString("note_" + uid, name).commit();
	}

	public static void startChat(Activity activity, long uid) {
		Toast.makeText(activity, "暂不支持聊天", Toast.LENGTH_SHORT).show();
	}

	public static void sendCard(Activity activity, long uid) {
		Toast.makeText(activity, "暂不支持发送名片", Toast.LENGTH_SHORT).show();
	}

	/** 群资料页在 IM 模块里，只提示不可用 */
	public static void openGroupDetail(Context context, long groupId) {
		Toast.makeText(context, "暂不支持查看群资料", Toast.LENGTH_SHORT).show();
	}
}
