package com.veldania.priritor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.activity.CommentRender;

import java.util.List;

/**
 * Share sheet at the bottom of the screen: one entry per share type, in the order given, and a
 * cancel entry. A tapped entry closes the sheet and hands its type to the page's loadData.
 */
public class SharePopupMenu extends PopupWindow implements View.OnClickListener {

	private static final SparseArray<String> CHANNEL_NAMES = new SparseArray<String>();

	static {
		CHANNEL_NAMES.put(1, "新浪微博");
		CHANNEL_NAMES.put(2, "微信好友");
		CHANNEL_NAMES.put(3, "微信朋友圈");
		CHANNEL_NAMES.put(4, "短信");
		CHANNEL_NAMES.put(5, "邮件");
		CHANNEL_NAMES.put(6, "人人网");
		CHANNEL_NAMES.put(7, "更多");
		CHANNEL_NAMES.put(8, "好友");
		CHANNEL_NAMES.put(9, "兴趣圈");
		CHANNEL_NAMES.put(11, "QQ好友");
		CHANNEL_NAMES.put(12, "QQ空间");
	}

	private final Activity activity;
	private final CommentRender render;

	public SharePopupMenu(Context context, CommentRender render, List<Integer> shareTypes) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = (Activity) context;
		this.render = render;
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = (LinearLayout) getContentView();
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		for (int type : shareTypes) {
			TextView item = new TextView(context);
			item.setText(CHANNEL_NAMES.get(type));
			item.setTag(type);
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding, padding, padding, padding);
			item.setOnClickListener(this);
			grid.addView(item);
		}
		root.addView(grid);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(padding, padding, padding, padding);
		cancel.setOnClickListener(this);
		root.addView(cancel);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getTag() != null) {
			render.loadData((Integer) v.getTag());
		}
	}
}
