package com.veldania.priritor.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订阅列表页的页签，同 IcommonTabPageIndicator
 */
public class SuberPageIndicator extends IcommonTabPageIndicator
{
	public SuberPageIndicator(Context context)
	{
		super(context);
	}

	public SuberPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
