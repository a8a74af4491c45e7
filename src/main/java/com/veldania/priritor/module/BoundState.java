package com.veldania.priritor.module;

import com.veldania.priritor.R;

/**
 * 账号一行按钮上的操作：BOUND 显示“绑定”，点了去绑定；UNBOUND 显示“解除绑定”
 */
public enum BoundState {
	BOUND(R.string.bound), UNBOUND(R.string.unbound);

	public final int text;

	BoundState(int text) {
		this.text = text;
	}
}
