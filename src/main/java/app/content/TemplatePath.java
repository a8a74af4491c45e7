/*
 * Fetches the detail template path. The constructor is private, so send is the only entry point.
 * send queues the request on the shared RequestManager without adding any parameters.
 */
package app.content;

import request.BaseRequest;
import http.RequestListener;
import http.RequestManager;

public final class TemplatePath extends BaseRequest {

    private String path = (host
            + "detail/template.path.groovy");

    private TemplatePath(int id, RequestListener response) {
        super(40026, response);
    }

    @Override
    public final String getUrl() {
        return path;
    }

    public static void send(int id, RequestListener response) {
        TemplatePath request = new TemplatePath(40026,
                response);
        // The priority is set before the request is queued, so the manager already has it when add
        // is called.
        request.setPriority(0, false);
        RequestManager.getInstance().add(request);
    }
}
