package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * 开屏广告页：首页下载好的广告图（last_splash_image_url）显示 splash_display_time 秒，默认 3 秒；
 * splash_is_display_jump 为 "1" 时可跳过，点图打开 splash_jump_url。之后进主界面，没有广告图时直接进
 */
public class SplashActivity extends Activity {

	/** 广告图只存磁盘缓存，下载与显示用同一个 */
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheOnDisk(true)
			.cacheInMemory(false)
			.build();

	private final Handler handler = new Handler();
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			enterMain(null);
		}
	};
	private boolean entered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		String imageUrl = prefs.getString("last_splash_image_url", "");
		if (TextUtils.isEmpty(imageUrl)) {
			enterMain(null);
			return;
		}
		setContentView(R.layout.new_splash);
		ImageView image = (ImageView) findViewById(R.id.splash_ad_image);
		ImageLoader.getInstance().displayImage(imageUrl, image, options);
		final String jumpUrl = prefs.getString("splash_jump_url", "");
		if (!TextUtils.isEmpty(jumpUrl)) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enterMain(jumpUrl);
				}
			});
		}
		View jump = findViewById(R.id.splash_jump);
		jump.setVisibility("1".equals(prefs.getString("splash_is_display_jump", "")) ? View.VISIBLE : View.GONE);
		jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterMain(null);
			}
		});
		int seconds = 3;
		try {
			seconds = Integer.parseInt(prefs.getString("splash_display_time", "3"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		handler.postDelayed(timeout, seconds * 1000L);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeout);
		super.onDestroy();
	}

	/** 只进一次主界面；adUrl 不为 null 时在主界面之上打开广告页 */
	private void enterMain(String adUrl) {
		if (entered) {
			return;
		}
		entered = true;
		handler.removeCallbacks(timeout);
		startActivity(new Intent(this, MainActivity.class));
		if (adUrl != null) {
			LoginUtils.openUrl(this, adUrl, "interactWeb");
		}
		finish();
	}
}
