package com.veldania.priritor.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.c.c.Md5Utils;
import com.veldania.priritor.MainApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 读过的资讯地址，存在 read_history 偏好文件里
 */
public final class ReadHistory {

	private static ReadHistory instance;

	private final SharedPreferences preferences = MainApplication.getInstance()
			.getSharedPreferences("read_history", Context.MODE_PRIVATE);

	public static synchronized ReadHistory getInstance() {
		if (instance == null) {
			instance = new ReadHistory();
		}
		return instance;
	}

	public synchronized void add(String url) {
		Set<String> urls = new HashSet<String>(preferences.getStringSet("urls", new HashSet<String>()));
		urls.add(url);
		preferences.edit().putStringSet("urls", urls).apply();
	}

	/** 记下读过的地址，同 add */
	public void record(String url) {
		add(url);
	}

	/** urls 中读过的，以 Md5Utils.md5Hex(url) 给出 */
	public synchronized Set<String> queryReadUrls(List<String> urls) {
		Set<String> read = preferences.getStringSet("urls", new HashSet<String>());
		Set<String> result = new HashSet<String>();
		for (String url : urls) {
			if (read.contains(url))
				result.add(Md5Utils.md5Hex(url));
		}
		return result;
	}
}
