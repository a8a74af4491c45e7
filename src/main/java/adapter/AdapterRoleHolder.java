package adapter;

/**
 * The current circle's membership state, copied here by the circle screens so that every list
 * adapter reads the same permissions.
 */
public final class AdapterRoleHolder {

    /** 圈内身份，-1 表示未知 */
    public static int role = -1;
    /** 是否禁言 */
    public static int banTalk;
    /** 是否私密圈子 */
    public static boolean isPrivate;
    /** 发帖权限 */
    public static int postedRight;
    /** 订阅状态，2 为已订阅 */
    public static int roleState;
}
