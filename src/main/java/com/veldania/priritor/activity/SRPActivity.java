package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.SubFolderKeywordFragment;
import com.veldania.priritor.module.SysRecommend;
import com.veldania.priritor.module.TitleBarSource;
import com.veldania.priritor.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * srp 页(搜索结果页): 显示 keyword / srpId 的搜索结果, 标题为 currentTitle, 没有时为关键字
 */
public class SRPActivity extends BaseActivity {

	/** 已下载专题的标题栏图片 */
	public static List<TitleBarSource> titleBarSourceList = new ArrayList<TitleBarSource>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srp_main);
		Intent intent = getIntent();
		String keyword = intent.getStringExtra("keyword");
		String srpId = intent.getStringExtra("srpId");
		String title = intent.getStringExtra("currentTitle");
		((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(title) ? keyword : title);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putSerializable("keyword", new SysRecommend(keyword, srpId));
			args.putBoolean("imgable", SettingsManager.getInstance().isShowPictures());
			SubFolderKeywordFragment fragment = new SubFolderKeywordFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.sub_fragment_container, fragment).commit();
		}
	}
}
