package com.veldania.priritor.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import sharecontent.ChannelShareContent;

/**
 * 广场热点的分享框：系统分享、短信、邮件
 */
public class SharePopup implements View.OnClickListener {
	public final PopupWindow popup;
	private final Activity activity;
	private ChannelShareContent content;

	public SharePopup(Activity activity) {
		this.activity = activity;
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		String[] names = { "分享到…", "短信分享", "邮件分享" };
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < names.length; i++) {
			TextView item = new TextView(activity);
			item.setText(names[i]);
			item.setTextSize(16);
			item.setTextColor(Color.BLACK);
			item.setPadding(padding, padding, padding, padding);
			item.setTag(i);
			item.setOnClickListener(this);
			menu.addView(item);
		}
		popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
	}

	public void setData(String keyword, String srpId, String imageUrl) {
		content = new ChannelShareContent(keyword, null, null, keyword, imageUrl);
	}

	/** 显示在 anchor 下方 */
	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		switch ((Integer) v.getTag()) {
		case 0:
			IntentShareHelper.share(activity, content);
			break;
		case 1:
			IntentShareHelper.shareBySms(activity, content);
			break;
		default:
			IntentShareHelper.shareByEmail(activity, content);
			break;
		}
	}
}
