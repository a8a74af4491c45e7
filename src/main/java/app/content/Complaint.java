/*
 * Builds a complaint request about a news URL. getRequestType is overridden to return 1, and
 * isLoginRequired returns true. The caller supplies the token itself, whereas other requests here
 * read it from UserManager.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class Complaint extends BaseRequest {

    public Complaint(int id, RequestListener response) {
        super(200, response);
    }

    @Override
    public final String getUrl() {
        // The URL is concatenated from host on every call, so it follows any change to host made
        // after construction.
        return host
                + "news/complaints.groovy";
    }

    @Override
    public final int getRequestType() {
        return 1;
    }

    @Override
    public final boolean isLoginRequired() {
        return true;
    }

    public final void setParams(String token, int type, String sor_url, String srp_id,
                                String keyword) {
        addParam("token", token);
        addParam("type", "0");
        addParam("url", sor_url);
        addParam("srp_id", srp_id);
        addParam("keyword", keyword);
    }
}
