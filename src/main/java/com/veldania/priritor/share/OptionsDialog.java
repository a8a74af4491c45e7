package com.veldania.priritor.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 分享选项面板。渠道号：0 收藏，1 新浪微博，2 微信好友，3 微信朋友圈，4 短信，5 邮件，6 人人网，7 更多，8 搜悦好友
 */
public class OptionsDialog {

	private static final String[] NAMES = { "收藏", "新浪微博", "微信好友", "微信朋友圈", "短信", "邮件", "人人网", "更多", "搜悦好友" };
	private static final int[] ICONS = { R.drawable.collection_icon, R.drawable.ic_sina_icon,
			R.drawable.ic_weix_icon, R.drawable.ic_friends_quan_icon, R.drawable.ic_sms_icon, R.drawable.ic_email_icon,
			R.drawable.ic_renren_icon, R.drawable.share_icon_normal, R.drawable.ic_souyuefriends_icon };

	public Popup popup;
	private OptionsAdapter adapter;
	private GridView grid;

	/**
	 * 只有分享渠道：微博、（微信、朋友圈）、短信、人人网、更多
	 */
	public OptionsDialog(Activity activity, boolean weixin) {
		List<Integer> channels = new ArrayList<Integer>();
		channels.add(1);
		if (weixin) {
			channels.add(2);
			channels.add(3);
		}
		channels.add(4);
		channels.add(6);
		channels.add(7);
		init(activity, channels);
	}

	/**
	 * 文章页用：非 RSS 文章可收藏，有关键词时可分享给搜悦好友，另有邮件分享
	 */
	public OptionsDialog(Activity activity, boolean weixin, boolean rss, String keyword) {
		List<Integer> channels = new ArrayList<Integer>();
		if (!rss) {
			channels.add(0);
		}
		channels.add(1);
		if (weixin) {
			channels.add(2);
			channels.add(3);
		}
		channels.add(4);
		channels.add(5);
		channels.add(6);
		channels.add(7);
		if (!TextUtils.isEmpty(keyword)) {
			channels.add(8);
		}
		init(activity, channels);
	}

	private void init(Activity activity, List<Integer> channels) {
		popup = new Popup(activity);
		adapter = new OptionsAdapter(activity, channels);
		grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setBackgroundColor(0xfff2f2f2);
		grid.setAdapter(adapter);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(grid);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	public OptionsAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 贴着 anchor 的底边显示
	 *
	 * @param cancelOutside 点面板外是否关闭
	 */
	public void show(View anchor, boolean cancelOutside) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
		Window window = popup.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = Math.max(0, screenHeight - location[1] - anchor.getHeight());
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setCanceledOnTouchOutside(cancelOutside);
		popup.visible = true;
		popup.show();
	}

	public void dismiss() {
		popup.dismiss();
	}

	/**
	 * 面板窗口，visible 表示是否在显示
	 */
	public static class Popup extends Dialog {
		public boolean visible;

		Popup(Context context) {
			super(context);
		}

		@Override
		public void dismiss() {
			visible = false;
			super.dismiss();
		}
	}

	public static class OptionsAdapter extends BaseAdapter {
		private Context context;
		private List<Integer> channels;

		OptionsAdapter(Context context, List<Integer> channels) {
			this.context = context;
			this.channels = channels;
		}

		/**
		 * position 处的渠道号
		 */
		public Integer getChannel(int position) {
			return channels.get(position);
		}

		public Integer getShareType(int position) {
			return channels.get(position);
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.sharemenu_item, null);
			}
			int channel = channels.get(position);
			((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(ICONS[channel]);
			((TextView) convertView.findViewById(R.id.share_way)).setText(NAMES[channel]);
			return convertView;
		}
	}
}
