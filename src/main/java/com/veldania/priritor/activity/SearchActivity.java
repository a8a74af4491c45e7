package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.R;

/**
 * 搜索页: 即垂直搜索页, 没带关键字和引擎时从空关键字、综合搜索开始
 */
public class SearchActivity extends VerticalSearchActivity {

	/**
	 * 引擎按钮 id(搜索类型)对应的联想词类别: 新闻、视频、微博、论坛, 其余为综合
	 */
	public static String toSearchType(String searchType) {
		if (String.valueOf(R.id.engine_1).equals(searchType)) {
			return "news";
		} else if (String.valueOf(R.id.engine_2).equals(searchType)) {
			return "video";
		} else if (String.valueOf(R.id.engine_3).equals(searchType)) {
			return "weibo";
		} else if (String.valueOf(R.id.engine_4).equals(searchType)) {
			return "bbs";
		}
		return "all";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent.getStringExtra("search_keyword") == null) {
			intent.putExtra("search_keyword", "");
		}
		if (intent.getStringExtra("search_type") == null) {
			intent.putExtra("search_type", String.valueOf(R.id.engine_all));
		}
		super.onCreate(savedInstanceState);
	}
}
