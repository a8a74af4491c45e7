package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏过的资讯（标题、来源），点一条打开原文
 */
public class FavoriteFragment extends BaseFragment {

	private View rootView;
	private ListView listView;
	private LoadingView loadingView;
	private final List<SearchResultItem> favorites = new ArrayList<SearchResultItem>();
	private final FavoriteAdapter adapter = new FavoriteAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.favorite_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) rootView.findViewById(R.id.favourite_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchResultItem item = favorites.get(position);
				LoginUtils.openUrl(getActivity(), item.url(), item);
			}
		});
		loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingStateListener(this);
		loadFavorites();
	}

	@Override
	public void clickRefresh() {
		loadFavorites();
	}

	private void loadFavorites() {
		Request request = new Request(0, (RequestListener) this);
		request.setUrl(UrlConfig.HOST + "favorite/favorite.list.groovy");
		request.addParams("userId", UserManager.getInstance().getUserId());
		request.addParams("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onSuccess(Request request) {
		JsonResponse response = (JsonResponse) request.getResponse();
		List<SearchResultItem> list = new Gson().fromJson(response.getBodyArray(),
				new TypeToken<List<SearchResultItem>>() {
				}.getType());
		favorites.clear();
		favorites.addAll(list);
		adapter.notifyDataSetChanged();
		if (favorites.isEmpty()) {
			loadingView.showNoData();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onFailure(Request request) {
		loadingView.showNetError();
	}

	private final class FavoriteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return favorites.size();
		}

		@Override
		public Object getItem(int position) {
			return favorites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_list_item_nopic, parent, false);
			}
			SearchResultItem item = favorites.get(position);
			((TextView) convertView.findViewById(R.id.favourite_list_item_title)).setText(item.title());
			((TextView) convertView.findViewById(R.id.favourite_list_item_source)).setText(item.source());
			return convertView;
		}
	}
}
