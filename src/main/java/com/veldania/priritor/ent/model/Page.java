package com.veldania.priritor.ent.model;

import java.util.List;

/** 分页结果 */
public class Page<T> {
	private List<T> data;
	private int totalCount;
	private int offset;

	public List<T> getData() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getOffset() {
		return offset;
	}
}
