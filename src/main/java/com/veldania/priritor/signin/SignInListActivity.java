/*
 * Shows a pull-to-refresh list of sign-in events, lets the user sign in to or sign out of one, and
 * opens its detail screen. Each network call goes through SignInRequest with a numeric id. The
 * results come back to onHttpResponse or onHttpError, which switch on that id. A successful
 * sign-in or sign-out does not update the row directly: it stores a toast text in pendingMessage
 * and reloads the list. The list response then shows that text and dismisses the progress dialog.
 * signInList is the adapter's backing list and is refilled in place.
 */
package com.veldania.priritor.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.WheelDialogListener;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.view.CommonDialog;

import http.HttpRequest;
import http.HttpRequestManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInListActivity extends BaseActivity {

	private SignInListAdapter adapter;

	private LinearLayout noDataView;

	private ProgressDialog progressDialog;

	/**
	 * The adapter is given this list, so it is cleared and refilled in place. If the field were
	 * reassigned, the adapter would keep drawing the old list.
	 */
	private ArrayList<SignInModel> signInList = new ArrayList<SignInModel>();

	/**
	 * Holds the toast text queued by a successful sign-in or sign-out. The next list response
	 * shows it and resets it to empty, so the user sees it after the reload, not before it.
	 */
	private String pendingMessage = "";

	/**
	 * Holds the current time in milliseconds as a decimal string. It is set on every list, sign or
	 * error callback and read by the time-refresh listener for the last-updated label.
	 */
	private String lastRefreshTime;

	private CommonDialog exitDialog;

	protected LoadingView loadingHelper;

	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_sign_in_list_activity);
		String title = getIntent().getStringExtra("title");
		TextView tv = (TextView) findView(R.id.activity_bar_title);
		tv.setText(StringUtils.isEmpty((Object) title) ? "签到" : title);
		initViews();
		pendingMessage = "";
		// The request is queued before the loading view is shown; a response or error callback
		// hides it again through goneLoading.
		requestSignInList();// 网络请求
		loadingHelper.showLoading();
		// When the LOCATION_FUNCTION preference is absent or false, a broadcast with the
		// location-start action is sent.
		boolean ishas = PreferenceHelper.getInstance().getBoolean("LOCATION_FUNCTION", false);
		if (!ishas) {
			Intent locationIntent = new Intent("com.veldania.priritor.start.location");
			this.sendBroadcast(locationIntent);
		}
	}

	// 弹框

	private class SignClickListener implements WheelDialogListener.OnItemSelectedListener {
		
		/**
		 * Held weakly, so the adapter's listener alone does not keep the activity reachable.
		 * Clicks are ignored once the reference has been cleared.
		 */
		private final WeakReference<SignInListActivity> activityRef;
		
		public SignClickListener(SignInListActivity activity) {
			this.activityRef = new WeakReference<SignInListActivity>(activity);
		}

		@Override
		public void onItemSelected(Object obj) {
			if (activityRef.get() != null) {
				try {
					// a_desc picks the action. The sign-in label sends request 221003 at once, and
					// the sign-out label first asks for confirmation; any other text does nothing.
					// An argument that is not a SignInModel throws ClassCastException, which is
					// caught and logged.
					SignInModel signInModel = (SignInModel) obj;
					String description = signInModel.a_desc;
					if ("签到".equals(description)) {
						// The guard avoids calling show twice. The dialog stays up until the
						// follow-up list reload or a failure dismisses it.
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.setMessage("正在签到，请稍后...");
							progressDialog.show();
						}
						SignInRequest req = new SignInRequest(221003, SignInListActivity.this);
						req.setSignInParams(signInModel.id);
						HttpRequestManager.getInstance().addRequest(req);
					} else if ("签退".equals(description)) {
						// Keeps a second confirmation dialog from opening while one is already
						// showing.
						if (exitDialog == null || !exitDialog.isShowing()) {
							showExitDialog(signInModel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds a fresh dialog on each call and stores it in exitDialog for the guard in the click
	 * listener. Sign-out request 221004 for this model's id is sent only from the dialog's
	 * callback.
	 */
	private void showExitDialog(final SignInModel signInModel) {
		exitDialog = new CommonDialog(this, R.layout.ydy_sign_in_exit_dialog, new WheelDialogListener.OnItemSelectedListener() {
			@Override
			public void onItemSelected(Object obj) {
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.setMessage("正在签退，请稍后...");
					progressDialog.show();
				}
				SignInRequest req = new SignInRequest(221004, SignInListActivity.this);
				req.setSignOutParams(signInModel.id);
				HttpRequestManager.getInstance().addRequest(req);
			}
		});
		exitDialog.show();
	}

	private void requestSignInList() {// 列表
		SignInRequest req = new SignInRequest(221001, this);
		req.setListParams();
		HttpRequestManager.getInstance().addRequest(req);
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.activity_bar_title);
		headLayout = (RelativeLayout) findViewById(R.id.ydy_sign_in_head);
		initHeadLayout(headLayout);
		initTitleView(tv);
		noDataView = (LinearLayout) findView(R.id.ydy_sign_in_no_data_iv);
		progressDialog = new ProgressDialog(SignInListActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		loadingHelper = new LoadingView(SignInListActivity.this, findViewById(R.id.ll_data_loading));
		listView = (PullToRefreshListView) findViewById(R.id.ydy_sign_in_lv);
		adapter = new SignInListAdapter(SignInListActivity.this, signInList,
				new SignClickListener(this));
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position runs one ahead of the signInList index: tapping the first data row
				// gives 1, which reads index 0. The result returns to onActivityResult with
				// request code 11.
				startActivityForResult(new Intent(SignInListActivity.this,
						SignInListDetailActivity.class).putExtra("SignInModel",
								(Serializable) signInList.get(position - 1)), 11);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Without a network, the spinner is stopped at once instead of sending a request.
				if (NetworkUtils.isNetworkAvailable()) {
					requestSignInList();// 网络请求
				} else {
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Only the pull-down mode is set, so this just ends any refresh state.
				listView.onRefreshComplete();
			}
		});
		listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
			@Override
			public void onTimeRefresh() {
				// Skipped until some callback has set a time.
				if (lastRefreshTime != null) {
					if (listView != null) {
						listView.setLastUpdatedLabel(StringUtils.convertTime(lastRefreshTime));
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose ISCHANGE extra is true triggers a reload; a result that is not
		// RESULT_OK leaves the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == 11) {
				boolean ischange = data.getBooleanExtra("ISCHANGE", false);
				if (ischange) {
					if (progressDialog != null) {
						progressDialog.setMessage("正在加载，请稍后...");
						progressDialog.show();
					}
					requestSignInList();// 网络请求
				}
			}
		}
	}

	@Override
	public void onHttpError(HttpRequest httpRequest) {
		super.onHttpError(httpRequest);
		lastRefreshTime = new Date().getTime() + "";
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		try {
			loadingHelper.goneLoading();
			switch (httpRequest.getRequestId()) {
			case 221001:// 列表

				// On failure the list keeps its previous items, so the empty view appears only
				// when nothing was loaded before.
				if (signInList != null && signInList.size() > 0) {
					noDataView.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}
				listView.onRefreshComplete();
				break;
			case 221003: // 签到
				ToastUtils.show(SignInListActivity.this, "签到失败");
				break;
			case 221004: // 签退
				ToastUtils.show(SignInListActivity.this, "签退失败");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpResponse(HttpRequest httpRequest) {
		try {
			lastRefreshTime = new Date().getTime() + "";
			// A response that is not a String skips all the steps below; only lastRefreshTime is
			// updated.
			if (httpRequest.getResponse() instanceof String) {
				loadingHelper.goneLoading();
				String doc = (String) httpRequest.getResponse();
				String code;
				switch (httpRequest.getRequestId()) {
				case 221001:// 列表
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Example: after a sign-in returns code "200", pendingMessage holds the
					// completion text. This reload's response shows it once and clears it, so a
					// later pull-to-refresh shows no toast.
					if (pendingMessage.length() > 0) {
						ToastUtils.show(SignInListActivity.this, pendingMessage);
					}
					pendingMessage = "";
					String jsonStr = doc.toString();
					parseSignInList(jsonStr); // 列表
					if (signInList != null && signInList.size() > 0) {
						noDataView.setVisibility(View.GONE);
					} else {
						noDataView.setVisibility(View.VISIBLE);
					}
					listView.onRefreshComplete();
					break;
				case 221003: // 签到
					JSONObject jir = new JSONObject(doc);
					code = jir.getString("code");
					// Any code other than "200" is a failure. On success the progress dialog is
					// left open through the list reload, which dismisses it.
					if (code.equals("200")) {
						pendingMessage = "签到完成";
						requestSignInList();// 网络请求
					} else {
						ToastUtils.show(SignInListActivity.this, "签到失败");
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					break;
				case 221004: // 签退
					jir = new JSONObject(doc);
					code = jir.getString("code");
					if (code.equals("200")) {
						pendingMessage = "签退完成";
						requestSignInList();// 网络请求
					} else {
						ToastUtils.show(SignInListActivity.this, "签退失败");
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			// Bad JSON or a missing "code" key ends here. The dialog is closed, and sign-in or
			// sign-out failures still get a toast, while a list failure is only logged.
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (httpRequest.getRequestId() == 221003) {
				ToastUtils.show(SignInListActivity.this, "签到失败");
			} else if (httpRequest.getRequestId() == 221004) {
				ToastUtils.show(SignInListActivity.this, "签退失败");
			}
		}
	}

	/**
	 * Stamps the response-level curr_time onto every model. A JSONException stops the loop and
	 * returns what was built so far: with three entries and a malformed second one, the result
	 * holds one model.
	 */
	public List<SignInModel> getJsonData(JSONArray jsonArray, String curr_time) {
		List<SignInModel> lists = new ArrayList<SignInModel>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SignInModel vo = SignInModel.newInstanceWithStr(jsonObject);
				vo.curr_time = curr_time;
				lists.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}

	private void parseSignInList(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json != null) {
				JSONArray jsonArray = json.getJSONArray("data");
				String curr_time = json.getString("curr_time");
				// An empty data array clears the previous items. A missing "data" or "curr_time"
				// key throws, and the exception is caught, leaving the list unchanged.
				if (jsonArray != null) {
					signInList.clear();
					signInList.addAll(getJsonData(jsonArray, curr_time));
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
