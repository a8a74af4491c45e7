/*
 * Builds the request that sets a comment's hot status under a page URL, adding the user's token
 * from UserManager. The URL is rebuilt from host on each getUrl call instead of being stored in a
 * field.
 */
package app.content;

import com.veldania.priritor.utils.UserManager;
import request.BaseRequest;
import http.RequestListener;

public final class CommentSetHot extends BaseRequest {

    public CommentSetHot(int id, RequestListener response) {
        super(40017, response);
    }

    public final void setParams(String _url, long comment_id, int status, int operflag) {
        // Numeric values are sent as decimal text, so comment 42 with status 1 gives "42" and "1".
        addParam("comment_id", String.valueOf(comment_id));
        addParam("status", String.valueOf(status));
        addParam("url", _url);
        addParam("token", UserManager.getInstance().getToken());
        addParam("operflag", "3");
    }

    @Override
    public final String getUrl() {
        return host
                + "interest/comment.sethot.groovy";
    }


}
