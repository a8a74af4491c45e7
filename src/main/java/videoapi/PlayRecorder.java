package videoapi;

import android.content.Context;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpRequestManager;

/**
 * 记一次格斗短视频的播放（播放数），不关心结果
 */
public class PlayRecorder {

	public static void record(Context context, String videoId) {
		HttpRequest request = new HttpRequest(16015, null);
		request.setUrl(UrlConfig.HOST_WRESTLE + "WebApi/videoplay");
		request.setMethod(HttpRequest.POST);
		request.addParams("videoId", videoId);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
