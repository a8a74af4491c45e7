package statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 圈子、聊天、分享相关的统计. circle 参数为 "兴趣圈id.圈名"
 */
public class ChatStatistics {

	private static void record(Context context, String eventId, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		EventTracker.onEvent(context, eventId, params);
	}

	public static void onEnter(Context context, String circle, String tag) {
		record(context, "circle.enter", "circle", circle, "tag", tag);
	}

	public static void onSubscribe(Context context, String circle, String tag, String from) {
		record(context, "circle.subscribe", "circle", circle, "tag", tag, "from", from);
	}

	public static void onUnsubscribe(Context context, String circle, String tag) {
		record(context, "circle.unsubscribe", "circle", circle, "tag", tag);
	}

	public static void onPostPublished(Context context, String circle, String tag, String title, String blogId) {
		record(context, "circle.post.publish", "circle", circle, "tag", tag, "title", title, "blog_id", blogId);
	}

	public static void onReplyPublished(Context context, String circle, String tag, String blogId) {
		record(context, "circle.post.reply", "circle", circle, "tag", tag, "blog_id", blogId);
	}

	public static void onShare(Context context, String categoryId, String topicId, String forumId,
			String boardId, String channel, String shareTo) {
		record(context, "detail.share", "category_id", categoryId, "topic_id", topicId, "forum_id", forumId,
				"board_id", boardId, "channel", channel, "share_to", shareTo);
	}

	public static void onChannelClick(Context context) {
		EventTracker.onEvent(context, "detail.channel.click");
	}

	public static void report(Context context) {
		EventTracker.onEvent(context, "detail.report");
	}

	public static void onEvent(Context context, String eventId, String title, String srpId) {
		record(context, eventId, "title", title, "srp_id", srpId);
	}

	public static void onBannerPageSelected(Context context, String channel) {
		record(context, "banner.page.selected", "channel", channel);
	}

	/** IM 消息点击跳转 */
	public static void recordJump(Context context, String mid, String from, long chatId, String title,
			String url, int type) {
		record(context, "im.msg.jump", "mid", mid, "from", from, "chat_id", String.valueOf(chatId),
				"title", title, "url", url, "type", String.valueOf(type));
	}
}
