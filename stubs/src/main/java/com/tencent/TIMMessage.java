package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM's message: holds its elements; sending is up to the IM stand-in.
 */
public class TIMMessage {

	private final List<TIMTextElem> elements = new ArrayList<TIMTextElem>();

	/** @return 0 when added */
	public int addElement(TIMTextElem elem) {
		elements.add(elem);
		return 0;
	}

	public TIMTextElem getElement(int i) {
		return elements.get(i);
	}
}
