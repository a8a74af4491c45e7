/*
 * Requests tooltips for a keyword in a category and returns them as a List of ToolTip.
 * setSearchParams adds both parameters, and parse casts the base result to JsonResponse and
 * deserializes its body array.
 */
package app.request3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.ToolTip;
import com.veldania.priritor.net.JsonResponse;

import http.BaseRequest;
import http.Request;
import http.RequestListener;

import java.util.List;

public final class ToolTipRequest extends BaseRequest {
    /**
     * 列表请求
     */
    public ToolTipRequest(int requestType, RequestListener l) {
        super(120030, l);
    }

    private String url = baseUrl + "webdata/tooltip.groovy";

    public final void setSearchParams(String keyword, String category) {
        addParams("category", category);
        addParams("keyword", keyword);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parse(Request request, String content) throws Exception {
        final JsonResponse response = (JsonResponse) super.parse(request, content);
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic element type; a raw List would leave
        // each element as gson's default map.
        return gson.fromJson(response.getBodyArray(), new TypeToken<List<ToolTip>>() {}.getType());
    }
}
