package com.veldania.priritor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab;

import java.util.ArrayList;
import java.util.List;

/**
 * "发现"页：模板配置的标题栏入口（网页）列成表，点一项打开它的网页
 */
public class DiscoverTabFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private List<CloudingTab> entries;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover_tab, container, false);
		entries = CloudingConfigBean.getInstance(getActivity()).getTitleTabs();
		List<String> names = new ArrayList<String>();
		for (CloudingTab tab : entries) {
			names.add(tab.getTabName());
		}
		ListView list = (ListView) view.findViewById(R.id.discover_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CloudingTab tab = entries.get(position);
		Intent intent = new Intent(getActivity(), WebSrcViewActivity.class);
		intent.putExtra("source_url", tab.getTabUrl());
		intent.putExtra("web_title", tab.getTabName());
		startActivity(intent);
	}
}
