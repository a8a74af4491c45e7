package com.veldania.priritor.activity;

import com.veldania.priritor.R;

/**
 * 在 srp 的微博栏目里发微博: 同论坛、博客发帖, 只有正文（最多 140 字）
 */
public class SendWeiboActivity extends SendBlogActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.send_weibo;
	}
}
