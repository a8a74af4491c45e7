/*
 * Describes a request to function/qrcodeJump.groovy under baseUrl, carrying one data parameter.
 */
package app.request2;

import request.BaseRequest;
import http.RequestListener;

/**
 * 二维码跳转请求
 */
public final class QrCodeJumpRequest extends BaseRequest {
	private String url = baseUrl
			+ "function/qrcodeJump.groovy";

	public QrCodeJumpRequest(int id, RequestListener response) {
		// The id argument is ignored and the fixed code 120070 is always passed.
		super(120070, response);
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setData(String s) {
		addParam("data", s);
	}
}
