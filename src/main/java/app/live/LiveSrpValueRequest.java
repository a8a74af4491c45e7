/*
 * Requests one page of the value list for an SRP id and turns the reply into a LiveValueBean.
 * Callers set paging and identity through setParams. The parse method runs the base parse and maps
 * the body element with gson. It then passes that gson, the raw content, the foreshow view type
 * and the bean to ForeshowListRequest.fillListData to finish filling the bean.
 */
package app.live;

import com.google.gson.JsonElement;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.ForeshowListRequest;
import com.veldania.priritor.utils.UserManager;

/**
 * 价值页请求数据
 */
public final class LiveSrpValueRequest extends LiveRequest {

    public LiveSrpValueRequest(int requestID, ResponseListener listener) {
        super(requestID, listener);
    }

    /**
     * A relative path; no baseUrl is prepended in this class, unlike the http.BaseRequest
     * subclasses here.
     */
    public String url = "live/pgc/value.live.srp.list.groovy";

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * 设置参数
     */
    public final void setParams(LiveSortInfo lastSortInfo, String srpId) {
        // The page size is fixed at ten items.
        addParams("psize", "10");
        // When lastSortInfo is null no sortInfo is sent; otherwise the object goes out serialized
        // to JSON by requestGson.
        if (lastSortInfo != null) {
            addParams("sortInfo", requestGson.toJson(lastSortInfo));
        }

        addParams("userId", UserManager.getInstance().getUserId());
        addParams("srpId", srpId);
    }

    @Override
    public final BaseResponse parse(String content) throws Exception {
        BaseResponse response = super.parse(content);
        JsonElement jsonObj = response.getBodyElement();
        // Returns null when the reply has no body. The lists' items are parsed by their view type,
        // and hasMore is set from the raw reply text, not from the body.
        LiveValueBean bean = null;
        if (jsonObj != null) {
            bean = gson.fromJson(jsonObj, LiveValueBean.class);
            ForeshowListRequest.fillListData(gson, content, BaseDelegatedMod.VIEW_TYPE_FORESHOW, bean);
        }
        return bean;
    }

}
