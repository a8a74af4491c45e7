/*
 * Builds the request that adds an item to the user's favorites. It sends the token, URL, title,
 * image, description, date, source, keyword and srp id. The path is fixed from host at
 * construction.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class FavoriteAdd extends BaseRequest {

    private String path = (host
            + "favorite/favorite.add.groovy");

    public FavoriteAdd(int id, RequestListener response) {
        super(10001, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String token, String url, String title,
                                String image, String description, long date, String source,
                                String keyword, String srpId) {
        addParam("token", token);
        addParam("url", url);
        addParam("title", title);
        addParam("image", image);
        addParam("description", description);
        // The date is a long sent as decimal text, so 1500 becomes "1500". Its unit is whatever
        // the caller uses.
        addParam("date", String.valueOf(date));
        addParam("source", source);
        addParam("keyword", keyword);
        addParam("srpId", srpId);
    }

}
