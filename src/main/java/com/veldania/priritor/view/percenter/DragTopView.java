package com.veldania.priritor.view.percenter;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.priritor.activeshow.view.DragTopLayout;

/**
 * Person-centre header over its tab pages: the drag-top layout with a state-only listener.
 */
public class DragTopView extends DragTopLayout {

	public interface PanelListener {
		void onPanelStateChanged(PanelState panelState);
	}

	public DragTopView(Context context) {
		super(context);
	}

	public DragTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelListener(final PanelListener listener) {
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
			}
		});
	}
}
