/*
 * Lets the user turn message push on or off and see per-group settings. The push choice is kept
 * under the "pushSwitch" key in appConfig, with a default of true, and PushService is started or
 * stopped to match. The group list comes from groupList using the current user's token.
 * groupListSuccess fills GroupSettingAdapter and resizes the ListView. A failed
 * "groupSettingModify" reverts the adapter's pending change, and any other failure shows the
 * network error with a retry through MsgPushRetryListener. Each onResume hides the list, shows
 * loading and requests the groups again.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.PushService;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.GroupSettingAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.GroupInfo;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.InputValidator;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MsgPushActivity extends RightSwipeActivity implements
		View.OnClickListener, GroupCreateCallback {
	private ImageView switchView;
	private boolean pushEnabled;
	private TextView titleView;
	private ListView groupListView;
	private List<GroupInfo> groups;
	private GroupSettingAdapter groupAdapter;
	private UserInfo currentUser;
	private ActionManager groupService;

	/**
	 * Each call creates a new ActionManager. With no logged-in user, an empty token is sent.
	 */
	public void loadCurrentUser() {
		groupService = new ActionManager(this);
		Log.v("Lorin", "has user:" + (currentUser != null));
		groupService.groupList(currentUser != null ? currentUser
				.token() : "");

	}

	@Override
	public void onRequestFailed(String action, com.c.b.RequestStatus error) {
		Log.v("Lorin", "网络错误");
		// The action name decides the recovery. A failed setting change rolls back only the
		// adapter's toggle and keeps the list visible. Any other failure replaces the screen with
		// the network-error view.
		if (action.equals("groupSettingModify")) {
			groupAdapter.dismissProgress();
			groupAdapter.revertSetting();
			groupAdapter.refresh();
		} else {
			loadingHelper.showNetError();
		}
	}

	public void groupListSuccess(List<GroupInfo> g) {
		loadingHelper.hideLoading();
		Log.v("Lorin", "groups.size():" + g.size());
		// Old rows are cleared first, so each reload replaces the groups instead of adding them
		// again.
		if (groupAdapter.getCount() != 0)
			groupAdapter.clear();

		// An empty result leaves the list hidden, because onResume set it to GONE.
		if (g.size() != 0) {
			groupListView.setVisibility(View.VISIBLE);
			groups = g;
			// The counter only numbers the groups in the log output.
			int message = 0;
			for (GroupInfo group : g) {
				Log.v("Lorin", "Group_Info:" + group.getGroupId() + "--"
						+ group.getGroupName() + "--" + message);
				groupAdapter.add(group);
				message++;
			}
			groupAdapter.notifyDataSetChanged();
			// The height is recomputed after the rows are added, so the ListView shows every
			// group.
			InputValidator.setListViewHeight(groupListView);
			groupListView.setBackgroundResource(R.drawable.personcenter_send_ground_bottom);

		}

	}

	public void groupSettingModifySuccess(com.c.b.RequestStatus error) {
		groupAdapter.dismissProgress();
		Log.v("Lorin", "我回来了groupSettingModifySuccess");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pushSwitch:
			// The stored value is read again rather than the field, so the toggle follows the
			// saved state. Stopping happens before false is saved, and true is saved before
			// starting.
			pushEnabled = appConfig
					.getBoolean("pushSwitch",
							true);
			if (pushEnabled) {
				PushService.stopService(this);
				appConfig.putBoolean("pushSwitch",
						false);
				switchView.setBackgroundResource(R.drawable.msg_filter_close);

			} else {
				appConfig.putBoolean("pushSwitch",
						true);
				PushService.startService(this);
				switchView.setBackgroundResource(R.drawable.msg_filter_open);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_push);

		if (appConfig == null) {
			appConfig = AppConfigManager.getInstance();
		}
		switchView = (ImageView) findView(R.id.pushSwitch);
		switchView.setOnClickListener(this);
		pushEnabled = appConfig
				.getBoolean("pushSwitch",
						true);
		// The icon shows the stored setting when the screen opens.
		if (pushEnabled) {
			switchView.setBackgroundResource(R.drawable.msg_filter_open);

		} else {
			switchView.setBackgroundResource(R.drawable.msg_filter_close);

		}

		titleView = (TextView) findView(R.id.sysmsg_txt_Title);
		titleView.setText(getString(R.string.msg_push_title));
		groupListView = (ListView) findView(R.id.listView);
		groups = new ArrayList<GroupInfo>();
		groupAdapter = new GroupSettingAdapter(MsgPushActivity.this, groups);
		groupListView.setAdapter(groupAdapter);
		InputValidator.setListViewHeight(groupListView);
		currentUser = UserManager.getInstance().getUser();
		// On first start onResume runs next and calls loadCurrentUser again, so the group list is
		// requested twice.
		loadCurrentUser();
		loadingHelper = new LoadingHelper(this, null, "GONE");
		loadingHelper.setOnRetryListener(new MsgPushRetryListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list stays hidden, with loading shown, until groupListSuccess finds at least one
		// group.
		groupListView.setVisibility(View.GONE);
		loadingHelper.showLoading();
		loadCurrentUser();
	}



}
