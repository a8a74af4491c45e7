package com.veldania.priritor.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 帖子的顶数、回复数一行，数字变了后 update() 重新显示。
 */
public class PostStatusView extends TextView {

	private int dingCount;
	private int replyCount;

	public PostStatusView(Context context) {
		super(context);
	}

	public PostStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCounts(int dingCount, int replyCount) {
		this.dingCount = dingCount;
		this.replyCount = replyCount;
	}

	public void addDing() {
		dingCount++;
	}

	public void update() {
		setText("顶 " + dingCount + "  回复 " + replyCount);
	}
}
