/*
 * Describes a package detail request: the URL is getHost plus a fixed path, and setQueryParams
 * sends the token, vc and package id as parameters.
 */
package app.pkg;

import http.BaseRequest;
import http.RequestListener;

/**
 * 功能: 包详情请求
 */
public final class PackageDetailRequest extends BaseRequest {

	public PackageDetailRequest(int requestId, RequestListener listener) {
		super(2, listener);
	}
	
	@Override
	public final String getUrl() {
		return getHost() + "im/package_detail.groovy";
	}

    public final void setQueryParams(String token, String vc, String packageId) {
		addParams("token", token);
		addParams("vc", vc);
		addParams("id", packageId);
    }
}
