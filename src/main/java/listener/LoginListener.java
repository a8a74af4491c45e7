package listener;

/**
 * 直播 IM 登录成功的回调
 */
public interface LoginListener {

	void loginSucc();
}
