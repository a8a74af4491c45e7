package requests;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 发帖、回帖或改帖（旧接口，POST），结果为 HttpResponse：state（1 为成功），新帖与回帖另有 blog_id 与 point
 */
public class PublishPostRequest extends HttpRequest {

	private PublishPostRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/mblog.publish.groovy");
		setMethod(POST);
	}

	/**
	 * @param images    图片地址的 json 数组
	 * @param memberIds @ 到的成员 id，逗号分隔
	 * @param anonymous 1 为匿名
	 */
	public static void send(int requestId, HttpResponseListener listener, long mblogId, long blogId, long interestId,
			String title, String content, String images, String memberIds, String tagId, int anonymous) {
		PublishPostRequest request = new PublishPostRequest(requestId, listener);
		request.addParams("token", UserManager.getInstance().getToken());
		request.addParams("mblog_id", String.valueOf(mblogId));
		request.addParams("blog_id", String.valueOf(blogId));
		request.addParams("interest_id", String.valueOf(interestId));
		request.addParams("title", title);
		request.addParams("content", content);
		request.addParams("images", images);
		request.addParams("memberIds", memberIds);
		request.addParams("tag_id", tagId);
		request.addParams("anonymous", String.valueOf(anonymous));
		HttpRequestManager.getInstance().doRequest(request);
	}
}
