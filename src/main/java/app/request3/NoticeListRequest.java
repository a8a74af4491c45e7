/*
 * Fetches notices with the user's token and a last id, and maps the body array into a NoticeList.
 * The URL is set once in the constructor from baseUrl.
 */
package app.request3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.NoticeList;
import com.veldania.priritor.net.JsonResponse;

import http.BaseRequest;
import http.Request;
import http.RequestListener;

public final class NoticeListRequest extends BaseRequest {

    private String url;

    /**
     * 公告列表
     */
    public NoticeListRequest(int responseId, RequestListener l) {
        super(120020, l);
        url = baseUrl + "notice/notice.list.groovy";
    }

    /**
     * 设置参数
     */
    public final void setNoticeParams(String token, Long noticeMaxId) {
        addParams("token", token);
        // String.valueOf turns a null noticeMaxId into the text "null" rather than throwing.
        addParams("lastId", String.valueOf(noticeMaxId));
    }

    @Override
    public final String getUrl() {
        return url;
    }


    @Override
    public final Object parse(Request request, String content) throws Exception {
        final JsonResponse response = (JsonResponse) super.parse(request, content);
        Gson gson = new Gson();
        // The TypeToken wraps the plain NoticeList class, so the result is the same as passing
        // NoticeList.class.
        return gson.fromJson(response.getBodyArray(), new TypeToken<NoticeList>() {}.getType());
    }
}
