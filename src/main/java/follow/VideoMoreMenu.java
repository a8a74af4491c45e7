package follow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 视频详情右上角的更多菜单：举报这条视频
 */
public class VideoMoreMenu {

	private final String userId;
	private final String videoId;

	public VideoMoreMenu(String userId, String videoId) {
		this.userId = userId;
		this.videoId = videoId;
	}

	public void show(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(new String[] { "举报", "取消" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							report(activity);
						}
					}
				}).show();
	}

	private void report(final Activity activity) {
		HttpRequest request = new HttpRequest(16016, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onHttpError(HttpRequest request) {
				Toast.makeText(activity, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
		request.setUrl(UrlConfig.HOST_WRESTLE + "WebApi/videoreport");
		request.setMethod(HttpRequest.POST);
		request.addParams("videoId", videoId);
		request.addParams("userId", userId);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
