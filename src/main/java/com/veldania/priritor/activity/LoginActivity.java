package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;

import router.ActivityRouter;

/**
 * 账号登录: 用户名和密码发到 user/login.groovy, 返回的 body 是用户信息, 保存为登录用户(类型 "1")
 * 后以 RESULT_OK 返回调用方。Only_Login 为 false 时登录后再进入主界面。
 */
public class LoginActivity extends RightSwipeActivity implements View.OnClickListener {
	private static final int REQUEST_LOGIN = 10010;

	private EditText userNameEdit;
	private EditText passwordEdit;
	private ProgressDialog progressDialog;
	private boolean onlyLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		onlyLogin = getIntent().getBooleanExtra("Only_Login", true);
		userNameEdit = (EditText) findViewById(R.id.et_login_username);
		passwordEdit = (EditText) findViewById(R.id.et_login_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.goBack).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在登录...");
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;
		case R.id.goBack:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	private void login() {
		String name = userNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastHelper.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastHelper.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpRequest request = new HttpRequest(REQUEST_LOGIN, this);
		request.setUrl(UrlConfig.HOST + "user/login.groovy");
		request.setMethod(HttpRequest.POST);
		request.addParams("name", name);
		request.addParams("password", password);
		progressDialog.show();
		requestManager.doRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		if (request.getRequestId() != REQUEST_LOGIN) {
			return;
		}
		progressDialog.dismiss();
		User user = new Gson().fromJson(((HttpResponse) request.getResponse()).getBody(), User.class);
		user.setUserType("1");
		UserManager.getInstance().saveUser(user);
		setResult(RESULT_OK);
		if (!onlyLogin) {
			startActivity(new Intent(this, ActivityRouter.getMainClass()));
		}
		finish();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		progressDialog.dismiss();
		ToastHelper.makeText(this, "登录失败，请检查用户名、密码和网络", Toast.LENGTH_SHORT).show();
	}
}
