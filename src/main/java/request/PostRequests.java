package request;

import com.veldania.priritor.utils.UserManager;

import http.RequestListener;
import http.RequestManager;

/**
 * 发帖或改帖（POST），结果为 JsonResponse：body 中 state（1 为成功），新帖时另有 blog_id 与 point
 */
public final class PostRequests extends BaseRequest {

	private PostRequests(int id, RequestListener listener) {
		super(id, listener);
		setUrl(host + "interest/mblog.publish.groovy");
	}

	@Override
	public int getRequestType() {
		return POST;
	}

	/**
	 * @param images    图片地址的 json 数组
	 * @param memberIds @ 到的成员 id，逗号分隔
	 * @param anonymous 1 为匿名
	 */
	public static void send(int id, RequestListener listener, long mblogId, long blogId, long interestId,
			String title, String content, String images, String memberIds, String tagId, int anonymous) {
		PostRequests request = new PostRequests(id, listener);
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("mblog_id", String.valueOf(mblogId));
		request.addParam("blog_id", String.valueOf(blogId));
		request.addParam("interest_id", String.valueOf(interestId));
		request.addParam("title", title);
		request.addParam("content", content);
		request.addParam("images", images);
		request.addParam("memberIds", memberIds);
		request.addParam("tag_id", tagId);
		request.addParam("anonymous", String.valueOf(anonymous));
		RequestManager.getInstance().add(request);
	}
}
