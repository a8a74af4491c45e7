package live.engine;

import android.content.Context;

import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

/**
 * 直播页面用到的应用帐号：当前用户的资料，去登录，打开用户主页
 */
public final class LoginNavigator {

    public static String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    public static String getNickname() {
        return UserManager.getInstance().getNickname();
    }

    public static String getAvatar() {
        return UserManager.getInstance().getAvatar();
    }

    public static String getUserImage() {
        return getAvatar();
    }

    public static void toLogin(Context context) {
        LoginUtils.toLogin(context);
    }

    /** 登录结果以 requestCode 回到 onActivityResult */
    public static void gotoLogin(Context context, int requestCode) {
        LoginUtils.toLoginForResult(context, requestCode);
    }

    public static void startLogin(Context context, int requestCode) {
        gotoLogin(context, requestCode);
    }

    public static void toUserHome(Context context, long userId) {
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(userId);
        CircleNavigator.toPersonPage(context, param);
    }
}
