/*
 * Lets the user search subscription items by keyword and subscribe or unsubscribe from the
 * results. Text typed into the search box is kept in tempword. Pressing the search button sends
 * request type 13026 with the user id and that text. A success for type 13026 or 13027 parses the
 * body into a list and rebuilds the result adapter. Tapping an item's add control records the
 * chosen item and action, shows the loading dialog and sends request type 13028; that request's
 * success or failure then drives the dialog, the adapter and the local subscription store.
 */
package com.veldania.priritor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SubscribedListAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.view.LoadingDialog;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.IntentUtils;

import app.forum.GsonUtils;

import statistics.EventTracker;

import dao.LocalSubscriptionStore;
import storage.SubscribeDao;

import api.SearchRequest;
import api.SubscribeRequestSender;

import http.Request;
import http.RequestHelper;
import http.RequestListener;
import http.RequestManager;

import java.util.List;

public class SubSearchActivity extends BaseActivity implements
		View.OnClickListener,  RequestListener,TextWatcher {

	EditText searchEdit;
	private ImageView cleanButton;
	private PullToRefreshListView resultList;
	SubscribedListAdapter adapter;
	/**
	 * Latest text of the search box, set on every change; it stays null until the user first
	 * edits, which keeps the search button from sending anything before then.
	 */
	private CharSequence tempword;
	/**
	 * Last parsed search result; the add-click listener indexes into this list, so it must stay
	 * the same list handed to the adapter.
	 */
	private List<SuberedItemInfo> items;
	/**
	 * selectedItem and action are set together in onAddClick and read back when the type 13028
	 * result arrives; action is either "add" or "del".
	 */
	private SuberedItemInfo selectedItem;
	private LoadingDialog dialog;
	private SubscribeDao mStore;
	private String action;
	private String userId;

	protected RequestHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_search);

		userId = UserManager.getInstance().getUserId();
		helper=new RequestHelper(this);
		mStore = new LocalSubscriptionStore();

		dialog = new LoadingDialog(this);

		searchEdit = (EditText) findViewById(R.id.sub_search_edit);
		cleanButton = (ImageView) findViewById(R.id.sub_search_clean);
		resultList = (PullToRefreshListView) findViewById(R.id.sub_search_grid);
		ImageButton goback = (ImageButton) findViewById(R.id.sub_search_goback);
		Button search = (Button) findViewById(R.id.sub_search_button);
		// Taps on the outer layout and on the list only clear focus from the search box, which
		// hides the keyboard through the focus listener below.
		findViewById(R.id.sub_search_layout).setOnClickListener(this);

		goback.setOnClickListener(this);
		search.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		resultList.setOnClickListener(this);

		// 键盘消失方法
		searchEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus is the only trigger for hiding the keyboard here, so each
						// path that calls clearFocus on the box also dismisses it.
						if (!hasFocus) {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											searchEdit.getWindowToken(), 0);
						}
					}
				});

		// Pull-to-refresh is turned off, so the widget works as a plain list.
		resultList.setMode(PullToRefreshBase.Mode.DISABLED);

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one higher than the adapter index, so list position 1
				// opens adapter item 0.
				adapter.openItem(position - 1);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_search_layout:
			searchEdit.clearFocus();
			break;
		case R.id.sub_search_goback:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.sub_search_button:
			searchEdit.clearFocus();
			// Null only before any edit; an empty string still passes and is sent as the keyword.
			if (tempword != null) {
				cleanButton.setVisibility(View.VISIBLE);
				SearchRequest req = new SearchRequest(
						13026, this);
				req.setParams(userId, tempword.toString());
				RequestManager.getInstance().enqueue(req);
			}
			break;
		case R.id.sub_search_clean:
			searchEdit.getText().clear();
			break;
		case R.id.sub_search_grid:
			searchEdit.clearFocus();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the live CharSequence given by the widget; it is turned into a String only when
		// the request is built.
		tempword = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after onTextChanged, so tempword is already set; the clear button is hidden once
		// the box is emptied and shown again only by a search.
		if (tempword.length() == 0) {
			cleanButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleSuccess(Request req) {
		super.handleSuccess(req);
		// The result is cast to JsonResponse for every request type, before the type is checked.
		JsonResponse response = (JsonResponse) req.getResult();
		switch (req.getRequestType()) {
		case 13026:
		case 13027:
			// Both search request types return an array body that is parsed into the items field,
			// replacing the previous results.
			items = (List<SuberedItemInfo>) GsonUtils.fromJson2(response.getBodyArray(),
					new TypeToken<List<SuberedItemInfo>>() {
					}.getType());
			showSearchResults(items);
			break;
		case 13028: {
			// the new id comes either as "id" array or as "interest_id"
			long id = 0;
			try {
				// The id is read from the first element of the "id" array; if that throws for any
				// reason, the "interest_id" field is read instead.
				id = response.getBody().getAsJsonArray("id").get(0).getAsLong();
			} catch (Exception e) {
				id = response.getBody().get("interest_id").getAsLong();
			} finally {
				// The finally block runs whether or not the fallback read succeeds, so id is still
				// 0 here if neither field could be read.
				PreferenceUtils.putBoolean("updateCircle", true);
				if (action.equals("add")) {
					dialog.showAddedState();
					EventTracker.onEvent(this, "subscribe_add_hot_click");
				} else {
					dialog.showRemovedState();
				}
				// The status check below runs after toggleSubscribe, so it sees the status as the
				// adapter leaves it; status "0" is handled as subscribed, matching onAddClick, and
				// stores the item and its srp id, while any other status removes it.
				adapter.toggleSubscribe(selectedItem);
				if (action.equals("add")) {
					// Only an add takes the new id from the response; a delete keeps the item's
					// existing id.
					selectedItem.setId(id);
				}
				if ("0".equals(selectedItem.getStatus())) {
					mStore.recordSubscribed(selectedItem);
					PreferenceUtils.saveSrpId(selectedItem.getSrpId());
				} else {
					mStore.recordUnsubscribed(selectedItem);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void handleFailure(final Request req) {
		super.handleFailure(req);
		switch (req.getRequestType()) {
		// Only the subscription update shows the loading dialog, so only its failure dismisses it;
		// other types are left to the base class.
		case 13028:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void showSearchResults(List<SuberedItemInfo> items) {
		// A new adapter is built for each result list instead of updating the old one, so the add
		// listener is attached again each time.
		adapter = new SubscribedListAdapter(this, items);

		adapter.setAddClickListener(new SubscribedListAdapter.OnAddClickListener() {

			@Override
			public void onAddClick(int position) {
				searchEdit.clearFocus();
				// Reads the items field rather than the method parameter; both point to the same
				// list unless a newer search has replaced the field.
				selectedItem = SubSearchActivity.this.items.get(position);
				action = "add";
				// An item already at status "0" is removed instead of added, so the same control
				// toggles the subscription.
				if ("0".equals(selectedItem.getStatus())) {
					action="del";
				}

				// Type "1" items open their page instead of sending a request, though selectedItem
				// and action have already been set for them.
				if ("1".equals(selectedItem.getType())) {
					IntentUtils.openSnsPage(SubSearchActivity.this,
							selectedItem.getId(), 2);
					return;
				}

				dialog.show();
				dialog.showLoadingState();
				
				// The id is sent as a string; the answer comes back through handleSuccess or
				// handleFailure with type 13028.
				SubscribeRequestSender.updateSubscription(13028, userId, AppSettings.getToken(),
						selectedItem.getSrpId(), action,
						selectedItem.getCategory(), ""+selectedItem.getId(),
						selectedItem.getKeyword(), SubSearchActivity.this);
			}
		});
		resultList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
