package chat;

import android.content.Context;

import com.veldania.priritor.live.model.CurLiveInfo;

import live.engine.LiveImManager;

/**
 * 直播结束页的聊天：直播已经结束，进页面时离开这场直播的聊天群组（群组 id 为房间号）
 */
public class ChatController {

	public ChatController(Context context) {
		LiveImManager imManager = new LiveImManager(context, null);
		imManager.setRoomId(String.valueOf(CurLiveInfo.getRoomNum()));
		imManager.quit(false);
	}
}
