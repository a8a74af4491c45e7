/*
 * Pages through a user's member cards, ten per page, into a ListView. onCreate reads "sy_user_id",
 * fills ten null placeholder rows and requests page 1. onScroll asks for the next page when the
 * last row comes into view. onSuccess merges each page and advances page, while the loading and
 * hasMore flags keep requests from overlapping or running past the end.
 */
package com.veldania.priritor.ent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.CardListAdapter;
import com.veldania.priritor.ent.model.EntCard;
import com.veldania.priritor.ent.net.EntApi;
import com.veldania.priritor.ent.net.callback.DataCallback;
import com.veldania.priritor.ent.ui.CardHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardListActivity extends BaseFragmentActivity implements OnScrollListener, DataCallback<EntCard> {
	private List<EntCard> cards = new ArrayList<EntCard>();
	private CardListAdapter cardAdapter = new CardListAdapter(this, cards);
	private ListView listView;
	private TextView titleView;
	private ImageButton backButton;
	/**
	 * The next page to request; it starts at 1 and grows by one after each successful page.
	 */
	private long page = 1;
	private boolean loading = false;
	private boolean hasMore = true;
	private boolean loaded = true;
	private long userId = 0;

	/**
	 * Sets loading first so that onScroll cannot start a second request before this one answers.
	 */
	private void loadPage() {
		loading = true;
		EntApi.getCardList(userId, page, this);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(R.string.company_card);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// placeholder rows until the first page arrives
		for (int i = 0; i < 10; i++) {
			cards.add(null);
		}
		listView = (ListView) findViewById(R.id.card_list_view);
		listView.setAdapter(cardAdapter);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onLoadFailed(Throwable t, String msg) {
		// No cards (404) or no answer: the placeholder rows go.
		cards.removeAll(Collections.singleton(null));
		// loading stays true after a failure, so scrolling starts no further requests.
		cardAdapter.notifyDataSetChanged();
		CardHelper.showToast((Context) this, "暂无数据");
	}

	@Override
	public void onCreate(Bundle savedInstaenceState) {
		super.onCreate(savedInstaenceState);
		setContentView(R.layout.activity_card_list);
		userId = getIntent().getLongExtra("sy_user_id", 0);
		page = 1;
		initViews();
		loadPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 10 rows, the first visible at 6 and 4 rows visible, 6 + 4 = 10, so the
		// next page is loaded.
		if (!loading && hasMore && totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onSuccess(EntCard result) {
	}

	@Override
	public void onSuccess(List<EntCard> results) {
		// The first page replaces placeholders by index, so it must hold at most 10 items. With 4
		// results, rows 4 to 9 are taken out.
		if (page == 1) {
			for (int i = 0; i < results.size(); i++) {
				cards.set(i, results.get(i));
			}
			cards.subList(results.size(), cards.size()).clear();
		} else {
			cards.addAll(results);
		}
		// A page shorter than 10 marks the end; a full page of exactly 10 still allows one more
		// request.
		if (results.size() < 10) {
			hasMore = false;
		}
		page++;
		loading = false;
		cardAdapter.notifyDataSetChanged();
	}

}
