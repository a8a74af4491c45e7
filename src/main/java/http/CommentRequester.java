package http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 正文页的评论请求：评论数与评论列表。cancelAll() 之后，还没回来的请求不再回调。
 */
public class CommentRequester {

	private final Set<HttpRequest> pending = new HashSet<HttpRequest>();

	public CommentRequester(Context context) {
	}

	/** 评论数与顶踩状态，结果为 HttpResponse */
	public void getCommentCount(int requestId, String url, String operFlag, HttpResponseListener listener) {
		HttpRequest request = new CommentRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + "interest/comment.count.groovy");
		request.addParams("url", url);
		request.addParams("operflag", operFlag);
		request.addParams("token", UserManager.getInstance().getToken());
		send(request);
	}

	/**
	 * 评论列表，lastId 为上一页最后一条评论的 id。结果为 List：0 为最新评论（body 中 commentList），
	 * 1 为热门评论（hotList），没有时为空表
	 */
	public void getCommentList(int requestId, String url, int from, long lastId, String srpId, String keyword,
			int type, HttpResponseListener listener) {
		HttpRequest request = new CommentRequest(requestId, listener) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
				return Arrays.asList(comments(response.getBody().get("commentList")),
						comments(response.getBody().get("hotList")));
			}
		};
		request.setUrl(UrlConfig.HOST + "comment/comment.list.groovy");
		request.addParams("url", url);
		request.addParams("from", String.valueOf(from));
		request.addParams("lastId", String.valueOf(lastId));
		request.addParams("srpId", srpId);
		request.addParams("keyword", keyword);
		request.addParams("type", String.valueOf(type));
		request.addParams("token", UserManager.getInstance().getToken());
		send(request);
	}

	public void cancelAll() {
		pending.clear();
	}

	private void send(HttpRequest request) {
		pending.add(request);
		HttpRequestManager.getInstance().doRequest(request);
	}

	private static List<CommentsForCircleAndNews> comments(JsonElement json) {
		List<CommentsForCircleAndNews> list = new Gson().fromJson(json,
				new TypeToken<List<CommentsForCircleAndNews>>() {
				}.getType());
		return list == null ? new ArrayList<CommentsForCircleAndNews>() : list;
	}

	/** 回调前先看是否已被 cancelAll 取消 */
	private class CommentRequest extends HttpRequest {

		CommentRequest(int requestId, HttpResponseListener listener) {
			super(requestId, listener);
		}

		@Override
		protected void notifyResponse() {
			if (pending.remove(this)) {
				super.notifyResponse();
			}
		}

		@Override
		protected void notifyError() {
			if (pending.remove(this)) {
				super.notifyError();
			}
		}
	}
}
