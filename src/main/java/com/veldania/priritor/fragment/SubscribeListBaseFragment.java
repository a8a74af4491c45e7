/*
 * Base fragment for subscription lists. Once the view is created, it builds a LoadingController
 * around the ll_data_loading view, so subclasses can use loadingHelper from then on.
 */
package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.ui.LoadingController;

@SuppressLint("ValidFragment")
public abstract class SubscribeListBaseFragment extends Fragment {

	protected LoadingController loadingHelper;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingHelper = new LoadingController(getActivity(), view.findViewById(R.id.ll_data_loading));
	}

}
