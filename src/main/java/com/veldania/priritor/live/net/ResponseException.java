package com.veldania.priritor.live.net;

/**
 * 直播接口返回的 status 不是 200
 */
public class ResponseException extends Exception {

	private final BaseResponse response;

	public ResponseException(BaseResponse response) {
		super("status " + response.getHeadStatus());
		this.response = response;
	}

	public BaseResponse getResponse() {
		return response;
	}
}
