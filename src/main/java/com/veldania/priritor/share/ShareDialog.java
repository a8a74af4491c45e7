package com.veldania.priritor.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.CommentRender;

/**
 * 底部分享面板。点中的渠道号交给 render.loadData：1 微博，2 微信，3 朋友圈，9 搜悦好友，10 兴趣圈，11 QQ，12 QQ空间
 */
public class ShareDialog extends Dialog {

	private static final int[] IDS = { 9, 10, 2, 3, 11, 12, 1 };
	private static final String[] NAMES = { "搜悦好友", "兴趣圈", "微信", "朋友圈", "QQ", "QQ空间", "新浪微博" };
	private static final int[] ICONS = { R.drawable.ic_souyuefriends_icon, R.drawable.sharemenu_circle,
			R.drawable.ic_weix_icon, R.drawable.ic_friends_quan_icon, R.drawable.ic_tencent_qq_friend_icon,
			R.drawable.ic_tencent_qq_zone_icon, R.drawable.ic_sina_icon };

	private CommentRender render;
	private String shareType;
	/** 分享图片还在加载时点击不响应 */
	private boolean loading;
	private int[] channels;

	/**
	 * @param shareType 页面类型："41" 站外网页、视频只有站外渠道；"10" 带关键词的搜索页和 "15" 圈子帖子全有；其余没有兴趣圈
	 */
	public ShareDialog(Context context, CommentRender render, String shareType) {
		super(context, R.style.DialogMenu_SNS);
		this.render = render;
		this.shareType = shareType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharemenu);
		channels = channelsOf(shareType);
		GridView grid = (GridView) findViewById(R.id.share_gridview);
		grid.setAdapter(new ChannelAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (loading) {
					return;
				}
				dismiss();
				if (render != null) {
					render.loadData(channels[position]);
				}
			}
		});
		findViewById(R.id.share_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private static int[] channelsOf(String shareType) {
		if ("41".equals(shareType)) {
			return new int[] { 2, 3, 11, 12, 1 };
		}
		if ("10".equals(shareType) || "15".equals(shareType)) {
			return IDS;
		}
		return new int[] { 9, 2, 3, 11, 12, 1 };
	}

	private static int indexOf(int channel) {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == channel) {
				return i;
			}
		}
		return -1;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * 贴屏幕底部显示
	 */
	@Override
	public void show() {
		show(0);
	}

	/**
	 * 底部对齐，离底边 y 像素
	 */
	public void show(int y) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = y;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		super.show();
	}

	public void showShareDialog() {
		show(0);
	}

	public void showPanel() {
		show(0);
	}

	/**
	 * 显示在底栏上方，height 为底栏高度
	 */
	public void showAbove(int height) {
		show(height);
	}

	private class ChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return channels.length;
		}

		@Override
		public Object getItem(int position) {
			return channels[position];
		}

		@Override
		public long getItemId(int position) {
			return channels[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.sharemenu_item, null);
			}
			int index = indexOf(channels[position]);
			((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(ICONS[index]);
			((TextView) convertView.findViewById(R.id.share_way)).setText(NAMES[index]);
			return convertView;
		}
	}
}
