/*
 * Hosts a comment view for the serialized "item" extra behind a loading overlay. The view reports
 * back through CommitListener: a shown result reveals the content and may open the keyboard. A
 * hidden result switches the overlay to a network error whose retry reloads the data. Other code
 * can set the static shouldFinish flag to close this screen on its next resume.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.GalleryCommentDetailItem;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.view.CommentBottomView;
import com.veldania.priritor.view.CommonCommitView;

public class GalleryCommentActivity extends RightSwipeActivity implements
		View.OnClickListener, CommonCommitView.CommitListener {

	public static boolean shouldFinish = false;

	CommonCommitView commitView;
	LoadingController loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GalleryCommentDetailItem item = (GalleryCommentDetailItem) getIntent()
				.getSerializableExtra("item");
		// Built before setContentView, then added full-size into main_content once the layout
		// exists.
		commitView = new CommonCommitView(this, item, this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.gallerynews_comment_activity);
		findViewById(R.id.layout_option).setVisibility(View.GONE);
		findViewById(R.id.goBack).setOnClickListener(this);
		RelativeLayout containerLayout = (RelativeLayout) findViewById(R.id.main_content);
		containerLayout.addView(commitView, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingHelper = new LoadingController(this, findViewById(R.id.gallerynews_comment_loading));
		loadingHelper.showLoading();
		// Retry reloads through the comment view and puts the overlay back into loading. The
		// outcome arrives again through onCommitShown or onCommitHidden.
		loadingHelper.setRetryListener(new LoadingController.RetryListener() {
			@Override
			public final void onRetry() {
				commitView.loadData();
				loadingHelper.showLoading();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		commitView.resume();
		// The flag is cleared before finishing, so one setting closes one screen.
		if (shouldFinish) {
			shouldFinish = false;
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		commitView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCommitShown() {
		commitView.showContent();
		loadingHelper.finishLoading();
		loadingHelper.hideLoading();
		// Runs 50 ms later and only if the comment bar exists. "isShowKeyboard" defaults to true
		// and is written back as true, so this code never turns it off and the keyboard opens on
		// each shown result.
		commitView.postDelayed(new Runnable() {
			@Override
			public final void run() {
				CommentBottomView commentView = commitView.getCommentBottomView();
				if (commentView != null) {
					PreferenceUtils.getInstance();
					if (PreferenceUtils.getBoolean(
							"isShowKeyboard", true)) {
						commentView.showKeyboard();
						PreferenceUtils.getInstance();
						PreferenceUtils.putBoolean(
								"isShowKeyboard", true);
					}
				}
			}
		}, 50);
	}

	@Override
	public final void onCommitHidden() {
		loadingHelper.showNetError();
	}

	@Override
	public void onClick(View v) {
		// Only the goBack view registers this listener, so a click here closes the screen.
		finish();
	}
}
