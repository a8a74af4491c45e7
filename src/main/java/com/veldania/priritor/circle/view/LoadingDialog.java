package com.veldania.priritor.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Subscribe/unsubscribe progress dialog: a spinner while the request runs, then the outcome as
 * text for a second before it closes by itself. The screens name the same states differently,
 * hence the several names for each.
 */
public class LoadingDialog extends Dialog {

	private static final long RESULT_SHOWN_MS = 1000;

	private final ProgressBar progressBar;
	private final TextView messageView;
	private final Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		layout.addView(progressBar);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void showLoading() {
		messageView.removeCallbacks(dismissTask);
		progressBar.setVisibility(View.VISIBLE);
		messageView.setText("请稍候...");
	}

	private void showResult(String message) {
		progressBar.setVisibility(View.GONE);
		messageView.setText(message);
		messageView.removeCallbacks(dismissTask);
		messageView.postDelayed(dismissTask, RESULT_SHOWN_MS);
	}

	public void showSuccess() {
		showResult("订阅成功");
	}

	public void showDeleteSuccess() {
		showResult("已取消订阅");
	}

	public void showFailure() {
		showResult("操作失败，请稍后重试");
	}

	public void hideLoading() {
		dismiss();
	}

	public void showLoadingState() { showLoading(); }

	public void startLoading() { showLoading(); }

	public void showProgress() { showLoading(); }

	public void showAddedState() { showSuccess(); }

	public void showAddSuccess() { showSuccess(); }

	public void showSubscribed() { showSuccess(); }

	public void showRemovedState() { showDeleteSuccess(); }

	public void showUnsubscribed() { showDeleteSuccess(); }

	public void showFailed() { showFailure(); }

	public void showError() { showFailure(); }
}
