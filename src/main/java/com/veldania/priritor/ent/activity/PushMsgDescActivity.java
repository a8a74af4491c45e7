/*
 * Shows one push message passed as the serializable "msg" extra, with its title, a formatted date,
 * and a web page that EntApi builds from the push id. Pressing the back key opens the home screen
 * for the message's srp word and mall id and then finishes this activity. The back button and page
 * events are handled by helper classes that are given this activity.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.model.PushMsg;
import com.veldania.priritor.ent.ui.CardHelper;

import java.text.SimpleDateFormat;

public class PushMsgDescActivity extends BaseFragmentActivity {
	
	private TextView titleView;
	private Button backButton;

	private TextView sourceView;

	private TextView dateView;
	
	PushMsg message;
	WebView webView;

	/**
	 * Prints year, month and day separated by dots, with no leading zeros on the month or day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");

	private void initViews() {
		titleView = (TextView) findViewById(R.id.news_title);
		titleView.setText(message.getTitle());
		webView = (WebView) findViewById(R.id.push_msg_web);
		backButton = (Button) findViewById(R.id.titlebar_back);
		backButton.setVisibility(View.VISIBLE);
		
		sourceView = (TextView) findViewById(R.id.titlebar_title);
		dateView = (TextView) findViewById(R.id.news_subtitle);
		// SimpleDateFormat.format(Object) accepts a Date or a Number and throws
		// IllegalArgumentException for any other type.
		dateView.setText(dateFormat.format(message.getAudit_time()));
		sourceView.setText(R.string.ent_news_detail);

		backButton.setOnClickListener(new PushMsgBackClickListener(this));

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new PushMsgWebViewClient(this));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String url = EntApi.getPushDescUrl(message.getPush_id());
		Log.i("desc url", url);
		webView.loadUrl(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_push_msg_desc);
		// initViews dereferences message right away, so this extra is required.
		message = (PushMsg) getIntent().getSerializableExtra("msg");
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and true is returned so the default back handling does not
		// also run; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CardHelper.openEntHome(this, message.getSrp_word(), message.getMall_id(), true);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
