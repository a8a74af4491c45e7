/*
 * Sends a microblog push in one call. The constructor is private, so send is the only way to
 * create one. send fills in the interest id, blog id and token, then hands the request to the
 * shared RequestManager. Its URL uses getApiHost() rather than host.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;
import http.RequestManager;

public final class MblogPush extends BaseRequest {

    private MblogPush(int id, RequestListener response) {
        super(19007, response);
    }

    @Override
    public final String getUrl() {
        return (getApiHost() + "interest/mblog.push.groovy");
    }

    public static void send(int id, RequestListener resp, long interest_id, long blog_id,
                            String token, int msg_type) {
        // 发送
        MblogPush request = new MblogPush(19007, resp);
        request.addParam("interest_id", String.valueOf(interest_id));
        request.addParam("blog_id", String.valueOf(blog_id));
        request.addParam("token", token);
        request.addParam("msg_type", "2");
        // All parameters are added before the request is handed to the manager.
        RequestManager.getInstance().add(request);
    }
}
