package com.priritor.platform.view.percenter;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.priritor.activeshow.view.DragTopLayout;

/**
 * Person-centre header over its tab pages: the drag-top layout under the names the screen uses.
 */
public class DragTopView extends DragTopLayout {

	public interface PanelStateListener extends OnPanelListener {
	}

	public DragTopView(Context context) {
		super(context);
	}

	public DragTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelStateListener(PanelStateListener listener) {
		setPanelListener(listener);
	}

	/** 当前页列表在顶部时才可拖动面板 */
	public void setAttached(boolean attached) {
		setAttachTop(attached);
	}
}
