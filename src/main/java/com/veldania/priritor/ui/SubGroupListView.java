package com.veldania.priritor.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c.b.RequestStatus;
import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅分组页的内容：分组图标和名称，下面是分组里的订阅，点一条打开它的 srp
 */
public class SubGroupListView extends FrameLayout implements GroupCreateCallback
{
	private final String groupId;
	private final ActionManager requester = new ActionManager(this);
	private final List<SuberedItemInfo> subscribes = new ArrayList<SuberedItemInfo>();
	private final ListView listView;
	private final LoadingView loadingView;
	private final BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return subscribes.size();
		}

		@Override
		public Object getItem(int position)
		{
			return subscribes.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return subscribes.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView titleView = (TextView) convertView;
			if (titleView == null)
			{
				titleView = new TextView(getContext());
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				titleView.setPadding(dp(14), dp(12), dp(14), dp(12));
			}
			titleView.setText(subscribes.get(position).getTitle());
			return titleView;
		}
	};

	public SubGroupListView(Context context, String groupId, String groupTitle, String groupImage)
	{
		super(context);
		this.groupId = groupId;
		listView = new ListView(context);
		LinearLayout header = new LinearLayout(context);
		header.setPadding(dp(14), dp(12), dp(14), dp(12));
		ZSImageView imageView = new ZSImageView(context);
		imageView.setImageURI(groupImage, ZSImageOptions.create(context, R.drawable.default_small));
		header.addView(imageView, new LinearLayout.LayoutParams(dp(48), dp(48)));
		TextView titleView = new TextView(context);
		titleView.setText(groupTitle);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setPadding(dp(10), 0, 0, 0);
		header.addView(titleView);
		listView.addHeaderView(header, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SuberedItemInfo info = (SuberedItemInfo) parent.getItemAtPosition(position);
				LoginUtils.openSrp(getContext(), info.getKeyword(), info.getSrpId(), info.getImage());
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout loadingContainer = new LinearLayout(context);
		addView(loadingContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView = new LoadingView(context, loadingContainer);
		loadingView.setLoadingStateListener(new LoadingView.LoadingStateListener()
		{
			@Override
			public void clickRefresh()
			{
				refresh();
			}
		});
		refresh();
	}

	private int dp(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** 重新取分组里的订阅 */
	public void refresh()
	{
		loadingView.showLoading();
		requester.requestGroupSubscriptions(Long.parseLong(groupId), "system");
	}

	public void subscribeGroupListSuccess(List<SuberedItemInfo> list)
	{
		subscribes.clear();
		subscribes.addAll(list);
		adapter.notifyDataSetChanged();
		showEmpty(subscribes.isEmpty());
	}

	@Override
	public void onRequestFailed(String action, RequestStatus error)
	{
		loadingView.showNetError();
	}

	/** 分组为空时显示“没有数据” */
	public void showEmpty(boolean empty)
	{
		if (empty)
		{
			loadingView.showNoData();
		}
		else
		{
			loadingView.hideLoading();
		}
	}
}
