/*
 * Builds the like request for an item. It carries the search word, srp id, URL and token, plus a
 * snapshot of the item's title, images, description, date and source, and the id of the owning
 * blog user. getRequestType returns 1, as in Complaint and ShortUrl.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class DoLike extends BaseRequest {

    /**
     * This public path is read by getUrl, so assigning it after construction changes where the
     * request goes.
     */
    public String path = (host + "interest/dolike.groovy");

    public DoLike(int id, RequestListener response) {
        super(40030, response);
    }

    @Override
    public final int getRequestType() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String _keyword, String _srpid, String _url, String _token, int operflag, int type,
                                long comment_id, String main_title, String main_images, String main_decsription, String main_date,
                                String main_source, long blog_user_id) {
        addParam("srpword", _keyword);
        addParam("srpid", _srpid);
        addParam("url", _url);
        addParam("token", _token);
        addParam("operflag", "3");

        addParam("type", "1");
        addParam("comment_id", "0");
        addParam("main_title", main_title);
        addParam("main_images", main_images);
        addParam("main_decsription", main_decsription);
        addParam("main_date", main_date);
        addParam("main_source", main_source);
        // blog_user_id is converted with String.valueOf, so 7 becomes "7". main_date is passed
        // through exactly as the caller formatted it.
        addParam("blog_user_id", String.valueOf(blog_user_id));

    }

}
