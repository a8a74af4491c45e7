/*
 * Asks the server for a version check with three type parameters, p, e and c. The URL is built
 * once in the constructor from baseUrl. The request turns on both the forced-cache and
 * forced-refresh flags of the base class.
 */
package app.request3;

import http.BaseRequest;
import http.RequestListener;

/**
 * 功能:检查版本
 */
public final class CheckVersionRequest extends BaseRequest {

    private String url;

    /**
     * 检查新版本
     */
    public CheckVersionRequest(int responseId, RequestListener l) {
        super(130001, l);
        url = baseUrl  + "checkVersion.groovy";
    }

    /**
     * 设置参数
     */
    public final void setVersionParams(String pType, String eType, String cType) {
        addParams("p", pType);
        addParams("e", eType);
        addParams("c", cType);
    }

    @Override
    protected final boolean isForceCache() {
        return true;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final boolean isForceRefresh() {
        return true;
    }

}
