package com.veldania.priritor.utils;

import android.app.Activity;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网页中 js 点击的通用处理
 */
public final class JSClickHandler {

	/**
	 * 返回页面回来时要做的事: 0 无, 1 重新加载页面(登录、支付后), 2 刷新页面
	 */
	public static int handle(Activity activity, JSClick click, SearchResultItem item) {
		if (click.isGoLogin()) {
			LoginUtils.login(activity, true, -1);
			return 1;
		}
		if (click.isMallPay()) {
			if (LoginUtils.isLogin()) {
				LoginUtils.startPay(activity, click, true, true);
			} else {
				LoginUtils.login(activity, true, -1);
			}
			return 1;
		}
		if (click.isRefreshBrowser()) {
			return 2;
		}
		if (click.isSrp()) {
			LoginUtils.srp(activity, click.keyword(), click.srpId(), null);
		} else if (click.isInterest()) {
			LoginUtils.circleCard(activity, Long.parseLong(click.getInterest_id()), 0, -1);
		} else if (StringUtils.isNotEmpty(click.url())) {
			LoginUtils.web(activity, click.url(), "interactWeb", click.title(), item, -1);
		}
		return 0;
	}

	// 已下载的小说: files/fiction/<windowKey>/ 下的 index.json 与各章 <章号>.txt

	private static File fictionDir(String windowKey) {
		return new File(MainApplication.getInstance().getFilesDir(), "fiction" + File.separator + windowKey);
	}

	private static String read(File file) {
		if (!file.exists())
			return "";
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0)
						break;
					n += r;
				}
				return new String(data, 0, n, "utf-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	/** 目录, 没有时为 "" */
	public static String getFictionIndex(String windowKey) {
		return read(new File(fictionDir(windowKey), "index.json"));
	}

	/** 从当前章 currentChapter 前后移动 actionChapter 章的内容, 没有时为 "" */
	public static String getFictionContent(String windowKey, int actionChapter, int currentChapter) {
		return read(new File(fictionDir(windowKey), (currentChapter + actionChapter) + ".txt"));
	}
}
