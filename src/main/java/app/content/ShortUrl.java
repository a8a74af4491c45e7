/*
 * Builds a request to create a short form of a URL. setParams sends method=set with the URL, and
 * getRequestType returns 1.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class ShortUrl extends BaseRequest {

    private String path = (host + "shortURL.groovy");

    public ShortUrl(int id, RequestListener response) {
        super(10002, response);
    }

    @Override
    public final int getRequestType() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String url) {

        addParam("method", "set");
        addParam("url", url);
    }
}
