package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.veldania.priritor.module.SearchResultItem;

/**
 * SRP 的“聊天室” tab：在页面里打开聊天室的网页。宿主不替它加载，页面建好就打开。
 */
@SuppressLint("ValidFragment")
public class ChatRoomFragment extends KunlunJueFragment {

	private SearchResultItem item;

	public ChatRoomFragment(SearchResultItem item) {
		this.item = item;
	}

	@Override
	protected String getUrl() {
		return item.url();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isLoaded) {
			loadData();
		}
	}
}
