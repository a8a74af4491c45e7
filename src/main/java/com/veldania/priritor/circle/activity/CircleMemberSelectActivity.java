package com.veldania.priritor.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshGridView;

import http.HttpRequest;
import requests.CircleMemberListRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择要 @ 的圈子成员（CircleNavigator.openMemberSelect）：列出圈子 interest_id 的成员，传入的 selMembers 已勾选，
 * 确定后以结果码 1792 返回勾选的成员（selMembers）
 */
public class CircleMemberSelectActivity extends BaseActivity implements View.OnClickListener {
	private long interestId;
	private PullToRefreshGridView gridView;
	private TextView emptyView;
	private final List<CircleMemberItem> members = new ArrayList<CircleMemberItem>();
	/** 勾选的成员 user_id */
	private final Set<Long> checkedIds = new HashSet<Long>();
	/** 传入的已选成员，成员列表未加载时用于返回 */
	private ArrayList<CircleMemberItem> preselected = new ArrayList<CircleMemberItem>();
	private MemberAdapter adapter = new MemberAdapter();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_member_list_pull_to_refresh_grid);
		interestId = getIntent().getLongExtra("interest_id", 0);
		ArrayList<CircleMemberItem> selected = (ArrayList<CircleMemberItem>) getIntent().getSerializableExtra("selMembers");
		if (selected != null) {
			preselected = selected;
			for (CircleMemberItem item : selected) {
				checkedIds.add(item.getUser_id());
			}
		}
		findViewById(R.id.goBack).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.emptyView);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long userId = members.get(position).getUser_id();
				if (!checkedIds.remove(userId)) {
					checkedIds.add(userId);
				}
				adapter.notifyDataSetChanged();
			}
		});
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				CircleMemberListRequest.send(0, CircleMemberSelectActivity.this, interestId);
			}
		});
		CircleMemberListRequest.send(0, this, interestId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.right:
			ArrayList<CircleMemberItem> selMembers = new ArrayList<CircleMemberItem>();
			for (CircleMemberItem item : members.isEmpty() ? preselected : members) {
				if (checkedIds.contains(item.getUser_id())) {
					selMembers.add(item);
				}
			}
			setResult(1792, new Intent().putExtra("selMembers", selMembers));
			finish();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(HttpRequest request) {
		gridView.onRefreshComplete();
		members.clear();
		members.addAll((List<CircleMemberItem>) request.getResponse());
		emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		gridView.onRefreshComplete();
		CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
	}

	private class MemberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(CircleMemberSelectActivity.this, R.layout.circle_member_list_item, null);
			}
			CircleMemberItem item = members.get(position);
			((TextView) view.findViewById(R.id.text)).setText(item.getNickname());
			((CheckBox) view.findViewById(R.id.checkBox)).setChecked(checkedIds.contains(item.getUser_id()));
			return view;
		}
	}
}
