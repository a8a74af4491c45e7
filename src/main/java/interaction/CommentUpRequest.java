package interaction;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 顶正文或评论，结果为 HttpResponse
 */
public class CommentUpRequest extends HttpRequest {

	public CommentUpRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/dolike.groovy");
		setMethod(POST);
	}

	/**
	 * @param from 来源设备类型
	 * @param type 1 顶正文
	 * @param commentId 评论 id，顶正文时为 0
	 */
	public void setParams(String keyword, String srpId, String url, String token, int from, int type,
			long commentId, String title, String images, String description, String date, String source,
			long authorUserId) {
		addParams("srpword", keyword);
		addParams("srpid", srpId);
		addParams("url", url);
		addParams("token", token);
		addParams("from", String.valueOf(from));
		addParams("type", String.valueOf(type));
		addParams("comment_id", String.valueOf(commentId));
		addParams("main_title", title);
		addParams("main_images", images);
		addParams("main_decsription", description);
		addParams("main_date", date);
		addParams("main_source", source);
		addParams("blog_user_id", String.valueOf(authorUserId));
	}

	/** 顶视频：多带视频 id */
	public void setParams(String keyword, String srpId, String url, String token, int from, int type,
			long commentId, String title, String images, String description, String date, String source,
			long authorUserId, String videoId) {
		setParams(keyword, srpId, url, token, from, type, commentId, title, images, description, date, source,
				authorUserId);
		addParams("videoId", videoId);
	}
}
