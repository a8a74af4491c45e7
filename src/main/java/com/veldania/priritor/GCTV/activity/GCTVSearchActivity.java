/*
 * Searches stars by name as the user types. Each text change schedules a short-delay runnable that
 * posts the text to a handler, which stores the keyword and sends a type 40000 SearchRequest. The
 * reply's starList JSON is parsed into stars, filtered locally by case-insensitive substring and
 * shown through SearchResultAdapter with the match highlighted. Clearing the input cancels pending
 * work and empties the list, and the no-data view appears when the server or the filter returns
 * nothing.
 */
package com.veldania.priritor.GCTV.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.GCTV.model.GCTVSearchBean;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.HttpResponse;

import request.SearchRequest;

import http.HttpRequest;
import http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class GCTVSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView cancelButton;
	private EditText searchInput;
	private ImageButton clearButton;
	private ListView resultList;
	private SearchResultAdapter adapter;
	/**
	 * Last parsed server result, checked by item clicks and iterated by filterStars.
	 */
	ArrayList<GCTVSearchBean> stars;
	/**
	 * Lower-cased keyword of the latest dispatched search, used by the response handler to filter
	 * and highlight.
	 */
	private String keyWord;
	private LinearLayout noDataLayout;
	private TextView clearText;
	private TextView searchLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gctv_search_layout);
		initViews();
	}

	private void initViews() {
		cancelButton = (TextView) findView(R.id.tv_gctv_search_cancel);
		cancelButton.setOnClickListener(this);

		clearText = (TextView) findView(R.id.tv_gctv_clear);
		clearText.setOnClickListener(this);

		clearButton = (ImageButton) findView(R.id.ib_gctv_clear);
		clearButton.setOnClickListener(this);
		searchInput = (EditText) findView(R.id.et_gctv_search);
		noDataLayout = (LinearLayout) findView(R.id.gctv_nodata);
		noDataLayout.setVisibility(View.GONE);
		searchInput.addTextChangedListener(new TextWatcher() {
			// Holds the text before each edit so afterTextChanged can skip scheduling when the
			// text did not change.
			String previousText = null;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				previousText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String after = s.toString();
				
				// An empty box cancels both the pending runnable and any queued message, so a
				// search typed just before clearing does not refill the list.
				if(after.length() ==0){
					if (searchRunnable != null) {
						handler.removeCallbacks(searchRunnable);
					}
					handler.removeMessages(0x0000);
					adapter.clearData();
					noDataLayout.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
				}else{
					clearButton.setVisibility(View.VISIBLE);
				}
				// Each new non-empty text replaces the pending runnable, so typing "a" then "b"
				// within 100 ms sends only one search, for "ab".
				if ((previousText == null || !previousText.equals(after))
						&& after.length() != 0) {

					if (searchRunnable != null) {
						handler.removeCallbacks(searchRunnable);
					}

					searchRunnable = new Runnable() {

						@Override
						public void run() {

							// The text travels in a message with what 0x0000 so the clear path can
							// drop it with removeMessages.
							Message msg = new Message();
							msg.what = 0x0000;
							msg.obj = after;
							handler.sendMessage(msg);
						}
					};
					handler.postDelayed(searchRunnable, 100);
				}

			}
		});

		resultList = (ListView) findView(R.id.lv_gctv_search_result);
		searchLine = (TextView) findView(R.id.gctv_search_line);
		adapter = new SearchResultAdapter();
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are ignored until a reply has filled stars.
				if(stars!=null &&  stars.size()>0){
					GCTVSearchBean gctvSearchBean = (GCTVSearchBean) adapter.getItem(position);
					// The item comes from the adapter, whose filtered list matches the row
					// positions, not from stars.
					GCTVHomeActivity.invoke(GCTVSearchActivity.this, gctvSearchBean.getStarId(),gctvSearchBean.getStarUid(),1001);
				}
			}

		});

	}

	private Runnable searchRunnable;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Keywords are lower-cased before storage, e.g. "Ab" is searched and highlighted as
			// "ab".
			String keyWord = ((String) msg.obj).toLowerCase();
			if (null == keyWord || keyWord.length() == 0) {
				adapter.clearData();
				noDataLayout.setVisibility(View.GONE);
				return;
			}
			GCTVSearchActivity.this.keyWord = keyWord;
			requestSearch();
		}
	};

	private void requestSearch() {
		// The type 40000 given here is the value onHttpResponse switches on to recognize the
		// search reply.
		SearchRequest searchRequest = new SearchRequest(
				40000, GCTVSearchActivity.this);
		searchRequest.setKeyWord(keyWord);
		HttpRequestManager.getInstance().addRequest(searchRequest);
	}

	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		adapter.clearData();
		searchLine.setVisibility(View.GONE);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		switch (request.getType()) {
		case 40000:
			// A reply that arrives after the box was cleared is dropped, keeping the list empty.
			if (searchInput.getText().length() == 0) {
				break;
			}
			Gson gson = new Gson();

			stars = gson.fromJson(((HttpResponse) request.getResponse())
					.getData().get("starList"),
					new TypeToken<ArrayList<GCTVSearchBean>>() {
					}.getType());
			if(stars.size()==0){
				adapter.clearData();
				noDataLayout.setVisibility(View.VISIBLE);
				searchLine.setVisibility(View.GONE);
			}else{
				// Server results are filtered again with the current keyWord, so a reply to an
				// older keyword is narrowed to the latest one.
				showSearchResults(keyWord);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按关键字过滤明星列表（忽略大小写）
	 * 
	 * @param keyWord
	 */
	private ArrayList<GCTVSearchBean> filterStars(String keyWord) {

		ArrayList<GCTVSearchBean> resultLists = new ArrayList<GCTVSearchBean>();
		for (GCTVSearchBean star : stars) {
			// Both sides are lower-cased, so the keyword "li" matches "Li" and "LI".
			if (star.getStarName().toLowerCase().contains(keyWord.toLowerCase())) {

				resultLists.add(star);
			}
		}

		return resultLists;
	}

	private void showSearchResults(String keyWord) {

		ArrayList<GCTVSearchBean> lists = filterStars(keyWord);
		if (lists.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			adapter.clearData();
			searchLine.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			adapter.updateData(lists, keyWord);
			searchLine.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gctv_search_cancel:
			onBackPressed();
			break;
		case R.id.ib_gctv_clear:
		case R.id.tv_gctv_clear:
			searchInput.setText("");
			break;
		}

	}

	class SearchResultAdapter extends BaseAdapter {

		List<GCTVSearchBean> items = new ArrayList<GCTVSearchBean>();

		String keyWord = "";

		private SearchResultAdapter() {
		}

		private void updateData(ArrayList<GCTVSearchBean> lists, String keyWord) {
			// The filtered list replaces items by reference, so a later clearData empties that
			// same list.
			this.items = lists;
			this.keyWord = keyWord;
			notifyDataSetChanged();
		}

		private void  clearData(){
			// Empties the current list in place and redraws the rows.
			this.items.clear();
			notifyDataSetChanged();
		}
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
			ViewHolder viewHolder = null;
			// Rows are inflated once and reused, with the ViewHolder kept as the view's tag to
			// avoid repeated lookups.
			if (null == convertView) {
				convertView = LinearLayout.inflate(GCTVSearchActivity.this,
						R.layout.gctv_search_item, null);
				viewHolder = new ViewHolder();
				viewHolder.valueText = (TextView) convertView
						.findViewById(R.id.tv_gctv_value);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String str = items.get(position).getStarName();

			if (str.toLowerCase().contains(keyWord.toLowerCase())) {
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				// Only the first match is colored; for "Anna" and keyword "n" the span covers
				// index 1 to 2.
				int index = str.toLowerCase().indexOf(keyWord.toLowerCase());
				ForegroundColorSpan greenSpan = new ForegroundColorSpan(
						Color.parseColor("#36c39e"));
				builder.setSpan(greenSpan, index, index + keyWord.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.valueText.setText(builder);
			} else {
				viewHolder.valueText.setText(str);
			}

			return convertView;
		}

		class ViewHolder {
			TextView valueText;
		}
	}
}
