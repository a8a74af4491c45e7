package com.veldania.priritor.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 详情页正文与回复外层的刷新容器：顶部一行 "正在刷新…"，refresh() 显示它并回调刷新监听，
 * 页面加载完后 setLoading(false) 收起。
 */
public class RefreshLayout extends LinearLayout {

	private final TextView header;
	private Runnable onRefresh;
	private boolean pullEnabled = true;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("正在刷新…");
		header.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(Runnable onRefresh) {
		this.onRefresh = onRefresh;
	}

	/** 显示刷新行并刷新；关闭刷新时不做 */
	public void refresh() {
		if (!pullEnabled) {
			return;
		}
		setLoading(true);
		if (onRefresh != null) {
			onRefresh.run();
		}
	}

	public void setLoading(boolean loading) {
		header.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void setHeaderShown(boolean shown) {
		setLoading(shown);
	}

	/** 收起刷新行，回到顶部 */
	public void resetPosition() {
		setLoading(false);
		scrollTo(0, 0);
	}

	public void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}
}
