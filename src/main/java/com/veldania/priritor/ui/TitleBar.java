package com.veldania.priritor.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;

/**
 * 页面标题栏：标题文字和分享按钮。root 为 null 时在整个页面里找。
 */
public class TitleBar
{
	private final TextView titleView;
	private final View shareButton;

	public TitleBar(Activity activity, View root, String title, int shareButtonId, boolean shareVisible)
	{
		if (root == null)
		{
			root = activity.getWindow().getDecorView();
		}
		titleView = (TextView) root.findViewById(R.id.title);
		shareButton = root.findViewById(shareButtonId);
		if (title != null)
		{
			setTitle(title);
		}
		setShareVisible(shareVisible);
	}

	public void setTitle(String title)
	{
		if (titleView != null)
		{
			titleView.setText(title);
		}
	}

	public void setShareVisible(boolean visible)
	{
		if (shareButton != null)
		{
			shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
