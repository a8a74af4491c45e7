package com.veldania.priritor.view.percenter;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.priritor.view.stickhead.DragTopLayout;

/**
 * Person-centre header over its tab pages: the drag-top layout with a state-only listener.
 */
public class DragTopView extends DragTopLayout {

	public interface PanelListener extends PanelStateListener {
		@Override
		default void onRefresh() {
		}
	}

	public DragTopView(Context context) {
		super(context);
	}

	public DragTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelListener(PanelListener listener) {
		setPanelStateListener(listener);
	}
}
