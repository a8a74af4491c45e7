package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.circle.model.CircleIndexMenuInfo;

/**
 * The circle page's drop-down menu under the title bar: the user's circle nickname, then the
 * entries with their counts from the menu info. Members (role > 0) also get their own @, follower
 * and post entries. A tapped entry closes the menu and goes to the page's click listener.
 */
public class CircleMenuPopup extends PopupWindow implements View.OnClickListener {

	private final Context context;
	private final CircleIndexMenuInfo menuInfo;
	private final View.OnClickListener listener;
	private final LinearLayout menuLayout;
	private String nickname;
	private int role;
	/** 打开菜单的页面, 目前都是 1 (圈子页) */
	private int from;

	public CircleMenuPopup(Context context, CircleIndexMenuInfo menuInfo, View.OnClickListener listener, int from) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.menuInfo = menuInfo;
		this.listener = listener;
		this.from = from;
		menuLayout = (LinearLayout) getContentView();
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundColor(Color.WHITE);
		setOutsideTouchable(true);
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setMode(int mode) {
		setFrom(mode);
	}

	public void setPageType(int pageType) {
		setFrom(pageType);
	}

	private TextView newText(String text, int color) {
		TextView view = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding * 2, padding, padding * 2, padding);
		view.setTextColor(color);
		view.setText(text);
		return view;
	}

	private void addItem(String text) {
		TextView item = newText(text, Color.DKGRAY);
		item.setTag(from);
		item.setOnClickListener(this);
		menuLayout.addView(item);
	}

	/** 每次弹出前按当前身份重建菜单项 */
	private void buildItems() {
		menuLayout.removeAllViews();
		if (nickname != null) {
			menuLayout.addView(newText(nickname, Color.GRAY));
		}
		if (role > 0) {
			addItem("@我的 " + menuInfo.getAtCount());
			addItem("关注我的 " + menuInfo.getFollowMyCount());
			addItem("我的帖子 " + menuInfo.getPostCount());
		}
		addItem("精华 " + menuInfo.getEssenceCount());
		addItem("圈成员 " + menuInfo.getMemberCount());
	}

	/** 在 anchor 所在窗口的右上角、距顶 y 处弹出 */
	public void show(View anchor, int y) {
		buildItems();
		showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, y);
	}

	public void showAt(View anchor, int y) {
		show(anchor, y);
	}

	public void showMenu(View anchor, int y) {
		show(anchor, y);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		listener.onClick(v);
	}
}
