package com.veldania.juli.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回数据：head 为状态，body 为数据列表，expired 为已过期的广告ID
 */
public class StatusMessage<T> implements Serializable {

	public static final int STATUS_OK = 200;

	private Head head;
	private List<T> body;
	private ArrayList<Integer> expired;

	public Head getHead() {
		return head;
	}

	public List<T> getBody() {
		return body;
	}

	public ArrayList<Integer> getExpired() {
		return expired;
	}

	public static class Head implements Serializable {
		private int status;
		private String message;

		public int getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}
	}
}
