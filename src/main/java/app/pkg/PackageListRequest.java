/*
 * Requests a page of packages: the URL is getHost plus a fixed path, and setPageParams sends the
 * token, a minimum sort number and a page size.
 */
package app.pkg;

import http.BaseRequest;
import http.RequestListener;

/**
 * 功能：包列表请求
 */
public final class PackageListRequest extends BaseRequest {
	public PackageListRequest(int requestId, RequestListener listener) {
		super(1, listener);
	}
	
	@Override
	public final String getUrl() {
		return getHost() + "im/package_list.groovy";
	}

	public final void setPageParams(String token, long minSort, int pageSize) {
		addParams("token", token);
		addParams("minSortNo", String.valueOf(minSort));
		addParams("pageSize", String.valueOf(pageSize));
	}
}
