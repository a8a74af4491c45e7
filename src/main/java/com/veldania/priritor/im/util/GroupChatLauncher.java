package com.veldania.priritor.im.util;

import android.content.Context;
import android.widget.Toast;

import com.tuita.sdk.im.db.module.Group;

/**
 * 打开群聊。群聊要 IM 服务（本程序不带），只提示不可用
 */
public final class GroupChatLauncher {

	public static void startGroupChat(Context context, Group group, int from) {
		Toast.makeText(context, "暂不支持群聊", Toast.LENGTH_SHORT).show();
	}
}
