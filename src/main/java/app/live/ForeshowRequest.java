/*
 * Builds and enqueues requests that add or cancel a user's foreshow by id. Each static sender
 * creates a fresh instance with its own request id and appends an endpoint path to the base URL
 * held in putForeshowParams. It then adds the foreshow id and the current user's token, and hands
 * the request to the shared RequestManager. The constructor is private, so instances only come
 * from these two senders.
 */
package app.live;

import com.veldania.priritor.utils.UserManager;

import http.BaseRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 功能: 预告请求
 */
public final class ForeshowRequest extends BaseRequest {
    private ForeshowRequest(int requestId, RequestListener listener) {
        super(requestId, listener);
    }

    /**
     * Starts as baseUrl and holds the full endpoint once appendPath runs; getUrl returns it
     * unchanged.
     */
    public String putForeshowParams  = baseUrl;

    @Override
    public final int getMethod() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return putForeshowParams;
    }

    /**
     * 设置预告id
     */
    private void setForeshowId(String foreId) {
        addParams("foreId", foreId);
        addParams("token", UserManager.getInstance().getToken());
    }

    @Override
    public final Object parse(Request request, String content) throws Exception {
        return super.parse(request, content);
    }

    /**
     * 添加预告路径
     */
    private void appendPath(String path) {
        // Concatenates with no separator, so the path continues the base URL directly; a second
        // call would append after the first path.
        putForeshowParams = putForeshowParams + path;
    }

    /**
     * 添加预告
     */
    public static void sendAddForeshow(String foreId, RequestListener listener) {
        ForeshowRequest foreshowRequest = new ForeshowRequest(210012, listener);
        foreshowRequest.appendPath("live/add.user.foreshow.groovy");
        // The parameters are added before addRequest, so the instance is complete when it is
        // queued.
        foreshowRequest.setForeshowId(foreId);
        RequestManager.getInstance().addRequest(foreshowRequest);
    }

    /**
     * 取消预告
     */
    public static void sendDelForeshow(String foreId, RequestListener listener) {
        ForeshowRequest foreshowRequest = new ForeshowRequest(210013, listener);
        foreshowRequest.appendPath("live/del.user.foreshow.groovy");
        foreshowRequest.setForeshowId(foreId);
        RequestManager.getInstance().addRequest(foreshowRequest);
    }
}
