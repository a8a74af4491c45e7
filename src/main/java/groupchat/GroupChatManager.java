package groupchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.priritor.utils.UserManager;

import groupapi.IMGroupPageRequest;
import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 选手的粉丝交流群：建好时查选手有没有群，关注选手后有群就问要不要去加群，去则回调 onShowGroup
 */
public class GroupChatManager implements HttpResponseListener {

	private final Callback callback;
	private boolean hasGroup;
	private boolean released;

	public GroupChatManager(Activity activity, Callback callback, String playerId) {
		this.callback = callback;
		IMGroupPageRequest.send(19004, this, playerId, UserManager.getInstance().getToken(), 0, 1);
	}

	public boolean shouldJoinGroup() {
		return hasGroup;
	}

	public void showJoinDialog(Activity activity, String playerName) {
		new AlertDialog.Builder(activity).setMessage("关注成功，去加入" + playerName + "的粉丝交流群吧")
				.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!released) {
							callback.onShowGroup();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	public void release() {
		released = true;
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		com.google.gson.JsonElement groups = ((com.veldania.priritor.net.HttpResponse) request.getResponse()).getBody()
				.get("groupInfo");
		hasGroup = groups != null && groups.isJsonArray() && groups.getAsJsonArray().size() > 0;
	}

	@Override
	public void onHttpError(HttpRequest request) {
		hasGroup = false;
	}

	public interface Callback {
		void onShowGroup();
	}
}
