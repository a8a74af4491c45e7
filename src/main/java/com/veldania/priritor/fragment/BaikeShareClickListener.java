package com.veldania.priritor.fragment;

import android.content.Intent;
import android.view.View;

import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.utils.ShareTextHelper;

/**
 * 百科卡片的 "分享": 用系统分享发出词条标题、摘要和链接
 */
public class BaikeShareClickListener implements View.OnClickListener {
	private final SubFolderKeywordFragment fragment;
	private final SearchResult result;

	public BaikeShareClickListener(SubFolderKeywordFragment fragment, SearchResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		if (result.getItems().isEmpty()) {
			return;
		}
		SearchResultItem item = result.getItems().get(0);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, item.getTitle() + "\n" + item.getDescription() + "\n"
				+ ShareTextHelper.buildShareUrl(item.getUrl()));
		fragment.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
