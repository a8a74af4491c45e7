/*
 * Shows two lists on the two screens of a ScrollLayout: SRP entries on screen 0 and news sources
 * (RSS) on screen 1. Each list is requested from its tab-selection method only while it is still
 * null and its LoadingHelper is not marked loading. The done button, shown only on the RSS screen,
 * compares each source's check flag with its subscribeId, sends the additions and cancellations in
 * one subscribeAddRss request, and then closes the activity. onRequestFailed picks the failing
 * screen by operation name.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SubscribeRssAdapter;
import com.veldania.priritor.adapter.SubscribeSrpAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.SubscribeResult;
import com.veldania.priritor.module.SubscribeRss;
import com.veldania.priritor.module.SubscribeSrp;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class PlazaSubscribeRankActivity extends BaseActivity implements
		View.OnClickListener, GroupCreateCallback {

	private View leftTab, rightTab;
	private TextView leftTabText, rightTabText;
	private View leftPanel, rightPanel;
	private View leftEmpty, rightEmpty;
	private ScrollLayout scrollLayout;
	private ListView leftList, rightList;
	private View doneButton;

	private SubscribeRssAdapter rssAdapter;
	SubscribeSrpAdapter srpAdapter;

	/**
	 * A null value means the list is not loaded yet; the load guards depend on that.
	 */
	private ArrayList<SubscribeSrp> srpList;
	private ArrayList<SubscribeRss> rssList;
	private ActionManager requester;

	LoadingHelper leftLoader, rightLoader;

	/**
	 * True for a checked source with no subscription yet, meaning subscribeId is empty or "0".
	 * Example: id "0" with check true is added.
	 */
	private boolean shouldSubscribe(SubscribeRss subRss) {
		return (StringUtils.isEmpty((Object) subRss.subscribeId) || "0"
				.equals(subRss.subscribeId)) && subRss.check;
	}

	/**
	 * True for an unchecked source with a real subscribeId. Example: subscribeId "12" with check
	 * false is cancelled as "12".
	 */
	private boolean shouldUnsubscribe(SubscribeRss subRss) {
		return !StringUtils.isEmpty((Object) subRss.subscribeId)
				&& !"0".equals(subRss.subscribeId) && !subRss.check;
	}

	private void findViews() {
		leftTab = findViewById(R.id.left_tab);
		leftTab.setOnClickListener(this);
		rightTab = findViewById(R.id.right_tab);
		rightTab.setOnClickListener(this);
		leftTabText = (TextView) findViewById(R.id.left_text);
		rightTabText = (TextView) findViewById(R.id.right_text);
		leftPanel = findViewById(R.id.left_panel);
		rightPanel = findViewById(R.id.right_panel);
		leftList = (ListView) findViewById(R.id.left_lst);
		rightList = (ListView) findViewById(R.id.right_lst);
		leftEmpty = findViewById(R.id.empty_view_left);
		rightEmpty = findViewById(R.id.empty_view_right);
		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
		doneButton = findViewById(R.id.done_button);
		doneButton.setOnClickListener(this);
	}

	/**
	 * Ends with selectRightTab, so the activity opens on screen 0 with the SRP list loading and
	 * the done button hidden.
	 */
	private void setupViews() {
		requester = new ActionManager(this);
		setupLoaders();
		setupScrollListener();
		setupSrpList();
		setupRssList();
		selectRightTab();
	}

	private void setupScrollListener() {
		scrollLayout.setOnScreenChangeListener(
				new PlazaSubscribeRankScreenChangeListener(this));
	}

	private void setupRssList() {
		rssAdapter = new SubscribeRssAdapter(this);
		rightList.setAdapter(rssAdapter);
		rightList.setOnItemClickListener(
				new PlazaSubscribeRankRssItemClickListener(this));
	}

	private void setupSrpList() {
		srpAdapter = new SubscribeSrpAdapter(this);
		leftList.setAdapter(srpAdapter);
		leftList.setOnItemClickListener(
				new PlazaSubscribeRankSrpItemClickListener(this));
	}

	private void setupLoaders() {
		leftLoader = new LoadingHelper(this, leftEmpty);
		leftLoader.setReloadListener(new PlazaSubscribeRankSrpReloadListener(this));
		rightLoader = new LoadingHelper(this, rightEmpty);
		rightLoader.setReloadListener(new PlazaSubscribeRankRssReloadListener(this));
	}

	private void submitSubscriptions() {
		List<String> touched = new ArrayList<String>();
		List<String> cancelled = new ArrayList<String>();
		if (rssList != null) {
			for (SubscribeRss each : rssList) {
				if (shouldUnsubscribe(each)) {
					// Cancellation is tested first and sends the trimmed subscribeId, while an
					// addition sends the source id; unchanged sources are skipped.
					cancelled.add(each.subscribeId.trim());
				} else if (shouldSubscribe(each)) {
					touched.add(each.id);
				}
			}
		}
		// No request is made when nothing changed. A null rssList, which was never loaded, also
		// sends nothing.
		if (!touched.isEmpty() || !cancelled.isEmpty()) {
			requester.subscribeAddRss(UserManager.getInstance().getUser().getUserId(),
					touched, cancelled);
		}
	}

	/**
	 * Reached from right_tab taps. It highlights left_text and moves to screen 1, swapping the
	 * panels only when leftPanel is showing. It then loads RSS if needed and shows the done
	 * button.
	 */
	final void selectLeftTab() {
		leftTabText.setTextColor(getResources().getColor(R.color.plaza_tab_selected));
		rightTabText.setTextColor(getResources().getColor(
				R.color.plaza_tab_unselected));
		if (leftPanel.getVisibility() == View.VISIBLE) {
			scrollLayout.snapToScreen(1);
			rightPanel.setVisibility(View.VISIBLE);
			leftPanel.setVisibility(View.INVISIBLE);
		} else {
			rightPanel.setVisibility(View.VISIBLE);
		}
		loadRssIfNeeded();
		doneButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of selectLeftTab for screen 0: it loads the SRP list if needed and hides the done
	 * button, so only RSS changes can be submitted.
	 */
	final void selectRightTab() {
		leftTabText.setTextColor(getResources().getColor(
				R.color.plaza_tab_unselected));
		rightTabText.setTextColor(getResources().getColor(R.color.plaza_tab_selected));
		if (rightPanel.getVisibility() == View.VISIBLE) {
			scrollLayout.snapToScreen(0);
			leftPanel.setVisibility(View.VISIBLE);
			rightPanel.setVisibility(View.INVISIBLE);
		} else {
			leftPanel.setVisibility(View.VISIBLE);
		}
		loadSrpIfNeeded();
		doneButton.setVisibility(View.INVISIBLE);
	}

	protected void loadRssIfNeeded() {
		// Setting loading right after the request keeps repeated tab selections from sending
		// duplicates while the request is in flight.
		if (rssList == null && !rightLoader.loading) {
			requester.getPlazaSubRSS();
			rightLoader.loading = true;
		}
	}

	protected void loadSrpIfNeeded() {
		if (srpList == null && !leftLoader.loading) {
			requester.getPlazaSubSRP();
			leftLoader.loading = true;
		}
	}

	@Override
	public void onRequestFailed(String operationName, com.c.b.RequestStatus error) {
		// The operation name picks which screen shows the network error; a failed subscription
		// shows a toast instead.
		if ("getPlazaSubSRP".equals(operationName)) {
			leftLoader.showNetError();
		} else if ("getPlazaSubRSS".equals(operationName)) {
			rightLoader.showNetError();
		} else if ("subscribeAddRss".equals(operationName)) {
			ToastHelper.makeText(this, "新闻源订阅失败", 0)
					.show();
		}
	}

	public void subscribeAddRssSuccess(SubscribeResult data, com.c.b.RequestStatus error) {
		ToastHelper.makeText(this, "新闻源订阅成功", 0)
				.show();
		// Only the success path sets the "update" flag; a failure leaves it unchanged.
		AppConfigManager.getInstance().putBoolean("update", true);
	}

	public void getPlazaSubSRPSuccess(List<SubscribeSrp> data, com.c.b.RequestStatus error) {
		leftLoader.hideLoading();
		// The cast requires the reply to be an ArrayList. Once srpList is set, loadSrpIfNeeded
		// never requests again.
		srpList = (ArrayList<SubscribeSrp>) data;
		srpAdapter.setData(data, true);
	}

	public void getPlazaSubRSSSuccess(List<SubscribeRss> data, com.c.b.RequestStatus error) {
		rightLoader.hideLoading();
		rssList = (ArrayList<SubscribeRss>) data;
		rssAdapter.setData(data, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tab:
			selectRightTab();
			break;
		case R.id.right_tab:
			selectLeftTab();
			break;
		case R.id.done_button: {
			submitSubscriptions();
			finish();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plaza_subscribe_rank);
		findViews();
		setupViews();
	}
}
