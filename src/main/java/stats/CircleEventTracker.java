package stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import statistics.EventTracker;

/**
 * 详情页、圈子、订阅、首页球的事件统计. circle 参数为 "兴趣圈id.圈名"
 */
public class CircleEventTracker {

	private static void record(Context context, String eventId, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		EventTracker.onEvent(context, eventId, params);
	}

	// 新闻详情
	public static void newsDetailView(Context context, String channel, String srpId, String title, String url,
			String blogId, String category, String position, String clickFrom) {
		record(context, "news.detail.view", "channel", channel, "srp_id", srpId, "title", title, "url", url,
				"blog_id", blogId, "category", category, "position", position, "click_from", clickFrom);
	}

	public static void newsDetailRead(Context context, String channel, String srpId, String title, String url,
			String blogId, String category, String position) {
		record(context, "news.detail.read", "channel", channel, "srp_id", srpId, "title", title, "url", url,
				"blog_id", blogId, "category", category, "position", position);
	}

	public static void contentViewEvent(Context context, String app, String channel, String keyword,
			String srpId, String title, String url, String type, String channelName) {
		record(context, "content.view", "app", app, "channel", channel, "keyword", keyword, "srp_id", srpId,
				"title", title, "url", url, "type", type, "channel_name", channelName);
	}

	public static void newsUp(Context context, String channel, String keyword, String srpId, String title, String url) {
		record(context, "news.up", "channel", channel, "keyword", keyword, "srp_id", srpId, "title", title, "url", url);
	}

	public static void newsFavorite(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		record(context, "news.favorite", "channel", channel, "keyword", keyword, "srp_id", srpId, "title", title,
				"url", url);
	}

	public static void newsComment(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		record(context, "news.comment", "channel", channel, "keyword", keyword, "srp_id", srpId, "title", title,
				"url", url);
	}

	public static void newsShare(Context context, String channel, String keyword, String srpId, String title,
			String url, String shareTo) {
		record(context, "news.share", "channel", channel, "keyword", keyword, "srp_id", srpId, "title", title,
				"url", url, "share_to", shareTo);
	}

	public static void dislikeClick(Context context, String title, String srpId, int contentMode) {
		record(context, "detail.dislike.click", "title", title, "srp_id", srpId, "mode", String.valueOf(contentMode));
	}

	public static void pushJump(Context context, String pushId, String position) {
		record(context, "push.jump", "push_id", pushId, "position", position);
	}

	public static void channelTabClick(Context context) {
		EventTracker.onEvent(context, "detail_channel");
	}

	public static void followPostClick(Context context) {
		EventTracker.onEvent(context, "detail.follow.post.click");
	}

	public static void goCommentClick(Context context) {
		EventTracker.onEvent(context, "detail.comment.click");
	}

	public static void likeClick(Context context) {
		EventTracker.onEvent(context, "detail.like.click");
	}

	public static void sharePrizeClick(Context context) {
		EventTracker.onEvent(context, "detail.share.prize.click");
	}

	public static void shareToWxClick(Context context) {
		EventTracker.onEvent(context, "detail.share.wx.click");
	}

	public static void shareToWxFriendClick(Context context) {
		EventTracker.onEvent(context, "detail.share.wxfriend.click");
	}

	// 圈子帖子
	public static void circlePostUp(Context context, String circle, String blogId) {
		record(context, "circle.post.up", "circle", circle, "blog_id", blogId);
	}

	public static void circlePostFavorite(Context context, String circle, String tag, String blogId) {
		record(context, "circle.post.favorite", "circle", circle, "tag", tag, "blog_id", blogId);
	}

	public static void circlePostComment(Context context, String circle, String tag, String blogId) {
		record(context, "circle.post.comment", "circle", circle, "tag", tag, "blog_id", blogId);
	}

	public static void circlePostShare(Context context, String circle, String tag, String blogId, String shareTo) {
		record(context, "circle.post.share", "circle", circle, "tag", tag, "blog_id", blogId, "share_to", shareTo);
	}

	public static void trackPublish(Context context, String circle, String tag, String blogId) {
		record(context, "circle.post.publish", "circle", circle, "tag", tag, "blog_id", blogId);
	}

	public static void trackPublish(Context context, String circle, String tag, String title, String blogId) {
		record(context, "circle.post.publish", "circle", circle, "tag", tag, "title", title, "blog_id", blogId);
	}

	public static void circleSubscribe(Context context, String circle, String tag, String from) {
		record(context, "circle.subscribe", "circle", circle, "tag", tag, "from", from);
	}

	public static void onSubscribe(Context context, String circle, String tag) {
		record(context, "circle.subscribe", "circle", circle, "tag", tag);
	}

	public static void onUnsubscribe(Context context, String circle, String tag) {
		record(context, "circle.unsubscribe", "circle", circle, "tag", tag);
	}

	/** 加入圈子，同 onSubscribe */
	public static void onJoinCircle(Context context, String circle, String tag) {
		onSubscribe(context, circle, tag);
	}

	/** 退出圈子，同 onUnsubscribe */
	public static void onQuitCircle(Context context, String circle, String tag) {
		onUnsubscribe(context, circle, tag);
	}

	public static void onCircleEnter(Context context, String circle, String tag) {
		record(context, "circle.enter", "circle", circle, "tag", tag);
	}

	public static void onCircleView(Context context, String circle, String tag) {
		record(context, "circle.view", "circle", circle, "tag", tag);
	}

	public static void onCircleQuit(Context context, String circle, String tag) {
		record(context, "circle.quit", "circle", circle, "tag", tag);
	}

	public static void onChannelSelected(Context context, String type, String channel, String widget) {
		record(context, "circle.channel.selected", "type", type, "channel", channel, "widget", widget);
	}

	// 订阅
	public static void srpSubscribe(Context context, String keyword, String srpId, String from) {
		record(context, "srp.subscribe", "keyword", keyword, "srp_id", srpId, "from", from);
	}

	public static void srpUnsubscribe(Context context, String keyword, String srpId) {
		record(context, "srp.unsubscribe", "keyword", keyword, "srp_id", srpId);
	}

	public static void onSrpAdd(Context context, String keyword, String srpId) {
		record(context, "subscribe.srp.add", "keyword", keyword, "srp_id", srpId);
	}

	public static void onSrpDelete(Context context, String keyword, String srpId) {
		record(context, "subscribe.srp.delete", "keyword", keyword, "srp_id", srpId);
	}

	public static void onInterestAdd(Context context, String circle, String tag) {
		record(context, "subscribe.interest.add", "circle", circle, "tag", tag);
	}

	public static void onInterestDelete(Context context, String circle, String tag) {
		record(context, "subscribe.interest.delete", "circle", circle, "tag", tag);
	}

	public static void onSubscribeListClick(Context context) {
		EventTracker.onEvent(context, "subscribe.list.click");
	}

	// 首页球
	public static void trackBallLeftClick(Context context, String title, String srpId, String keyword) {
		record(context, "home.ball.left.click", "title", title, "srp_id", srpId, "keyword", keyword);
	}

	public static void trackBallRightClick(Context context, String title, String srpId, String keyword) {
		record(context, "home.ball.right.click", "title", title, "srp_id", srpId, "keyword", keyword);
	}

	public static void trackBallHomeClick(Context context, String title, String srpId, String keyword) {
		record(context, "home.ball.home.click", "title", title, "srp_id", srpId, "keyword", keyword);
	}

	public static void trackBallLeftSelected(Context context, String title, String srpId, String keyword) {
		record(context, "home.ball.left.selected", "title", title, "srp_id", srpId, "keyword", keyword);
	}

	public static void trackBallRightSelected(Context context, String title, String srpId, String keyword) {
		record(context, "home.ball.right.selected", "title", title, "srp_id", srpId, "keyword", keyword);
	}

	public static void trackBallMiddleClick(Context context) {
		EventTracker.onEvent(context, "home.ball.middle.click");
	}

	public static void trackBallSwitch(Context context) {
		EventTracker.onEvent(context, "home.ball.switch");
	}

	public static void trackEnterClick(Context context) {
		EventTracker.onEvent(context, "home.ball.enter.click");
	}

	public static void trackUp(Context context, String channel, String keyword, String srpId, String title, String url) {
		newsUp(context, channel, keyword, srpId, title, url);
	}

	public static void trackFavorite(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		newsFavorite(context, channel, keyword, srpId, title, url);
	}

	public static void trackComment(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		newsComment(context, channel, keyword, srpId, title, url);
	}
}
