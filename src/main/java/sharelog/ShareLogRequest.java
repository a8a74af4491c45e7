package sharelog;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 分享记录：已有新闻 id 时只传 id，否则传页面信息；结果为 HttpResponse（body 中 newsId）
 */
public class ShareLogRequest extends HttpRequest {

	public ShareLogRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "webdata/share.log.groovy");
		addParams("token", UserManager.getInstance().getToken());
	}

	public void setNewsId(long newsId) {
		addParams("newsId", String.valueOf(newsId));
	}

	public void setShareId(long shareId) {
		setNewsId(shareId);
	}

	public void setParams(String url, String title, String image, String description, String date, String source,
			String keyword, String srpId) {
		addParams("url", url);
		addParams("title", title);
		addParams("image", image);
		addParams("description", description);
		addParams("date", date);
		addParams("source", source);
		addParams("keyword", keyword);
		addParams("srpId", srpId);
	}
}
