/*
 * Shows a screen whose background is a blurred copy of the bitmap ZSImageUtils.getCachedBitmap
 * returns for a URL passed in through start as the EXTRA_BG_URL extra, and falls back to a default
 * drawable when that fails. The back button closes the screen. The finish button calls
 * PushPublishLiveActivity.invoke with the current user's avatar and leaves this screen open.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.ImageBlurUtils;

public class ForeHasFinishActivity extends RightSwipeActivity implements
		View.OnClickListener {

	private ImageView backgroundView, backButton;
	private TextView finishButton;

	public static void start(Context context, String bgUrl) {
		Intent intent = new Intent(context, ForeHasFinishActivity.class);
		intent.putExtra("EXTRA_BG_URL", bgUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_fore_finish);
		backgroundView = (ImageView) findViewById(R.id.activity_skip_bg);
		backButton = (ImageView) findViewById(R.id.btn_back);
		finishButton = (TextView) findViewById(R.id.live_fore_finish_btn);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		String bgUrl = getIntent().getStringExtra("EXTRA_BG_URL");

		Bitmap bitmap = loadBackground(bgUrl);
		if (bitmap == null) {
			backgroundView
					.setImageResource(R.drawable.live_skip_default_error_bg);
		} else {
			backgroundView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns null for a null or empty URL, and also when the blur call throws, because the
	 * exception is swallowed. onCreate reads null as "use the default background". The blur radius
	 * is 10.
	 */
	private Bitmap loadBackground(String bgUrl) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(bgUrl)) {
			try {
				bitmap = ImageBlurUtils.blur(this,
						ZSImageUtils.getCachedBitmap(bgUrl), 10f);
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.live_fore_finish_btn) {
			PushPublishLiveActivity.invoke(context,
					MySelfInfo.getInstance().getAvatar());
		}
	}
}
