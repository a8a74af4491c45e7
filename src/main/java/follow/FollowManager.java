package follow;

import android.content.Context;
import android.widget.Toast;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 关注 / 取消关注一个用户（live/user.follow.groovy，type 为 add 或 del），记着当前是否已关注，成功后回调
 */
public class FollowManager implements HttpResponseListener {

	private static final int REQUEST_FOLLOW = 2018;
	private static final int REQUEST_UNFOLLOW = 2019;

	private final Context context;
	private final FollowCallback callback;
	private boolean followed;

	/**
	 * @param isFollow 1 为已关注
	 */
	public FollowManager(Context context, FollowCallback callback, int isFollow) {
		this.context = context;
		this.callback = callback;
		this.followed = isFollow == 1;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void follow(String userId) {
		send(REQUEST_FOLLOW, userId, "add");
	}

	public void unFollow(String userId) {
		send(REQUEST_UNFOLLOW, userId, "del");
	}

	private void send(int requestId, String userId, String type) {
		HttpRequest request = new HttpRequest(requestId, this);
		request.setUrl(UrlConfig.HOST + "live/user.follow.groovy");
		request.addParams("userId", UserManager.getInstance().getToken());
		request.addParams("followId", userId);
		request.addParams("type", type);
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getRequestId() == REQUEST_FOLLOW) {
			followed = true;
			callback.followSuccess();
		} else {
			followed = false;
			callback.unFollowSuccess();
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		Toast.makeText(context, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	public interface FollowCallback {
		void followSuccess();

		void unFollowSuccess();
	}
}
