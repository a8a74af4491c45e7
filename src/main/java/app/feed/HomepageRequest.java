/*
 * Builds the community homepage request and parses its response into the same five-slot list the
 * essence list returns. setParams fills the query, including the current user's token from
 * UserManager. newsList elements are built through ListItemDeserializer.
 */
package app.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListItemDeserializer;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import network.BaseRequest;
import http.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class HomepageRequest extends BaseRequest {
    private static final String logTag = HomepageRequest.class
            .getSimpleName();
    private String homepageUrl = baseUrl + "community/community.homepage.groovy";
    private final Gson gson;

    public HomepageRequest(int requestId,
                           RequestListener listener) {
        super(10023, listener);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseListData.class, new ListItemDeserializer());
        gson = builder.create();
    }

    @Override
    public final String getUrl() {
        return homepageUrl;
    }

    /**
     * Numbers are sent as decimal strings and tagId is passed through as given. The token is read
     * at call time, so it belongs to whoever is logged in then.
     */
    public final void setParams(String srpId, String lastId, int pno, int psize, String tagId) {
        addParam("srpId", srpId);
        addParam("lastId", lastId);
        addParam("pno", String.valueOf(pno));
        addParam("psize", String.valueOf(psize));
        addParam("tagId", tagId);
        addParam("token", UserManager.getInstance().getToken());
    }

    @Override
    public final Object parseResponse(HttpRequest request, String respString) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
        boolean hasmore = response.getBoolean("hasMore");
        JsonObject obj = response.getBody();
        List<Object> baseListItems = new ArrayList<Object>();

        // A missing newsList key hands null to Gson, which returns null, so slot 3 then holds null
        // rather than an empty list.
        List<BaseListData> mBodyList = gson.fromJson(obj.get("newsList"),
                new TypeToken<ArrayList<BaseListData>>() {
                }.getType());
        // Slot 0 holds hasMore as a Boolean and slot 3 holds the items. Slots 1, 2 and 4 stay null
        // so readers can index by position.
        baseListItems.add(0, hasmore);// hasmore
        baseListItems.add(1, null);
        baseListItems.add(2, null);
        baseListItems.add(3, mBodyList);
        baseListItems.add(4, null);
        return baseListItems;
    }
}
