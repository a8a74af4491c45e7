/*
 * Builds the request for the footer of an srp detail page, sending the keyword, srp id, push id
 * and URL as given. Unlike NewsDetail, the push id arrives here already as a string.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class SrpDetailFoot extends BaseRequest {

    public String path = (host
            + "detail/srp.detail.foot.groovy");

    public SrpDetailFoot(int id, RequestListener response) {
        super(40025, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String keyword, String srpId, String pushId, String url) {
        addParam("keyword", keyword);
        addParam("srpId", srpId);
        addParam("pushId", pushId);
        addParam("url", url);
    }


}
