/*
 * Builds the essence list request and parses its response. The caller constructs it, fills params
 * with setParams and may call setForceCache, whose value is what isCached reports. parseResponse
 * returns a five-slot list instead of a bean, and newsList elements are built through
 * ListItemDeserializer.
 */
package app.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListItemDeserializer;
import com.veldania.priritor.net.JsonResponse;

import http.HttpRequest;
import network.BaseRequest;
import http.RequestListener;

import java.util.ArrayList;
import java.util.List;

public final class EssenceListRequest extends BaseRequest {

    private String listUrl = baseUrl + "interest/prime5.3.mblog.list.groovy";
    private final Gson gson;
    private boolean forceRefresh;
    private boolean forceCache;

    public EssenceListRequest(int requestId, RequestListener listener) {
        super(10006, listener);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseListData.class, new ListItemDeserializer());
        gson = builder.create();
    }

    /**
     * Each call adds all six params. Numbers are sent as decimal strings, so pno 2 and psize 20
     * become "2" and "20".
     */
    public void setParams(String token, String srpId, String lastId, int pno, int psize, int tagId) {
        addParam("token", token);
        addParam("srpId", srpId);
        addParam("lastId", lastId);
        addParam("pno", String.valueOf(pno));
        addParam("psize", String.valueOf(psize));
        addParam("tagId", String.valueOf(tagId));
    }

    @Override
    public String getUrl() {
        return listUrl;
    }

    /**
     * The key is a fixed string, so every instance uses the same cache key whatever its srpId or
     * tagId.
     */
    @Override
    public String getCacheKey() {
        return "essence_list_cache";
    }

    @Override
    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceCache(boolean forceCache) {
        this.forceCache = forceCache;
    }

    @Override
    public boolean isCached() {
        return forceCache;
    }

    @Override
    public Object parseResponse(HttpRequest request, String respString) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
        boolean hasMore = response.getBoolean("hasMore");
        JsonObject body = response.getBody();
        JsonElement newsList = body.get("newsList");
        List<Object> baseListItems = new ArrayList<Object>();
        List<BaseListData> mBodyList = gson.fromJson(newsList, new TypeToken<ArrayList<BaseListData>>() {
        }.getType());
        // Slot layout: 0 holds hasMore as a Boolean, 3 holds the parsed newsList, and 1, 2 and 4
        // are null. A page with more data therefore gives [true, null, null, items, null].
        baseListItems.add(0, hasMore);// hasmore
        baseListItems.add(1, null);
        baseListItems.add(2, null);
        baseListItems.add(3, mBodyList);
        baseListItems.add(4, null);
        return baseListItems;
    }
}
