package com.veldania.priritor.activity;

/**
 * 带分享/评论窗的页面：窗口里选中分享渠道后回调 loadData，参数为渠道编号。
 */
public interface CommentRender {
	void loadData(int shareFrom);
}
