package com.priritor.platform.view.percenter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Person-centre header over its tab pages: the drag-top view of new_personal_center under the names
 * PersonalCenterActivity_priritor uses.
 */
public class DragTopView extends com.veldania.priritor.view.percenter.DragTopView {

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
