/*
 * Builds the news detail request for a keyword and srp id. The push id is sent as decimal text,
 * and the user id is read from UserManager at the moment setParams runs.
 */
package app.content;

import com.veldania.priritor.utils.UserManager;
import request.BaseRequest;
import http.RequestListener;

public final class NewsDetail extends BaseRequest {

    private String path = (host
            + "webdata/news.detail.groovy");

    public NewsDetail(int id, RequestListener response) {
        super(40001, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String keyword, String srpId, long pushId) {
        addParam("keyword", keyword);
        addParam("srpId", srpId);
        // A push id of 0 is sent as "0".
        addParam("pushId", String.valueOf(pushId));
        addParam("uid", UserManager.getInstance().getUserId());

    }
}
