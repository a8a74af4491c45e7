/*
 * Shows a grid of entries fetched from the server inside the main activity, with a loading
 * indicator while the request runs. onCreateView inflates the layout, then onActivityCreated
 * captures the host MainActivity and calls setupViews, which needs both rootView and activity
 * already set. setupViews wires the grid adapter and loading helper, then starts the first
 * request, whose response goes to a MoreItemsCallback holding this fragment. A successful result
 * for request code 2 opens the card list, but only when a user is logged in.
 */
package com.veldania.priritor.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.veldania.priritor.R;
import com.veldania.priritor.account.login.LoginManager;
import com.veldania.priritor.ent.adapter.EntGridAdapter;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.model.CardStyle;
import com.veldania.priritor.ent.model.EntItem;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

	private View rootView;
	private GridView gridView;
	EntGridAdapter adapter;

	/**
	 * The list handed to the grid adapter when setupViews creates it.
	 */
	List<EntItem> items = new ArrayList<EntItem>();

	LoadingHelper loadingHelper;
	double longitudeOffset;
	double latitudeOffset;
	String title;
	/**
	 * Set in onActivityCreated; the cast throws ClassCastException if the fragment is hosted by
	 * another activity type.
	 */
	MainActivity activity;

	private void setupViews() {

		adapter = new EntGridAdapter(activity, items);
		gridView = (GridView) activity.findViewById(R.id.grid);
		gridView.setAdapter(adapter);

		// The loading view is looked up in this fragment's own inflated layout, so onCreateView
		// must already have run.
		loadingHelper = new LoadingHelper(activity, rootView.findViewById(R.id.loading));
		loadingHelper.setListener(new MoreLoadingListener(this));
		loadingHelper.showLoading();

		// The request starts only after the adapter and loading indicator exist, so whatever
		// handles the response can use them.
		loadItems();
	}

	/**
	 * Each call sends a new request, and MoreItemsCallback receives the response together with
	 * this fragment.
	 */
	public void loadItems() {
		EntApi.getEntInfo(new MoreItemsCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; every other result code is ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 2:
				// Login state is checked when the result arrives, and the card list opens in the
				// default style only if a user is logged in.
				if (LoginManager.isLoggedIn()) {
					CardHelper.showCardList(activity, CardStyle.DEFAULT);
				}
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must run before setupViews, which builds the adapter and loading helper from this
		// activity.
		activity = (MainActivity) MoreFragment.this.getActivity();
		setupViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_activity_more_fragment, container, false);
		return rootView;
	}

}
