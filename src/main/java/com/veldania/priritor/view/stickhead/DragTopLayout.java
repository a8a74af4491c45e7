package com.veldania.priritor.view.stickhead;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-top layout of the activeshow screens, under the names the stick-head screens use.
 */
public class DragTopLayout extends com.veldania.priritor.activeshow.view.DragTopLayout {

	public interface PanelStateListener {
		void onPanelStateChanged(PanelState panelState);

		void onRefresh();
	}

	public DragTopLayout(Context context) {
		super(context);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelStateListener(final PanelStateListener listener) {
		setPanelListener(new OnPanelListener() {
			@Override
			public void onPanelStateChanged(PanelState state) {
				listener.onPanelStateChanged(state);
			}

			@Override
			public void onSliding(float ratio) {
			}

			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	/** 列表在顶部时才可拖动 */
	public void setAttach(boolean attach) {
		setDragEnabled(attach);
	}

	/** 下拉刷新结束 */
	public void finishRefresh() {
		setRefreshing(false);
	}
}
