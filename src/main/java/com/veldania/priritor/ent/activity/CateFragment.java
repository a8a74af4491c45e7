/*
 * Category browser tab that drills down through a category tree. cateId is the category being
 * shown (-1 at the top), and cateStack keeps the parent levels as (id, name) items, newest first.
 * Tapping a row either pushes the current level and loads that row's children or opens
 * BrandListActivity. Each load replaces cates with a synthetic first row plus the results, then
 * updates the title and the back button. onActivityCreated sets up the views and shows loading,
 * and onResume fetches only when tab 1 is current and the list is empty.
 */
package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.CateAdapter;
import com.veldania.priritor.ent.model.CateItem;
import com.veldania.priritor.ent.net.EntApi;
import com.veldania.priritor.ent.net.callback.DataCallback;
import com.veldania.priritor.ui.Loadable;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CateFragment extends Fragment {
	LinkedList<CateItem> cateStack;

	MainActivity activity;
	private View rootView;
	ListView cateList;
	CateAdapter cateAdapter;
	List<CateItem> cates;
	LoadingHelper loadingHelper;
	private TextView titleView;
	private Button backButton;
	long cateId = -1l;
	/**
	 * Static, so the name is shared across instances; initList resets it to the tab label.
	 */
	public static String currentCateName;

	private void initViews() {
		titleView = (TextView) activity.findViewById(R.id.title);
		backButton = (Button) activity.findViewById(R.id.navigate_btn);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();

			}
		});
	}

	final void loadCates(long id) {
		EntApi.getCateList(id, new DataCallback<CateItem>() {

			@Override
			public void onSuccess(List<CateItem> results) {
				// Row 0 is always a synthetic item with cate_id -1, which the click handler treats
				// as "go up"; the results start at row 1.
				cates.clear();
				CateItem cateItem = new CateItem();
				cateItem.setCate_id(-1);
				cates.add(cateItem);
				cates.addAll(results);
				cateAdapter.notifyDataSetChanged();
				loadingHelper.hideLoading();
				refreshTitle();

			}

			@Override
			public void onSuccess(CateItem result) {
			}

			@Override
			public void onLoadFailed(Throwable t, String msg) {
				loadingHelper.showError();

			}
		});
	}

	/**
	 * Below the top level (cateId > 0), back goes up one level; at the top it closes the activity.
	 */
	final void goBack() {
		if (cateId > 0) {
			popCate();
		} else {
			activity.finish();
		}
	}

	private void initList() {
		currentCateName = activity.getResources().getString(R.string.cate_tab);
		cateList = (ListView) activity.findViewById(R.id.cate_list_view);
		cateAdapter = new CateAdapter(activity, cates);
		cateList.setAdapter(cateAdapter);
		setListeners();
	}

	private void setListeners() {
		cateList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View row, int position, long id) {
				if (position == 0) {
					if (!cateStack.isEmpty()) {
						popCate();
					}
					return;
				}
				CateItem cateItem = cates.get(position);
				// Example: at the top (-1), tapping item 5 pushes (-1, tab name) and loads 5;
				// tapping its child 9 then pushes (5, its name) on top, and back pops to 5. Items
				// without a positive brand count open the brand list instead.
				if (cateItem.getBrand_count() > 0) {
					CateItem current = new CateItem();
					current.setCate_id(cateId);
					current.setCate_name(currentCateName);
					cateStack.addFirst(current);
					cateId = cateItem.getCate_id();
					currentCateName = cateItem.getCate_name();
					loadCates(cateId);
				} else {
					Intent brandList = new Intent(activity, BrandListActivity.class);
					brandList.putExtra("sy_cate_id", cateItem.getCate_id());
					startActivity(brandList);
				}
			}
		});
	}

	/**
	 * Needs a non-empty stack, because removeFirst throws NoSuchElementException when the stack is
	 * empty.
	 */
	private void popCate() {
		CateItem cateItem = cateStack.removeFirst();
		cateId = cateItem.getCate_id();
		currentCateName = cateItem.getCate_name();
		loadCates(cateId);
	}

	final void refreshTitle() {
		backButton.setVisibility(cateId > 0 ? View.VISIBLE : View.GONE);
		titleView.setText(currentCateName);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters here. rootView comes from onCreateView, which runs first, and the lists
		// must exist before initList hands cates to the adapter.
		activity = (MainActivity) this.getActivity();
		cates = new ArrayList<CateItem>();
		cateStack = new LinkedList<CateItem>();
		loadingHelper = new LoadingHelper(activity, rootView.findViewById(R.id.ent_card_big_container));
		loadingHelper.setOnReloadListener(new Loadable() {
			@Override
			public void onReload() {
				loadCates(cateId);
			}
		});
		loadingHelper.showLoading();
		initViews();
		initList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_cate, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Acts only while tab 1 is showing; the first fetch happens here, not in
		// onActivityCreated.
		if (MainActivity.currentTab == 1) {
			if (cates.isEmpty()) {
				loadCates(cateId);
			}
			refreshTitle();
		}
	}
}
