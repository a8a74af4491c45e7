/*
 * Fetches the ent info through EntApi and hands a non-null result to EntInfoHelper for display.
 * Loading is shown from onCreate and the request starts in onResume. A failure shows the error
 * view, whose refresh calls loadInfo again.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.EntInfo;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.OnLoadActionListener;

import java.util.List;

public class EntInfoActivity extends BaseFragmentActivity {

	EntInfoHelper infoHelper;

	BitmapLoader imageLoader;

	LoadingHelper loadingHelper;

	protected void loadInfo() {
		// Shown here as well, so a refresh from the error view also shows loading.
		loadingHelper.showLoading();
		EntApi.getEntInfo(new EntityCallback<EntInfo>(EntInfo.class) {
			@Override
			public void onFailure(Throwable error, String content) {
				loadingHelper.showError();
			}

			@Override
			public void onSuccess(EntInfo entInfo) {

				// Content is shown only for a non-null result. Null results change
				// nothing here.
				if (entInfo != null) {
					infoHelper.showContent();
					infoHelper.setEntInfo(entInfo);
				}
			}

			@Override
			public void onSuccess(List<EntInfo> entInfoes) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_info);

		loadingHelper = new LoadingHelper(this, null);
		loadingHelper.setOnLoadActionListener(new OnLoadActionListener() {

			@Override
			public void onRefresh() {
				loadInfo();
			}

		});
		infoHelper = new EntInfoHelper(this);
		loadingHelper.showLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume requests again while infoHelper.isLoaded() returns false.
		if (!infoHelper.isLoaded()) {
			loadInfo();
		}
	}
}
