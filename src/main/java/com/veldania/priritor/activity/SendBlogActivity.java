package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.SelfCreateItem;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;

/**
 * 在 srp 的论坛、博客栏目里发帖: extra "selfCreateItem" 为栏目（关键字、srpId、栏目 id 和类型）,
 * 填标题和正文后发布, 成功后关闭。
 */
public class SendBlogActivity extends RightSwipeActivity implements View.OnClickListener, GroupCreateCallback {
	private final ActionManager actionManager = new ActionManager(this);
	private SelfCreateItem item;
	private EditText titleEdit;
	private EditText contentEdit;
	private ProgressDialog progressDialog;

	protected int getLayoutId() {
		return R.layout.send_blog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		item = (SelfCreateItem) getIntent().getSerializableExtra("selfCreateItem");
		((TextView) findViewById(R.id.title)).setText(item.getTitle());
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.goBack).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发布...");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goBack) {
			finish();
			return;
		}
		// 微博没有标题
		String title = titleEdit == null ? "" : titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if (titleEdit != null && TextUtils.isEmpty(title)) {
			ToastHelper.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			ToastHelper.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.show();
			actionManager.selfCreateAdd(item, title, content);
		}
	}

	/** ActionManager 的回调 */
	public void selfCreateAddSuccess(RequestStatus status) {
		progressDialog.dismiss();
		ToastHelper.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onRequestFailed(String action, RequestStatus error) {
		progressDialog.dismiss();
		ToastHelper.makeText(this, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
