/*
 * Builds a request for the comment list of one page URL. It passes the caller's id straight
 * through to BaseRequest.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class CommentListRequest extends BaseRequest {

    private String path = (host
            + "comment/comment.list.groovy");

    public CommentListRequest(int id, RequestListener response) {
        super(id, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String url, long commentLastId) {
        addParam("url", url);
        // The last comment id is sent as decimal text, so 0 becomes "0".
        addParam("lastId", String.valueOf(commentLastId));
    }
}
