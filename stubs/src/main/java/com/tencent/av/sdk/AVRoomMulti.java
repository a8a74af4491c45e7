package com.tencent.av.sdk;

/**
 * Stand-in for Tencent AV's multi-user room: no stream, so no quality figures; role changes fail.
 */
public class AVRoomMulti {

	/** 与 SDK 未进房时的错误码一致 */
	private static final int AV_ERR_FAILED = 1;

	public interface ChangeAVControlRoleCompleteCallback {
		void OnComplete(int result);
	}

	public String getQualityParam() {
		return "";
	}

	public void changeAVControlRole(String role, ChangeAVControlRoleCompleteCallback callback) {
		callback.OnComplete(AV_ERR_FAILED);
	}
}
