/*
 * Builds the favorite-add request on the interest endpoint. It sends the data type, URL, token,
 * srp id, keyword, title and image as strings, unchanged.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;

public final class InterestFavoriteAdd extends BaseRequest {

    private String path = (host + "interest/favorite4.3.add.groovy");

    public InterestFavoriteAdd(int id, RequestListener response) {
        super(40011, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public final void setParams(String _dataType, String _url, String _token, int operflag, String mSrpId, String mKeyword,
                                String mTitle, String imageUrl) {
        // The key spellings differ from FavoriteAdd: lowercase srpid here versus srpId there, and
        // data_type with an underscore. The server receives exactly these names, so they must not
        // be normalised.
        addParam("data_type", _dataType);
        addParam("url", _url);
        addParam("token", _token);
        addParam("operflag", "3");
        addParam("srpid", mSrpId);
        addParam("keyword", mKeyword);
        addParam("title", mTitle);
        addParam("image", imageUrl);
    }


}
