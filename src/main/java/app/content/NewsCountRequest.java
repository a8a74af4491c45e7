/*
 * Builds a request for counts about a news URL, sending the caller's token and the URL. The
 * endpoint path is fixed once the object is constructed.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class NewsCountRequest extends BaseRequest {

    private String path = (host
            + "webdata/news.count.groovy");

    public NewsCountRequest(int id, RequestListener response) {
        super(40002, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String token, String url) {
        addParam("token", token);
        addParam("url", url);
    }
}
