package com.veldania.priritor.bases;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.AppConfigManager;

/**
 * 可右滑关闭的页面：开启后向右快速横滑即按返回处理。
 */
public class RightSwipeActivity extends BaseActivity {

	protected Activity activity = this;
	/** 发请求时作标识的 Context */
	protected Context requestTag = this;
	protected AppConfigManager configManager;
	protected LoadingController loadingController;
	protected View titleBar;
	protected View webTitleBar;

	private boolean canRightSwipe;
	private GestureDetector swipeDetector;

	public void setCanRightSwipe(boolean canRightSwipe) {
		this.canRightSwipe = canRightSwipe;
		if (canRightSwipe && swipeDetector == null) {
			final float minDistance = 100 * getResources().getDisplayMetrics().density;
			swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (e1 == null) {
						return false;
					}
					float dx = e2.getX() - e1.getX();
					float dy = e2.getY() - e1.getY();
					// 横向为主、向右且足够远才算右滑
					if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy) && velocityX > 0) {
						onBackPressed();
						return true;
					}
					return false;
				}
			});
		}
	}

	public void setRightSwipeEnabled(boolean enabled) {
		setCanRightSwipe(enabled);
	}

	public void enableRightSwipe(boolean enabled) {
		setCanRightSwipe(enabled);
	}

	public void setSwipeBackEnable(boolean enabled) {
		setCanRightSwipe(enabled);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (canRightSwipe) {
			swipeDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
