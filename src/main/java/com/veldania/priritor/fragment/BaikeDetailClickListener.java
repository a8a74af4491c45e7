package com.veldania.priritor.fragment;

import android.content.Intent;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;

/**
 * 百科卡片的 "详情": 在网页页面打开词条
 */
public class BaikeDetailClickListener implements View.OnClickListener {
	private final SubFolderKeywordFragment fragment;
	private final SearchResultItem item;
	private final SearchResult result;

	public BaikeDetailClickListener(SubFolderKeywordFragment fragment, SearchResultItem item, SearchResult result) {
		this.fragment = fragment;
		this.item = item;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		item.setKeyword(result.getKeyword());
		item.setSrpId(fragment.srpId);
		Intent intent = new Intent(fragment.getActivity(), WebSrcViewActivity.class);
		intent.putExtra("searchResultItem", item);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_out);
	}
}
