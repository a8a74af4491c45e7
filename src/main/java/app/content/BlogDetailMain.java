/*
 * Builds the request for the main part of a blog detail page. setParams sends the blog id and
 * click source, together with the current user's token read from UserManager at the time it runs.
 */
package app.content;

import com.veldania.priritor.utils.UserManager;
import request.BaseRequest;
import http.RequestListener;

public final class BlogDetailMain extends BaseRequest {

    public String path = (host
            + "detail/blog.detail.main.groovy");

    /**
     * Both public flags are returned by the overrides below and start false. A caller has to set
     * them before the request is used to turn on reporting or the login requirement.
     */
    public boolean reportEnabled = false;

    public boolean loginRequired = false;

    public BlogDetailMain(int id, RequestListener response) {
        super(40020, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String blog_id, String clickFrom) {
        addParam("token", UserManager.getInstance().getToken());
        addParam("blogId", blog_id);

        addParam("clickFrom", clickFrom);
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
