package com.tencent;

/**
 * Stand-in for Tencent IM's text element.
 */
public class TIMTextElem {

	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
