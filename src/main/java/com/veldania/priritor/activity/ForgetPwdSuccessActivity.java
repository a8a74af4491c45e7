/*
 * Confirms that the reset mail was sent. It shows the address passed under "forgetEmail" in a blue
 * HTML font, followed by the success text. BackButtonListener handles the back button.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;

public class ForgetPwdSuccessActivity extends RightSwipeActivity {
	private String successMessage;
	private TextView messageView;
	private Button backButton;
	String email;

	public String extractEmailDomain(String email) {
		return email.split("@")[1].split("\\.c")[0];

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_success);
		String title = getResources().getString(R.string.forget_password);
		TextView tv = (TextView) findViewById(R.id.sysmsg_txt_Title);
		tv.setText(title);
		messageView = (TextView) findView(R.id.msg_text);
		backButton = (Button) findView(R.id.backbtn);

		successMessage = getResources().getString(R.string.forget_success);

		// If the extra is missing, string concatenation inserts "null" into the message.
		email = getIntent().getStringExtra("forgetEmail");
		messageView
				.setText(Html.fromHtml("<font color=#346cc9>" + email
						+ "</font> " + successMessage));
		backButton.setOnClickListener(new BackButtonListener(this));
	}
}
