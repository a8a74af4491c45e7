package com.veldania.priritor.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity shown as a dialog for picking the subscription group to put things in. With "keyword"
 * and "srpId" extras the picked group subscribes that SRP; either way the group comes back as
 * RESULT_OK with "id" and "group_name". The first row opens CreateGroupDialog, which returns here
 * once the group is made.
 */
public class SubscriptionDialog extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int REQUEST_GROUPS = 20001;
	private static final int REQUEST_SUBSCRIBE = 20002;

	private String fromPage;
	private String keyword;
	private String srpId;
	private final List<Long> groupIds = new ArrayList<Long>();
	private final List<String> groupNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromPage = getIntent().getStringExtra("from");
		keyword = getIntent().getStringExtra("keyword");
		srpId = getIntent().getStringExtra("srpId");
		ListView listView = new ListView(this);
		TextView createView = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		createView.setPadding(padding, padding, padding, padding);
		createView.setText("+ 新建分组");
		listView.addHeaderView(createView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, groupNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		HttpRequest request = new HttpRequest(REQUEST_GROUPS, this);
		request.setUrl(UrlConfig.HOST + "subscribe/group.list.groovy");
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Intent intent = new Intent(this, CreateGroupDialog.class);
			intent.putExtra("from", fromPage);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
			return;
		}
		int index = position - 1;
		if (TextUtils.isEmpty(srpId)) {
			finishWithGroup(index);
			return;
		}
		HttpRequest request = new HttpRequest(REQUEST_SUBSCRIBE, this);
		request.setUrl(UrlConfig.HOST + "subscribe/group.add.groovy");
		request.setMethod(HttpRequest.POST);
		request.addParams("token", UserManager.getInstance().getToken());
		request.addParams("groupId", String.valueOf(groupIds.get(index)));
		request.addParams("keyword", keyword);
		request.addParams("srpId", srpId);
		request.addKeyValue("index", index);
		HttpRequestManager.getInstance().addRequest(request);
	}

	private void finishWithGroup(int index) {
		Intent data = new Intent();
		data.putExtra("id", groupIds.get(index));
		data.putExtra("group_name", groupNames.get(index));
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The group list arrives as body.groups, each with id and name.
	 */
	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getRequestId() == REQUEST_SUBSCRIBE) {
			Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
			finishWithGroup((Integer) request.getKeyValue("index"));
			return;
		}
		JsonObject body = ((HttpResponse) request.getResponse()).getBody();
		JsonArray groups = body != null && body.has("groups") ? body.getAsJsonArray("groups") : new JsonArray();
		groupIds.clear();
		groupNames.clear();
		for (JsonElement element : groups) {
			JsonObject group = element.getAsJsonObject();
			groupIds.add(group.get("id").getAsLong());
			groupNames.add(group.get("name").getAsString());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		Toast.makeText(this, request.getRequestId() == REQUEST_SUBSCRIBE ? "订阅失败" : "分组加载失败",
				Toast.LENGTH_SHORT).show();
	}
}
