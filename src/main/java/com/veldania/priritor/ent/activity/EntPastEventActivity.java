/*
 * Lists past events page by page, acting as its own scroll listener and as the DataCallback for
 * EntApi.getPastEvents. loadEvents marks a request pending and asks for pageIndex. onScroll asks
 * for the next page when the last row is in view, no request is pending and more pages may exist.
 * A page of fewer than 10 events ends paging and removes the footer. An empty first page shows the
 * empty layout instead of the list. Tapping an event opens EntEventDescActivity with its content.
 */
package com.veldania.priritor.ent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.PastEvent;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.LoadingHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class EntPastEventActivity extends BaseFragmentActivity implements
		OnScrollListener, DataCallback<PastEvent> {

	private TextView titleView;

	private Button button;

	private LinearLayout emptyLayout;

	private LoadingHelper loadingHelper;

	private ListView listView;

	private View footerView;

	private EventAdapter eventAdapter;

	List<PastEvent> events = new ArrayList<PastEvent>();

	private boolean loading = false;

	private boolean hasMore = true;

	private int pageIndex = 1;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText(R.string.ent_title_past_event);
		titleView.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.btn_back);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button.setVisibility(View.VISIBLE);
	}

	private void initListView() {
		footerView = getLayoutInflater().inflate(R.layout.ent_list_footer, null);
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_layout));
		loadingHelper.showLoading();

		emptyLayout = (LinearLayout) findViewById(R.id.happiness_layout);
		listView = (ListView) findViewById(R.id.event_list);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);
		listView.setVisibility(View.VISIBLE);
		eventAdapter = new EventAdapter(this);
		listView.setAdapter(eventAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the events, such as the footer row, open nothing.
				if (position >= events.size()) {
					return;
				}
				PastEvent event = events.get(position);
				Intent intent = new Intent(EntPastEventActivity.this, EntEventDescActivity.class);
				intent.putExtra("desc", event.getEvent_content());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(this);
	}

	private void loadEvents() {
		// Cleared in onSuccess once a non-empty page is handled, or in onFailure.
		loading = true;
		EntApi.getPastEvents(pageIndex, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_past_event);
		initTitleBar();
		initListView();
		loadEvents();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the footer while it is attached.
		if (!loading && hasMore && totalItemCount > 0) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				loadEvents();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onFailure(Throwable error, String content) {
		loadingHelper.hideLoading();
		// Clearing loading lets the next scroll to the end retry the same pageIndex.
		loading = false;
		ToastUtil.showToast(this, "加载失败");
	}

	@Override
	public void onSuccess(PastEvent pastEvent) {

	}

	@Override
	public void onSuccess(List<PastEvent> pastEvents) {
		loadingHelper.hideLoading();
		// On an empty first page, the footer goes and the empty layout replaces the list. loading
		// is left true here, so scrolling asks for nothing more.
		if (pastEvents.size() == 0 && events.isEmpty()) {
			listView.removeFooterView(footerView);
			footerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			events.addAll(pastEvents);
			// Ten events count as a full page. Page 1 with 10 events moves pageIndex to 2; page 2
			// with 4 events gives 14 held, ends paging and shows the all-loaded toast because 14 >
			// 4. A short first page ends paging without the toast.
			if (pastEvents.size() < 10) {
				hasMore = false;
				footerView.setVisibility(View.GONE);
				listView.removeFooterView(footerView);
				if (events.size() > pastEvents.size()) {
					ToastUtil.showToast(this, "已全部加载");
				}
			}
			pageIndex++;
			loading = false;
			eventAdapter.notifyDataSetChanged();
		}
	}

}
