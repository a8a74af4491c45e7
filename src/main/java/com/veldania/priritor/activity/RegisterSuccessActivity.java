/*
 * Shows a registration confirmation with the user name and email passed in the "userName" and
 * "emailName" intent extras, drawing the name in fake bold. Its single button opens the account
 * screen with a slide-in animation and finishes this screen, so back navigation does not return to
 * it.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;

/**
 * 用户注册成功展示页面
 */
public class RegisterSuccessActivity extends RightSwipeActivity
{
	private TextView usernameText;
	private TextView emailText;
	private Button backButton;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_success);
		
		String title = RegisterSuccessActivity.this.getResources().getString(R.string.register_success);
		TextView text_activity_bar_title = ((TextView) findViewById(R.id.activity_bar_title));
		text_activity_bar_title.setText(title);
		
		usernameText = (TextView) findView(R.id.regSuc_username);
		emailText = (TextView) findView(R.id.email_name);
		backButton = (Button) findView(R.id.btn_back_center);
		
		Intent it = this.getIntent();
	    
	    // A missing extra gives null, which setText shows as empty text.
	    String userNamestr = it.getStringExtra("userName");
	    String emailNamestr = it.getStringExtra("emailName");
	    
		usernameText.setText(userNamestr);
		
		usernameText.getPaint().setFakeBoldText(true);
		
		emailText.setText(emailNamestr);
		
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//动画过渡至用户账户界面
				Intent intent = new Intent();
				intent.setClass(RegisterSuccessActivity.this, UserAccountActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				RegisterSuccessActivity.this.finish();
			}
		});
	}
}
