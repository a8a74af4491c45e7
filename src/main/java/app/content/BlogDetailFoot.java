/*
 * Builds the request for the footer part of a blog detail page. Its URL comes from the path field,
 * and setParams adds the blog id, srp id and page URL as given.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class BlogDetailFoot extends BaseRequest {

    /**
     * The path is built once from host when the object is constructed. getUrl reads it on every
     * call, so assigning this public field afterwards changes the target.
     */
    public String path = (host
            + "detail/blog.detail.foot.groovy");

    public BlogDetailFoot(int id, RequestListener response) {
        super(40024, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String blogId, String srpId, String url) {
        addParam("blogId", blogId);
        addParam("srpId", srpId);
        addParam("url", url);
    }


}
