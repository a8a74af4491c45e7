package com.veldania.priritor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.model.LiveSerieInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.utils.UserManager;

import live.engine.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播系列：列出自己的专辑，点一行进专辑详情
 */
public class LiveSeriesListActivity extends RightSwipeActivity implements ResponseListener, AdapterView.OnItemClickListener {

	private static final int REQUEST_SERIES_LIST = 10026;

	private final List<LiveSerieInfo> series = new ArrayList<LiveSerieInfo>();
	private ArrayAdapter<String> adapter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LiveSeriesListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_series_list);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.live_series_list_view);
		adapter = new ArrayAdapter<String>(this, R.layout.live_series_list_item, R.id.live_series_title);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		LiveRequest request = new LiveRequest(REQUEST_SERIES_LIST, this) {
			@Override
			public String getUrl() {
				return "live/series.list.groovy";
			}
		};
		request.addParams("userId", UserManager.getInstance().getUserId());
		RequestSender.getInstance().sendRequest(this, request);
	}

	@Override
	public void onRequestSucceeded(LiveRequest request) {
		List<LiveSerieInfo> list = new Gson().fromJson(request.getResponse().getBodyJsonObject().get("seriesList"),
				new TypeToken<List<LiveSerieInfo>>() {}.getType());
		series.clear();
		adapter.clear();
		if (list != null) {
			for (LiveSerieInfo info : list) {
				series.add(info);
				adapter.add(getString(R.string.live_series_list_row, info.getTitle(), info.getLiveNum()));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LiveSeriesDetailActivity.start(this, Long.parseLong(series.get(position).getLiveSerieId()));
	}
}
