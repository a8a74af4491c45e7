package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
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
 * 修改个性签名: 经资料接口提交当前用户的新签名, 成功后保存到本地用户并关闭
 */
public class SignatureActivity extends RightSwipeActivity implements View.OnClickListener {
	private static final int REQUEST_PROFILE = 50001;

	private User user;
	private EditText signatureEdit;
	private String signature;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_signature_edit);
		user = UserManager.getInstance().getUser();
		signatureEdit = (EditText) findViewById(R.id.et_cricle_manage_edit_signature);
		signatureEdit.setText(user.signature());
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
		signature = signatureEdit.getText().toString().trim();
		if (signature.length() > 30) {
			ToastHelper.makeText(this, "签名不能超过30个字", Toast.LENGTH_SHORT).show();
			return;
		}
		ProfileRequest request = new ProfileRequest(REQUEST_PROFILE, this);
		request.setParams(user.token(), user.image(), user.name(), signature, null);
		progressDialog.show();
		requestManager.doRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		progressDialog.dismiss();
		user.signature_$eq(signature);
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
