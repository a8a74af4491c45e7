/*
 * Fetches the circles a user subscribes to. The caller sets the user id, and parse turns the
 * body's "list" array into an ArrayList of UserCircleListInfo, using a TypeToken so gson keeps the
 * element type.
 */
package app.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.bean.UserCircleListInfo;
import com.veldania.priritor.net.JsonResponse;

import http.BaseRequest;
import http.Request;
import http.RequestListener;

import java.util.ArrayList;

/**
 * 功能: 用户订阅圈子列表
 */
public final class SubInterestRequest extends BaseRequest {

    public String url = baseUrl + "live/my.sub.interest.groovy";

    public SubInterestRequest(int requestId, RequestListener listener) {
        super(210011, listener);
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUserId(String userId) {
        addParams("userId", userId);
    }

    @Override
    public final Object parse(Request request, String content) throws Exception {
        JsonResponse response = (JsonResponse) super.parse(request, content);
        JsonObject body = response.getBody();
        Gson gson = new Gson();
        // A body without a "list" member makes get return null and this line throw; a non-array
        // value makes getAsJsonArray throw instead.
        return gson.fromJson(body.get("list").getAsJsonArray(),
                new TypeToken<ArrayList<UserCircleListInfo>>() {
                }.getType());
    }
}
