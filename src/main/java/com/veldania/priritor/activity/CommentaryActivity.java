package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.List;

import http.HttpRequest;

/**
 * 文章评论: 列出 searchResultItem 这篇文章的评论, 可以发表评论(需登录)。
 * 返回时把本次发表的条数以 comment_count 交回调用方。
 */
public class CommentaryActivity extends RightSwipeActivity implements View.OnClickListener {
	private static final int REQUEST_LIST = 1;
	private static final int REQUEST_SEND = 2;

	private SearchResultItem item;
	private ArrayAdapter<String> adapter;
	private EditText contentEdit;
	private int sentCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentary);
		item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.content_list)).setAdapter(adapter);
		contentEdit = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		findViewById(R.id.goBack).setOnClickListener(this);

		HttpRequest request = new HttpRequest(REQUEST_LIST, this);
		request.setUrl(UrlConfig.HOST + "comment/comment.list.groovy");
		request.addParams("url", item.getUrl());
		request.addParams("lastId", "0");
		requestManager.doRequest(request);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goBack) {
			onBackPressed();
			return;
		}
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastHelper.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (!LoginUtils.isLogin()) {
			LoginUtils.toLogin(this);
		} else {
			HttpRequest request = new HttpRequest(REQUEST_SEND, this);
			request.setUrl(UrlConfig.HOST + "interest/comment.add.groovy");
			request.setMethod(HttpRequest.POST);
			request.addParams("url", item.getUrl());
			request.addParams("srpid", item.getSrpId());
			request.addParams("keyword", item.getKeyword());
			request.addParams("title", item.getTitle());
			request.addParams("content", content);
			request.addParams("token", UserManager.getInstance().getToken());
			request.addKeyValue("content", content);
			v.setEnabled(false);
			requestManager.doRequest(request);
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getRequestId() == REQUEST_LIST) {
			HttpResponse response = (HttpResponse) request.getResponse();
			List<CommentsForCircleAndNews> comments = new Gson().fromJson(response.getBody().get("commentList"),
					new TypeToken<List<CommentsForCircleAndNews>>() {
					}.getType());
			for (CommentsForCircleAndNews comment : comments) {
				adapter.add(comment.getNickname() + ": " + comment.getContent());
			}
		} else {
			findViewById(R.id.btn_publish).setEnabled(true);
			adapter.insert(UserManager.getInstance().getNickname() + ": " + request.getKeyValue("content"), 0);
			contentEdit.setText("");
			sentCount++;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		findViewById(R.id.btn_publish).setEnabled(true);
		ToastHelper.makeText(this, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("comment_count", sentCount);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}
