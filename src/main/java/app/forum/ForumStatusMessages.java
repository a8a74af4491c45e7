/*
 * Turns numeric result codes into Chinese prompt strings. The codes come from forum moderation
 * actions (pin, essence and delete, plus cancelling pin or essence) and from message pushes. Every
 * map is filled once in the static initializer, and every getter is a plain HashMap lookup. Any
 * code that is absent, including null, yields null, so callers must handle a missing message.
 */
package app.forum;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：论坛操作的状态码提示消息
 * */
public final class ForumStatusMessages
{

	public static Map<Integer, String> pinMessages = new HashMap<Integer, String>();
	public static Map<Integer, String> essenceMessages = new HashMap<Integer, String>();

	public static Map<Integer, String> deleteMessages = new HashMap<Integer, String>();

	public static Map<Integer, String> cancelEssenceMessages = new HashMap<Integer, String>();
	public static Map<Integer, String> cancelPinMessages = new HashMap<Integer, String>();

	public static Map<Integer, String> pushMessages = new HashMap<Integer, String>();
	/**
	 * The moderation maps share one scheme: 0 is failure, 1 is success, 2 is no permission and 3
	 * is post not found. Only the pin map adds code 5, which is the limit of three pinned posts.
	 * No map defines code 4.
	 */
	static
	{
		pinMessages.put(0, "置顶失败");
		pinMessages.put(1, "置顶成功");
		pinMessages.put(2, "您没有权限");
		pinMessages.put(3, "帖子不存在");
		pinMessages.put(5, "最多置顶3篇");
		essenceMessages.put(0, "加精失败");
		essenceMessages.put(1, "加精成功");
		essenceMessages.put(2, "您没有权限");
		essenceMessages.put(3, "帖子不存在");
		deleteMessages.put(0, "删除失败");
		deleteMessages.put(1, "删除成功");
		deleteMessages.put(2, "您没有权限");
		deleteMessages.put(3, "帖子不存在");

		cancelEssenceMessages.put(0, "取消加精失败");
		cancelEssenceMessages.put(1, "取消加精成功");
		cancelEssenceMessages.put(2, "您没有权限");
		cancelEssenceMessages.put(3, "帖子不存在");

		cancelPinMessages.put(0, "取消置顶失败");
		cancelPinMessages.put(1, "取消置顶成功");
		cancelPinMessages.put(2, "您没有权限");
		cancelPinMessages.put(3, "帖子不存在");

		// Push results use a separate HTTP-like scheme: 200 is success and 501 means the caller is
		// not the circle owner. Codes 502 and 503 both map to the same daily push limit message.
		pushMessages.put(502, "您已超过每日推送最大条数限制");
		pushMessages.put(503, "您已超过每日推送最大条数限制");
		pushMessages.put(200, "消息推送成功");
		pushMessages.put(501, "非圈主操作");
	}

	/**
	 * 加精的结果代码返回对应的提示消息
	 * 
	 * @param status
	 *            加精操作结果状态码
	 * @return 提示消息
	 */
	public static String getEssenceMessage(Integer status)
	{
		// Example: getEssenceMessage(5) returns null, because the essence map holds only codes 0
		// to 3.
		return essenceMessages.get(status);
	}

	/**
	 * 置顶的结果代码返回对应的提示消息
	 * 
	 * @param status
	 *            置顶操作结果状态码
	 * @return 提示消息
	 */
	public static String getPinMessage(Integer status)
	{
		// Example: getPinMessage(5) returns the three-post limit message, while getPinMessage(4)
		// returns null.
		return pinMessages.get(status);
	}

	/**
	 * 删除的结果代码返回对应的提示消息
	 * 
	 * @param status
	 *            删除操作结果状态码
	 * @return 提示消息
	 */
	public static String getDeleteMessage(Integer status)
	{
		return deleteMessages.get(status);
	}

	/**
	 * 取消加精的结果代码返回对应的提示消息
	 * 
	 * @param status
	 *            取消加精操作结果状态码
	 * @return 提示消息
	 */
	public static String getCancelEssenceMessage(Integer status)
	{
		return cancelEssenceMessages.get(status);
	}

	/**
	 * 取消置顶的结果代码返回对应的提示消息
	 * 
	 * @param status
	 *            取消置顶操作结果状态码
	 * @return 提示消息
	 */
	public static String getCancelPinMessage(Integer status)
	{
		return cancelPinMessages.get(status);
	}

	/**
	 * 消息推送的结果代码返回对应的提示消息
	 * 
	 * @param status
	 *            消息推送操作结果状态码
	 * @return 提示消息
	 */
	public static String getPushMessage(Integer status)
	{
		return pushMessages.get(status);
	}
}
