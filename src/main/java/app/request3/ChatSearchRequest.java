/*
 * Searches the chat list by keyword and category and parses the reply into a CommentList. The
 * caller sets the search terms with setSearchParams. The parse method casts the base result to
 * JsonResponse and hands its body array to a new Gson instance.
 */
package app.request3;

import com.google.gson.Gson;
import com.veldania.priritor.module.CommentList;
import com.veldania.priritor.net.JsonResponse;

import http.BaseRequest;
import http.Request;
import http.RequestListener;

public final class ChatSearchRequest extends BaseRequest {
    /**
     * 列表请求
     */
    public ChatSearchRequest(int requestType, RequestListener l) {
        super(120060, l);
    }

    private String url = baseUrl + "chat/chat.list.groovy?";

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * 设置参数
     */
    public final void setSearchParams(String query, String sort) {
        // The sort argument is sent as the category parameter.
        addParams("category", sort);
        addParams("keyword", query);
    }

    @Override
    public final Object parse(Request request, String content) throws Exception {
        final JsonResponse response = (JsonResponse) super.parse(request, content);
        Gson gson = new Gson();
        return gson.fromJson(response.getBodyArray(), CommentList.class);
    }
}
