package state;

/**
 * 当前圈子里用户的状态，圈子页(InCommunityActivity)进入和角色变化时写入，帖子列表发帖前读取
 */
public class CircleState {

	/** 0 非成员，-1 未知，其余为成员 */
	public static int role;

	/** 1 被禁言 */
	public static int banTalk;

	public static boolean isPrivate;

	/** 加入前须先登录 */
	public static boolean needLogin;
}
