/*
 * Lets the user pick circles from the list that request 210011 returns for the current user, and
 * hands the picks back as an activity result. onCreate reads the ids picked earlier from
 * "hasBeenSelected". onRequestSucceeded marks the matching circles as selected, and
 * CircleViewHolder toggles circles on tap. selectedCircles and hasSelection are shared between the
 * holders and onClick. Pressing finish turns them into comma-joined ids, a display string and a
 * srpId-to-keyword map. Cancel, back and finish all close the screen through finishWithAnimation.
 */
package com.veldania.priritor.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.live.SubInterestRequest;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.bean.UserCircleListInfo;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.UserManager;

import http.Request;
import http.RequestManager;

import setup.ControllerBuilderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 直播选择圈子页
 */
public class LiveChooseCircleActivity extends BaseActivity implements
		View.OnClickListener, LoadingController.RetryListener {

	private ListView circleListView;
	private TextView finishButton;
	private View emptyView;

	private BaseAdapter adapter;

	// UserCircleListInfo 数据源
	private ArrayList<UserCircleListInfo> circleList = new ArrayList<>();
	// UserCircleListInfo 被选中的数据源
	private ArrayList<UserCircleListInfo> selectedCircles = new ArrayList<>();
	// UserCircleListInfo 圈子id数据源
	private ArrayList<String> selectedSrpIds = new ArrayList<>();
	// 选中的圈子的srpid,keyword,srp pair
	private HashMap<String, String> srpKeywordMap = new HashMap<>();

	/**
	 * True while at least one circle is selected. It colours the finish button and picks which
	 * result branch onClick builds.
	 */
	private boolean hasSelection;

	protected LoadingController listStateHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in,R.anim.activity_stay);
		setContentView(R.layout.activity_mine_live_choose_circle);
		ControllerBuilderProvider.init(this);
		
		finishButton = (TextView) findViewById(R.id.choose_finish);
		View cancel = findViewById(R.id.cancel);
		
		cancel.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		
		circleListView = (ListView) rootView.findViewById(R.id.circle_list_view);
		adapter = new CircleListAdapter();
		circleListView.setAdapter(adapter);
		emptyView = findViewById(R.id.ll_data_loading);
		
		listStateHelper = new LoadingController(this,emptyView);
		listStateHelper.setNoDataImage(com.veldania.priritor.live.R.drawable.live_choose_circle_nocircle);
		listStateHelper.setRetryListener(this);

		// Ids from an earlier visit. onRequestSucceeded uses them to pre-select circles, and
		// onClick overwrites the list with the final picks.
		selectedSrpIds = getIntent().getStringArrayListExtra("hasBeenSelected");
		loadCircles();
		srpKeywordMap.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finishWithAnimation();
			break;
		case R.id.choose_finish:
			if (hasSelection) {
				selectedSrpIds.clear();
				StringBuilder builderIds = new StringBuilder();
				StringBuilder builderNames = new StringBuilder();
				String firstTwoNames = "";
				// 收集选择的圈子信息
				int count = 0;
				// 反序
				Collections.reverse(selectedCircles);
				// selectedCircles is reversed in place just above, so the most recently added
				// circle comes first, and each press of finish flips the order again. Each
				// non-null circle appends its id plus a comma and its keyword plus the
				// two-character separator "、 ".
				for (UserCircleListInfo info : selectedCircles) {
					if (info == null) {
						continue;
					}
					count++;
					selectedSrpIds.add(info.getSrpId());
					builderIds.append(info.getSrpId() + ",");
					builderNames.append(info.getKeyword() + "、 ");
					srpKeywordMap.put(info.getSrpId(), info.getKeyword());

					// Takes a snapshot once the second name is in and drops the trailing
					// separator. For example, A and B give "A、 B".
					if (count == 2) {
						firstTwoNames = builderNames.substring(0,
								builderNames.length()-2);
					}
				}

				// Both builders are empty only when every entry was null. In that case no result
				// is set and the screen stays open.
				if (TextUtils.isEmpty(builderIds)
						|| TextUtils.isEmpty(builderNames)) {
					return;
				}
				String wholeNames;
				// 圈子数量少于4个，完全显示出来
				if (count < 4) {
					// Three circles A, B and C give "A、 B、 C". From four circles on, the text is
					// the first two names, then part1, then the count, then part2.
					wholeNames = builderNames.substring(0,
							builderNames.length()-2);
				} else {
					// 截取前两个圈名加上等等字样
					wholeNames = firstTwoNames
							+ getString(com.veldania.priritor.live.R.string.live_publish_circle_part1)
							+ count
							+ getString(com.veldania.priritor.live.R.string.live_publish_circle_part2);
				}

				// 返回选择结果
				Intent data = new Intent();
				// Cuts the final comma, so ids a and b become "a,b".
				data.putExtra("SrpIds",
						builderIds.substring(0, builderIds.length() - 1));
				data.putExtra("keywords", wholeNames);
				data.putExtra("srpInfoMap", srpKeywordMap);
				data.putExtra("hasBeenSelected", selectedSrpIds);
				setResult(RESULT_OK, data);
			} else {
				// With nothing selected the result is still RESULT_OK, with empty ids and keywords
				// and an emptied hasBeenSelected list.
				Intent data = new Intent();
				data.putExtra("SrpIds", "");
				data.putExtra("keywords", "");
				selectedSrpIds.clear();
				data.putExtra("srpInfoMap", srpKeywordMap);
				data.putExtra("hasBeenSelected", selectedSrpIds);
				setResult(RESULT_OK, data);
			}
			finishWithAnimation();
			break;
		default:
			break;
		}
	}

	// 获取圈子列表
	private void loadCircles() {
		// Shows the loading state and then queues request 210011. Its answer comes back to this
		// activity in onRequestSucceeded or onRequestFailed.
		listStateHelper.loading();
		SubInterestRequest req = new SubInterestRequest(
				210011, this);
		req.setUserId(UserManager.getInstance().getUserId());
		RequestManager.getInstance().add(req);
	}

	/**
	 * 请求成功的结果
	 *
	 * @param request
	 *            请求对象
	 */
	@Override
	public final void onRequestSucceeded(Request request) {
		super.onRequestSucceeded(request);
		switch (request.getRequestId()) {
		case 210011:
			// Replaces the whole list and rebuilds selectedCircles from selectedSrpIds, so a retry
			// starts from the saved ids. The finish button is repainted only on the first match.
			circleList = (ArrayList<UserCircleListInfo>) request.getResponse();
			selectedCircles.clear();
			for (UserCircleListInfo item : circleList) {
				if (selectedSrpIds.size() != 0
						&& selectedSrpIds.contains(item.getSrpId())) {
					selectedCircles.add(item);
					// 将已被选的圈子初始化
					if (!hasSelection) {
						hasSelection = true;
						updateFinishButton();
					}
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Runs after the switch for any request id. An empty list shows the no-data image set in
		// onCreate.
		if (adapter.getCount() != 0) {
			listStateHelper.goneLoading();
		} else {
			listStateHelper.showNoData();
		}
	}

	@Override
	public final void onRequestFailed(Request request) {
		super.onRequestFailed(request);
		listStateHelper.showNetError();
	}

	private void finishWithAnimation() {
		this.finish();
		// Must come right after finish, so the screen slides out at the bottom as the counterpart
		// of bottom_in in onCreate.
		overridePendingTransition(R.anim.activity_stay, R.anim.bottom_out);
	}

	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}

	// 重试加载 圈子列表
	@Override
	public final void onRetry() {
		loadCircles();
	}

	private void updateFinishButton() {
		if (hasSelection) {
			finishButton.setTextColor(getResources().getColor(
					com.veldania.priritor.live.R.color.colorRed));
			finishButton
					.setBackgroundResource(R.drawable.live_choose_circle_cancel);
		} else {
			finishButton.setTextColor(getResources().getColor(
					R.color.list_has_read));
			finishButton.setBackgroundResource(R.drawable.btn_live_choose_circle_up);
		}
	}

	public final class CircleListAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return circleList.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles rows through the holder that the CircleViewHolder constructor stores as the
		 * view tag.
		 */
		@Override
		public final View getView(int position, View convertView,
								  ViewGroup parent) {
			CircleViewHolder holder;
			if (convertView == null) {
				holder = new CircleViewHolder(parent);
			} else {
				holder = (CircleViewHolder) convertView.getTag();
			}
			holder.bind(circleList.get(position));
			return holder.getView2();
		}
	}

	final class CircleViewHolder implements View.OnClickListener {

		private View cirview;
		private SimpleDraweeView iconView;
		private TextView nameView;
		private ImageView checkView; // 选中标识
		private UserCircleListInfo user;

		public CircleViewHolder(ViewGroup parent) {
			cirview = LayoutInflater.from(LiveChooseCircleActivity.this)
					.inflate(R.layout.live_circle_item, parent, false);
			iconView = (SimpleDraweeView) cirview.findViewById(R.id.circle_icon);
			nameView = (TextView) cirview.findViewById(R.id.circle_name);
			checkView = (ImageView) cirview.findViewById(R.id.btn);
			cirview.setTag(this);
		}

		public final void bind(UserCircleListInfo user) {
			this.user = user;
			iconView.setImageURI(Uri.parse(user.getImage()));
			nameView.setText(user.getKeyword());
			// checkView's enabled state serves as the check mark. contains relies on the equals of
			// UserCircleListInfo.
			checkView.setEnabled(selectedCircles.contains(user));
			cirview.setOnClickListener(this);
		}

		public final View getView2() {
			return cirview;
		}

		@Override
		public final void onClick(View v) {
			// 判断是否禁言
			if (user.getIs_bantalk() == 0) {
				// Only circles whose is_bantalk is 0 toggle; the rest show a toast and keep their
				// state. The finish button is repainted only when the selection goes from empty to
				// non-empty or back.
				if (selectedCircles.contains(user)) {
					selectedCircles.remove(user);
					checkView.setEnabled(false);
					if (selectedCircles.size() == 0) {
						hasSelection = false;
						updateFinishButton();
					}
				} else {
					selectedCircles.add(user);
					checkView.setEnabled(true);
					if (!hasSelection) {
						hasSelection = true;
						updateFinishButton();
					}
				}
			} else {
				ToastUtils.showCenter(LiveChooseCircleActivity.this,
						com.veldania.priritor.live.R.string.live_choose_circle_isbantalk);
			}
		}
	}

}
