/*
 * Deletes a browsing-history entry: setHistoryId sends the id as a decimal string, and getUrl
 * returns a fixed endpoint under baseUrl.
 */
package app.request3;

import http.BaseRequest;
import http.RequestListener;

public final class HistoryDeleteRequest extends BaseRequest {

    /**
     * 浏览记录删除
     */
    public HistoryDeleteRequest(int responseId, RequestListener l) {
        super(responseId, l);
    }

    private final String url = baseUrl + "webdata/history.del.groovy";

    public final void setHistoryId(long id) {
        addParams("id", String.valueOf(id));
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
