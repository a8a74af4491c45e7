package com.veldania.priritor.net;

import com.c.b.RequestStatus;

/**
 * ActionManager 的调用方：请求成功时调用方自己的 xxxSuccess 方法被调用，失败时调用 onRequestFailed，
 * action 为请求名（如 "groupAdd"、"searchResult"）。
 */
public interface GroupCreateCallback {

	void onRequestFailed(String action, RequestStatus error);
}
