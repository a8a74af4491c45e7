/*
 * Sends a password-reset email in two requests behind one progress dialog. onClick checks that the
 * trimmed input is non-empty and looks like an email, then asks the server to validate it with
 * validateForgotPwdEmail. When validateForgotPwdEmailSuccess gets true, the same dialog stays open
 * while forgotPsw sends the mail. forgotPswSuccess then opens ForgetPwdSuccessActivity with the
 * address. Any failure reported to onRequestFailed only closes the dialog.
 */
package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.InputValidator;

public class ForgetPwdActivity extends RightSwipeActivity implements
		View.OnClickListener, GroupCreateCallback {

	private EditText emailInput;
	private Button submitButton;
	private ProgressDialog progressDialog;
	private ActionManager pwdService;

	public void showToastRes(int resId) {
		ToastHelper.makeText(this, getResources().getString(resId),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the dialog is closed. No message is shown, and the user stays on the form.
	 */
	@Override
	public void onRequestFailed(String action, com.c.b.RequestStatus error) {
		if (progressDialog != null)
			progressDialog.dismiss();

	}

	public void forgotPswSuccess(com.c.b.RequestStatus error) {
		if (progressDialog != null)
			progressDialog.dismiss();

		// The address is read from the field again, so it is whatever the field holds when the
		// reply arrives. ForgetPwdSuccessActivity reads it back under the "forgetEmail" key.
		Intent intent = new Intent(this, ForgetPwdSuccessActivity.class);
		intent.putExtra("forgetEmail", emailInput.getText().toString().trim());
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_down, R.anim.still);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_forgot:
			// An empty field gets one message, and a non-empty value that fails
			// InputValidator.isEmail gets another.
			if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
				showToastRes(R.string.emailRequired);
			} else if (InputValidator.isEmail(emailInput.getText()
					.toString().trim())) {

				// progressDialog is created in onCreate, so it is never null here.
				progressDialog.show();

				pwdService.validateForgotPwdEmail(emailInput.getText()
						.toString().trim());
			} else {
				showToastRes(R.string.emailInput);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);

		// Touching outside does not close the dialog. It closes only in the callbacks below.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.submiting));
		progressDialog.setCanceledOnTouchOutside(false);

		emailInput = (EditText) findView(R.id.forgot_email);
		submitButton = (Button) findView(R.id.submit_forgot);
		submitButton.setOnClickListener(this);
		pwdService = new ActionManager(this);

		String title = getResources().getString(R.string.forget_password);
		TextView tv = (TextView) findViewById(R.id.sysmsg_txt_Title);
		tv.setText(title);

	}

	/**
	 * The Boolean is unboxed, so a null result throws. On true the message changes to the sending
	 * text and the second request is sent without closing the dialog.
	 */
	public void validateForgotPwdEmailSuccess(Boolean result) {
		if (result) {
			progressDialog.setMessage(getResources().getString(R.string.sending));
			pwdService.forgotPsw(emailInput.getText().toString().trim());
		} else {
			if (progressDialog != null)
				progressDialog.dismiss();

			showToastRes(R.string.email_is_not_reg);
		}

	}

}
