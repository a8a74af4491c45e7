package live.engine;

import android.content.Context;

import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.ToastUtils;

import listeners.ReleasableCallback;
import sdk.LiveSdkManager;

/**
 * 登录直播 IM（应用的用户以其 id 登录，游客也是）：登录成功后回调 ReleasableCallback.release()，页面接着进房
 */
public class LiveLoginHelper {

    private final Context context;
    private final ReleasableCallback callback;

    public LiveLoginHelper(Context context, ReleasableCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param silent 为 true 时登录失败不提示
     */
    public void login(boolean silent) {
        LiveSdkManager sdk = LiveSdkManager.getInstance();
        sdk.init(context.getApplicationContext());
        sdk.login(LoginNavigator.getUserId());
        // 直播里的自己就是登录直播 IM 的用户
        MySelfInfo.getInstance().setId(LoginNavigator.getUserId());
        MySelfInfo.getInstance().setNickname(LoginNavigator.getNickname());
        MySelfInfo.getInstance().setAvatar(LoginNavigator.getAvatar());
        if (LoginUtils.isImLogin()) {
            callback.release();
        } else if (!silent) {
            ToastUtils.show(context, R.string.live_init_enter_failed);
        }
    }
}
