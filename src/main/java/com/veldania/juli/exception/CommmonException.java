package com.veldania.juli.exception;

import com.android.volley.VolleyError;
import com.veldania.juli.bean.StatusMessage;

/**
 * 接口返回的状态不是成功时的错误，带着返回的 head
 */
public class CommmonException extends VolleyError {

	private StatusMessage.Head head;

	public CommmonException(StatusMessage.Head head) {
		super(head.getMessage());
		this.head = head;
	}

	public StatusMessage.Head getHead() {
		return head;
	}
}
