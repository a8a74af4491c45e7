/*
 * Signed tab of the detail screen, with pull-to-refresh disabled. Its adapter reads
 * SignInListDetailActivity.signLists, and the activity calls refreshList after refilling that
 * static list.
 */
package com.veldania.priritor.signin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

public class SignInListDetailSignFragment extends Fragment {

	SignInSignedAdapter adapter;

	private LinearLayout noDataView;

	private PullToRefreshListView listView;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ydy_sign_in_list_detail_fragment_layout, container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View view) {
		noDataView = (LinearLayout) view.findViewById(R.id.ydy_sign_in_no_data_iv);
		noDataView.setVisibility(View.GONE);
		listView = (PullToRefreshListView) view.findViewById(R.id.ydy_sign_in_lv);
		// The adapter holds the shared static list rather than its own one, so this fragment never
		// copies data.
		adapter = new SignInSignedAdapter(getActivity(), SignInListDetailActivity.signLists);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	public void refreshList() {
		// An empty list after a load turns the no-data view on before the adapter redraws.
		if (SignInListDetailActivity.signLists.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
}
