/*
 * Shows news in pager tabs, one per category fetched from EntApi. onCreate builds the
 * BitmapLoader, the adapter, the pager and the indicator, then the title bar, and then requests
 * the categories. When the list arrives, the categories and one EntNewsFragment for each are
 * appended. The adapter is then notified so the tabs appear, titled by tag name.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.NewsCategory;
import com.veldania.priritor.ent.ui.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EntNewsActivity extends BaseFragmentActivity {

	private TextView titleView;

	private Button button;

	FragmentPagerAdapter pagerAdapter;

	TabPageIndicator tabIndicator;

	private ViewPager viewPager;

	List<NewsCategory> categories;

	long cateId;

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText(R.string.ent_title_news);
		titleView.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.btn_back);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		button.setVisibility(View.VISIBLE);
		// tabIndicator must already be found, so onCreate calls this only after the indicator is
		// set up.
		tabIndicator.setDynamicTabFontSize(true);
	}

	private BitmapLoader imageLoader;
	
	/**
	 * Kept in the same order as categories, since getItem reads fragments while getCount and
	 * getPageTitle read categories.
	 */
	private List<EntNewsFragment> fragments;
	
	private void loadCategories() {
		EntApi.getNewsCategories(new DataCallback<NewsCategory>() {

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(EntNewsActivity.this, "新闻分类加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(NewsCategory category) {

			}

			@Override
			public void onSuccess(List<NewsCategory> list) {
				// A null list adds no tabs; a failure only shows a toast.
				if (list == null) {
					return;
				}
				categories.addAll(list);
				for (NewsCategory category : categories) {
					fragments.add(EntNewsFragment.newInstance(category
							.getId()));
				}
				pagerAdapter.notifyDataSetChanged();
			}
		});
	}

	int currentTab = 0;

	public BitmapLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_news_main);

		// Defaults to 0 when the intent has no cate_id extra.
		cateId = getIntent().getLongExtra("cate_id", 0);

		imageLoader = new BitmapLoader(this, 160);
		imageLoader.addImageCache(this, "entimg");
		fragments = new ArrayList<EntNewsFragment>();
		categories = new ArrayList<NewsCategory>();
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return categories.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				NewsCategory category = categories.get(position);
				return category.getTag_name();
			}
		};

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(viewPager);

		initTitleBar();
		loadCategories();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
