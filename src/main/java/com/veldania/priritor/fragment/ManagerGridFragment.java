package com.veldania.priritor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.fragment.MySubscribeListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import db.SubscribeDbFactory;
import http.HttpRequest;
import http.SubscribeRequester;
import subscribe.SubscribeBase;

/**
 * 我的订阅宫格：本地保存的订阅，点一项打开它；长按进入编辑状态，编辑状态下点一项退订。
 * 编辑状态变化时告诉 EditModeListener（订阅页据此停掉左右翻页）
 */
public class ManagerGridFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	public interface EditModeListener {
		void setEditEnable(boolean isEdit);
	}

	private static final int REQUEST_UNSUBSCRIBE = 1;

	private final SubscribeBase subscribeDb = SubscribeDbFactory.getSubscribeDb();
	private final List<SuberedItemInfo> items = new ArrayList<SuberedItemInfo>();
	private EditModeListener editModeListener;
	private GridAdapter adapter;
	private SubscribeRequester requester;
	private boolean editMode;

	public static ManagerGridFragment newInstance(Bundle args) {
		ManagerGridFragment fragment = new ManagerGridFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setEditModeListener(EditModeListener listener) {
		editModeListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manager_fragment_grid, container, false);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(this);
		requester = new SubscribeRequester(getActivity());
		refresh();
		// 订阅页的编辑、全部订阅按钮作用于它显示的这一页
		if (getParentFragment() instanceof MySubscribeListFragment) {
			((MySubscribeListFragment) getParentFragment()).setCurrentFragment(this);
		}
		return view;
	}

	/** 重新读本地订阅 */
	public void refresh() {
		items.clear();
		items.addAll(subscribeDb.getSubscribed());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void changeEditMode(boolean edit) {
		editMode = edit;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (editModeListener != null) {
			editModeListener.setEditEnable(edit);
		}
	}

	/** 新订阅放在最前；remind 为订阅提醒开着，提示用户有更新时会提醒 */
	public void addItem(SuberedItemInfo info, boolean remind) {
		remove(info);
		items.add(0, info);
		adapter.notifyDataSetChanged();
		if (remind) {
			Toast.makeText(getActivity(), R.string.subscribe_added_remind, Toast.LENGTH_SHORT).show();
		}
	}

	public void removeItem(SuberedItemInfo info) {
		remove(info);
		adapter.notifyDataSetChanged();
	}

	private void remove(SuberedItemInfo info) {
		for (Iterator<SuberedItemInfo> it = items.iterator(); it.hasNext();) {
			String srpId = it.next().getSrpId();
			if (srpId != null && srpId.equals(info.getSrpId())) {
				it.remove();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SuberedItemInfo info = items.get(position);
		if (editMode) {
			requester.subscribe(REQUEST_UNSUBSCRIBE, UserManager.getInstance().getToken(), DeviceInfo.getImei(),
					info.getSrpId(), "del", info.getCategory(), String.valueOf(info.getId()), info.getKeyword(), this);
		} else {
			open(info);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		changeEditMode(true);
		return true;
	}

	/** 兴趣圈进圈子首页，srp 进 srp 页，分组进分组页，其余打开网址 */
	private void open(SuberedItemInfo info) {
		Activity activity = getActivity();
		if ("interest".equals(info.getCategory())) {
			CircleNavigator.launch(activity, info.getSrpId(), info.getKeyword(), info.getKeyword(), null, "MySubscribe");
		} else if ("srp".equals(info.getCategory())) {
			IntentUtils.startSrp(activity, info.getKeyword(), info.getSrpId(), null);
		} else if ("group".equals(info.getCategory())) {
			IntentUtils.startGroup(activity, String.valueOf(info.getId()), info.getTitle(), info.getImage(), true);
		} else {
			LoginUtils.openUrl(activity, info.getUrl(), "interactWeb");
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getId() == REQUEST_UNSUBSCRIBE) {
			// The reply is matched to the item by the srpId and id it was sent with.
			for (SuberedItemInfo info : items) {
				if (request.getParams().get("id").equals(String.valueOf(info.getId()))
						&& request.getParams().get("srpId").equals(info.getSrpId() == null ? "" : info.getSrpId())) {
					subscribeDb.remove(info);
					removeItem(info);
					break;
				}
			}
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		Toast.makeText(getActivity(), R.string.subscibe_delete_fail, Toast.LENGTH_SHORT).show();
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) convertView;
			if (cell == null) {
				cell = new TextView(getActivity());
				cell.setGravity(Gravity.CENTER);
				cell.setSingleLine();
				cell.setMinHeight(getResources().getDimensionPixelSize(R.dimen.manager_grid_item_layout_height));
			}
			cell.setText(items.get(position).getTitle());
			cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, editMode ? R.drawable.suberlist_delete : 0, 0);
			return cell;
		}
	}
}
