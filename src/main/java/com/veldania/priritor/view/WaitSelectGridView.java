package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 频道管理里待选频道的格子：放在滚动页面里，高度撑开到全部格子
 */
public class WaitSelectGridView extends ScrollerGridView {

	public WaitSelectGridView(Context context) {
		super(context);
	}

	public WaitSelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
