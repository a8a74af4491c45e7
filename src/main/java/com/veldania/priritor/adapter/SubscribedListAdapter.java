/*
 * Shows subscribed entries with an icon, title, description and an add button, and lets the host
 * flip an entry's status and open it. Taps on the add button are only forwarded by position to the
 * registered OnAddClickListener. The host decides what follows and can call toggleSubscribe to
 * flip the status, after which the list redraws. openItem starts the circle, search-result or
 * group screen that matches the entry's category.
 */
package com.veldania.priritor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.utils.IntentUtils;

import java.util.List;

public final class SubscribedListAdapter extends BaseAdapter {

	private OnAddClickListener mClickBtnAdd;
	private Context context;

	public SubscribedListAdapter(Context context, List<SuberedItemInfo> infos) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mInfos = infos;
	}

	public void setAddClickListener(OnAddClickListener onClickBtnAdd) {
		mClickBtnAdd = onClickBtnAdd;
	}

	private LayoutInflater inflater;

	private List<SuberedItemInfo> mInfos;

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mInfos != null ? mInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public void toggleSubscribe(SuberedItemInfo suberedItemInfo) {
		// Finds the list element equal to the argument and flips its status: "0" becomes "1", and
		// "1" or any other value, null included, becomes "0"; an entry not in the list changes
		// nothing and triggers no redraw.
		if (mInfos.contains(suberedItemInfo)) {
			int index = mInfos.indexOf(suberedItemInfo);
			if ("0".equals(mInfos.get(index).getStatus())) {
				mInfos.get(index).setStatus("1");
			} else {
				mInfos.get(index).setStatus("0");
			}
			notifyDataSetChanged();
		}
	}

	public void updateItem(SuberedItemInfo suberedItemInfo) {
		toggleSubscribe(suberedItemInfo);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		if (convertView == null) { // 缓存中没有数据
			viewHolder = new ItemViewHolder();
			convertView = inflater
					.inflate(R.layout.suberlist_recomend_item, null);

			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_protrait);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_theme);
			viewHolder.descView = (TextView) convertView
					.findViewById(R.id.tv_other);
			// 加入
			viewHolder.addButton = (ImageView) convertView
					.findViewById(R.id.iv_add);
			convertView.setTag(viewHolder);

		} else {// 缓存中有数据
			viewHolder = (ItemViewHolder) convertView.getTag();

		}

		SuberedItemInfo curItem = mInfos.get(position);

		// 填充数据
		viewHolder.titleView.setText(curItem.getTitle());
		PhotoUtils.display(PhotoUtils.UriType.HTTP, curItem.getImage(),
				viewHolder.iconView, ImageOptions.defaultOptions);
		viewHolder.descView.setText(curItem.getDesc());

		// Type "1" entries always show the same icon whatever their status; for the others, status
		// "0" shows the cancel icon and any other status the add icon.
		if ("1".equals(curItem.getType())) {
			viewHolder.addButton.setImageResource(R.drawable.secrete_icon);
		} else if (!"1".equals(curItem.getType())) {
			if ("0".equals(curItem.getStatus())) {
				viewHolder.addButton.setImageResource(R.drawable.subscribe_cancel01);

			} else {
				viewHolder.addButton.setImageResource(R.drawable.subscribe_add01);
			}
		}

		if (viewHolder != null) {
			// A new listener is made on each bind so a recycled button reports the position it
			// currently shows.
			AddClickListener addListener = new AddClickListener(position);
			viewHolder.addButton.setOnClickListener(addListener);
		}
		return convertView;

	}

	static final class ItemViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView descView;
		ImageView addButton;

	}

	/**
	 * 加关注按钮的点击，转给 {@link OnAddClickListener}
	 */
	final class AddClickListener implements View.OnClickListener {
		private int position;

		public AddClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_add: {
				if (mClickBtnAdd != null) {
					mClickBtnAdd.onAddClick(position);
				}
				break;
			}
			default:
				break;
			}
		}

	}

	/**
	 * 增加和取消关注的回调接口
	 */
	public interface OnAddClickListener {
		public void onAddClick(int position);
	}

	/**
	 * try to open item :circle ,srp ,group
	 * 
	 * @param position
	 *            the index of current item
	 */
	public void openItem(int position) {
		// Categories are compared exactly, so an entry with another or a null category opens
		// nothing. The interest branch casts context, so in that case the adapter must have been
		// built with an Activity.
		String category_interest = "interest";
		String category_srp = "srp";
		String category_group = "group";
		SuberedItemInfo info = mInfos.get(position);
		if (category_interest.equals(info.getCategory())) {
			// 兴趣圈
			CircleNavigator.launch((Activity) context, info.getSrpId(),
					info.getKeyword(), info.getKeyword(), null,
					"HotRecommend");
		} else if (category_srp.equals(info.getCategory())) {
			IntentUtils.startSrp(context, info.getKeyword(), info.getSrpId(), null);
		} else if (category_group.equals(info.getCategory())) {
			// Groups are opened by their id turned into a string, while the other two categories
			// use srpId.
			IntentUtils.startGroup(context, String.valueOf(info.getId()),
					info.getKeyword(), null, false);
		}
	}

}
