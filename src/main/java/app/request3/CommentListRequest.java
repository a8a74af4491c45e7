/*
 * Loads chat comments for an SRP id, given a last id, and parses the body array into a
 * CommentList. The parse method casts the base result to JsonResponse, so it relies on the base
 * parse returning that type.
 */
package app.request3;

import com.google.gson.Gson;
import com.veldania.priritor.module.CommentList;
import com.veldania.priritor.net.JsonResponse;

import http.BaseRequest;
import http.Request;
import http.RequestListener;

public final class CommentListRequest extends BaseRequest {
    /**
     * 列表请求
     */
    public CommentListRequest(int requestType, RequestListener l) {
        super(120050, l);
    }

    private String url = baseUrl + "chat/chat.list.groovy?";
    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * 设置参数
     */
    public final void setParams(String srpId, String curLastId) {
        addParams("srpId", srpId);
        addParams("lastId", curLastId);
    }

    @Override
    public final Object parse(Request request, String content) throws Exception {
        final JsonResponse response = (JsonResponse) super.parse(request, content);
        Gson gson = new Gson();
        // A new Gson is created on each parse, and the whole body array is mapped onto
        // CommentList.
        return gson.fromJson(response.getBodyArray(), CommentList.class);
    }
}
