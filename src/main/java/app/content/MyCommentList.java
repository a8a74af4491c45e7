/*
 * Builds the request for the current user's own comment list. It includes the app name from
 * AppSettings and a fixed page size of 10.
 */
package app.content;

import com.veldania.priritor.net.AppSettings;
import request.BaseRequest;
import http.RequestListener;

public final class MyCommentList extends BaseRequest {

    private String path = (host
            + "interest/comment4.3.list.my.groovy");

    public MyCommentList(int id, RequestListener response) {
        super(40007, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String token, long commentLastId, Integer commentType) {
        addParam("token", token);
        // The same commentLastId is sent twice, once as pno and once as last_id.
        addParam("pno", String.valueOf(commentLastId));
        // String.valueOf on a null Integer returns the text "null" rather than throwing, so a null
        // comment type is sent as "null".
        addParam("type", String.valueOf(commentType));
        addParam("psize", "10");
        addParam("appName", AppSettings.APP_NAME);
        addParam("operflag", "3");
        addParam("last_id", String.valueOf(commentLastId));
    }
}
