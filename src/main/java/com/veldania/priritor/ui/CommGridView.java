package com.veldania.priritor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 分页格子里的一页
 */
public class CommGridView extends GridView {

	public CommGridView(Context context) {
		super(context);
	}

	public CommGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
