/*
 * Builds the "up" request on the favorite endpoint. One overload sends an item snapshot (URL,
 * title, image, description, date, source, keyword, srp id); the other sends only a news id.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class UpAdd extends BaseRequest {

    public String path = (host + "favorite/up.add.groovy");

    public UpAdd(int id, RequestListener response) {
        super(40008, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String url, String title, String image,
                                String description, Long date, String source, String keyword,
                                String srpId) {
        addParam("url", url);
        addParam("title", title);
        addParam("image", image);
        addParam("description", description);
        // The date is a boxed Long, so String.valueOf sends "null" for a null date and "1500" for
        // 1500.
        addParam("date", String.valueOf(date));
        addParam("source", source);
        addParam("keyword", keyword);
        addParam("srpId", srpId);
    }

    /**
     * This overload adds only newsId. Neither overload adds a token.
     */
    public final void setParams(long newsId) {
        addParam("newsId", String.valueOf(newsId));
    }
}
