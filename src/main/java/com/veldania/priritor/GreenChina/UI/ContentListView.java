package com.veldania.priritor.GreenChina.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ScrollLayout 里的列表
 */
public class ContentListView extends ListView {

	public ContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
