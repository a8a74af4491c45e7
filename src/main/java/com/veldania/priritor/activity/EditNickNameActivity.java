package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;

import request.ProfileRequest;

/**
 * 修改昵称: extra "EditNickNameActivity.USER" 为当前用户。新昵称和头像一起经资料接口提交,
 * 成功后保存到本地用户并关闭, 我的资料页返回时重新显示。
 */
public class EditNickNameActivity extends RightSwipeActivity implements View.OnClickListener {
	private static final int REQUEST_PROFILE = 50001;

	private User user;
	private EditText nickEdit;
	private String nick;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editnickname);
		user = (User) getIntent().getSerializableExtra("EditNickNameActivity.USER");
		nickEdit = (EditText) findViewById(R.id.et_cricle_manage_edit_nikename);
		nickEdit.setText(user.name());
		nickEdit.setSelection(nickEdit.length());
		findViewById(R.id.right_btn).setOnClickListener(this);
		findViewById(R.id.goBack).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在保存...");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goBack) {
			finish();
			return;
		}
		nick = nickEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nick)) {
			ToastHelper.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (nick.length() > 20) {
			ToastHelper.makeText(this, "昵称不能超过20个字", Toast.LENGTH_SHORT).show();
		} else {
			ProfileRequest request = new ProfileRequest(REQUEST_PROFILE, this);
			request.setParams(user.token(), user.image(), nick, null, null);
			progressDialog.show();
			requestManager.doRequest(request);
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		progressDialog.dismiss();
		user.setName(nick);
		UserManager.getInstance().saveUser(user);
		ToastHelper.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		progressDialog.dismiss();
		ToastHelper.makeText(this, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
