package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 可拖动排序的格子项：id、当前位置、状态（0 显示，其他为拖动中隐藏）
 */
public abstract class AGridDynamic implements Serializable {

	private long mId;
	private int mPosition;
	private int mState;

	public long getmId() {
		return mId;
	}

	public void setmPosition(int position) {
		this.mPosition = position;
	}

	public int getmState() {
		return mState;
	}
}
