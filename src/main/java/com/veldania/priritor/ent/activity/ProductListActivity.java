/*
 * Shows a paged product list for one category, taken from the "cate_id" and "cate_name" extras.
 * onCreate shows the loading indicator, then initList adds a footer, an adapter and listeners, and
 * requests page 1 through loadData. The fields page, loading, firstVisible and visibleCount are
 * package-private so that the callback and scroll listener classes can read and update them.
 * finishLoad ends paging, either with a notice or with the empty view.
 */
package com.veldania.priritor.ent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.ProductListAdapter;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.model.ProductListItem;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseFragmentActivity {

	private TextView titleView;
	private Button backButton;
	ListView listView;
	ProductListAdapter adapter;
	List<ProductListItem> items;

	/**
	 * Static, so every instance shares it, and each time the activity is created it overwrites the
	 * value.
	 */
	public static String categoryName;
	private long categoryId;

	/**
	 * A 1-based page number sent with each request, which finishLoad also reads to tell the first
	 * page from later ones.
	 */
	int page = 1;
	/**
	 * finishLoad clears this flag.
	 */
	boolean loading;

	LinearLayout emptyView;

	LoadingHelper loadingHelper;

	private View footerView;

	int firstVisible = 0;
	int visibleCount = 0;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(categoryName);
		backButton = (Button) findViewById(R.id.titlebar_back);
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new ProductListBackClickListener(this));
		emptyView = (LinearLayout) findViewById(R.id.empty);

	}

	private void initList() {
		listView = (ListView) findViewById(R.id.list);
		// The footer stays at the end of the list until finishLoad removes and hides it.
		footerView = getLayoutInflater().inflate(R.layout.ent_activity_add_cart_footer, null);
		listView.addFooterView(footerView);

		adapter = new ProductListAdapter(this, new ArrayList<ProductListItem>());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ProductListItemClickListener(this));

		listView.setOnScrollListener(new ProductListScrollListener(this));

		loadData();
	}

	/**
	 * When page is above 1, earlier pages are already on screen, so only a toast is shown. On page
	 * 1 nothing came back, so a different toast is shown along with the empty view. In both cases
	 * the loading indicator is hidden, loading is cleared and the footer is removed.
	 */
	final void finishLoad() {
		if (page > 1) {
			CardHelper.showToast((Context) this, "已全部加载");
		} else {
			CardHelper.showToast((Context) this, "暂无数据");
			emptyView.setVisibility(View.VISIBLE);
		}
		loadingHelper.hideLoading();
		loading = false;
		listView.removeFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}

	final void loadData() {
		EntApi.getProductList(categoryId, page, new ProductListCallback(this));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ent_activity_product_list);

		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing, and that value is sent as is.
		categoryId = intent.getLongExtra("cate_id", -1);
		categoryName = intent.getStringExtra("cate_name");

		items = new ArrayList<ProductListItem>();

		loadingHelper = new LoadingHelper(this, null);
		loadingHelper.setListener(new ProductListLoadingListener(this));
		loadingHelper.showLoading();

		initViews();
		initList();

	}

}
