package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.priritor.R;

/**
 * 下拉刷新容器：头部在内容上方，下拉超过头部高度松手即刷新，刷新时头部停留，onRefreshComplete 后收回。
 * 带 OnRefreshListener2 的内容滑到底再上拉时回调 onPullUpToRefresh。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 头部出现前回调，用来更新“上次更新时间” */
	public interface OnTimeRefreshListener {
		void onTimeRefresh();
	}

	/** 与 OnTimeRefreshListener 同一时机回调（调用方在这里更新时间标签） */
	public interface OnLoadMoreListener extends OnTimeRefreshListener {
		void onLoadMore();

		default void onTimeRefresh() {
			onLoadMore();
		}
	}

	/** 刷新结束回调 */
	public interface OnCompleteListener {
		void onComplete();
	}

	private static final float FRICTION = 2.0f;
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	T refreshableView;
	private View headerView;
	private ImageView arrowImage;
	private ProgressBar headerProgress;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private int headerHeight;
	private int touchSlop;

	private int state = PULL_TO_REFRESH;
	private Mode mode = Mode.BOTH;
	private boolean canPullDown = true;
	private boolean beingDragged;
	private boolean pullingUp;
	private float initialY;
	private float lastY;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private OnTimeRefreshListener timeRefreshListener;
	private OnCompleteListener completeListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = LayoutInflater.from(context).inflate(R.layout.pulltorefresh_head, this, false);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		// 头部高度在构造时量出，用负的上内边距把头部藏在顶部之外
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());

		flipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setDuration(150);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setDuration(150);
		reverseFlipAnimation.setFillAfter(true);
		updateHeader();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已到底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public final void setCanRefresh(boolean canRefresh) {
		setCanPullDown(canRefresh);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final void setOnTimeRefreshListener(OnTimeRefreshListener listener) {
		timeRefreshListener = listener;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		timeRefreshListener = listener;
	}

	public final void setOncompleteListener(OnCompleteListener listener) {
		completeListener = listener;
	}

	public final void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedText.setText(label);
		lastUpdatedText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public final void setTimeLabel(String label) {
		setLastUpdatedLabel(label);
	}

	public final void setRefreshTime(String time) {
		setLastUpdatedLabel(time);
	}

	public final void setLastRefreshTime(String time) {
		setLastUpdatedLabel(time);
	}

	/** 内容区顶部的偏移（像素），用于给提示条让位 */
	public final void setSpaceTop(int space) {
		LayoutParams lp = (LayoutParams) refreshableView.getLayoutParams();
		lp.topMargin = space;
		refreshableView.setLayoutParams(lp);
	}

	/** 替换头部箭头图 */
	public final void setLoadingDrawable(Drawable drawable) {
		arrowImage.setImageDrawable(drawable);
	}

	public final boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** 显示刷新头部并回调刷新监听 */
	public final void setRefreshing() {
		if (state == REFRESHING) {
			return;
		}
		if (timeRefreshListener != null) {
			timeRefreshListener.onTimeRefresh();
		}
		pullingUp = false;
		state = REFRESHING;
		updateHeader();
		scrollTo(0, -headerHeight);
		callRefreshListener();
	}

	public final void startRefresh() {
		setRefreshing();
	}

	public final void startRefreshing() {
		setRefreshing();
	}

	/** 结束刷新，收回头部 */
	public final void onRefreshComplete() {
		resetHeader();
		if (completeListener != null) {
			completeListener.onComplete();
		}
	}

	public final void stopRefreshing() {
		onRefreshComplete();
	}

	public final void resetRefresh() {
		onRefreshComplete();
	}

	public final void resetRefreshState() {
		onRefreshComplete();
	}

	/** 头部回到初始状态并藏起 */
	public final void resetHeader() {
		state = PULL_TO_REFRESH;
		pullingUp = false;
		beingDragged = false;
		updateHeader();
		scrollTo(0, 0);
	}

	private void callRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (pullingUp) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private boolean canPullUp() {
		return mode == Mode.BOTH && onRefreshListener2 != null && isReadyForPullUp();
	}

	private boolean canPullDown() {
		return mode != Mode.DISABLED && canPullDown && isReadyForPullDown();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			if (dy > touchSlop && canPullDown()) {
				beingDragged = true;
				pullingUp = false;
				if (timeRefreshListener != null) {
					timeRefreshListener.onTimeRefresh();
				}
			} else if (dy < -touchSlop && canPullUp()) {
				beingDragged = true;
				pullingUp = true;
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!beingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			int offset = Math.round((lastY - initialY) / FRICTION);
			if (pullingUp) {
				scrollTo(0, Math.max(0, -offset));
			} else {
				scrollTo(0, Math.min(0, -offset));
				int newState = -getScrollY() >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				if (newState != state) {
					state = newState;
					updateHeader();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			if (pullingUp) {
				// 上拉只用于触发加载，松手即回弹
				boolean enough = getScrollY() >= headerHeight;
				resetHeader();
				if (enough) {
					pullingUp = true;
					callRefreshListener();
				}
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				updateHeader();
				scrollTo(0, -headerHeight);
				callRefreshListener();
			} else {
				resetHeader();
			}
			return true;
		}
		return true;
	}

	private void updateHeader() {
		switch (state) {
		case PULL_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			if (arrowImage.getAnimation() == flipAnimation) {
				arrowImage.startAnimation(reverseFlipAnimation);
			}
			tipsText.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			arrowImage.startAnimation(flipAnimation);
			tipsText.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			tipsText.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}
}
