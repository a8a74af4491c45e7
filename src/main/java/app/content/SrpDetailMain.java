/*
 * Builds the request for the main part of an srp detail page. It sends the push id, keyword, srp
 * id, URL, click source and channel name. Like BlogDetailMain, it exposes public report and login
 * flags that its overrides return.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class SrpDetailMain extends BaseRequest {

    public String path = (host
            + "detail/srp.detail.main.groovy");

    /**
     * Both flags default to false and can be set by the caller after construction. isReportEnabled
     * and isLoginRequired read them on every call.
     */
    public boolean reportEnabled = false;

    public boolean loginRequired = false;

    public SrpDetailMain(int id, RequestListener response) {
        super(40019, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String keyword, String pushId, String srpId, String url,
                                String clickFrom, String channelname) {
        addParam("pushId", pushId);
        addParam("keyword", keyword);
        addParam("srpId", srpId);
        addParam("url", url);
        addParam("clickFrom", clickFrom);
        addParam("channelname", channelname);
    }

    @Override
    public final boolean isReportEnabled() {
        return reportEnabled;
    }

    @Override
    public final boolean isLoginRequired() {
        return loginRequired;
    }
}
