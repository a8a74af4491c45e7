package com.veldania.priritor.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.Mode;

/**
 * srp 搜索页的消息: 1 关闭下拉刷新（加载中、无结果、百科页）, 2 打开下拉刷新（列表有内容）,
 * 3 当前 tab 加载失败, 4 关键字搜索失败（还没有 tab）: 失败时收起问答框和无结果提示, 露出错误页
 */
public class SubFolderHandler extends Handler {
	private final SubFolderKeywordFragment fragment;

	public SubFolderHandler(SubFolderKeywordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.listView.setMode(Mode.DISABLED);
			break;
		case 2:
			fragment.listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
			break;
		case 4:
			fragment.listView.setVisibility(View.GONE);
			// fall through
		case 3:
			fragment.askLayout.setVisibility(View.GONE);
			fragment.noResultView.setVisibility(View.GONE);
			break;
		}
	}
}
