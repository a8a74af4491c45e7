package com.veldania.priritor.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.SearchResultItem;

import http.HttpRequest;
import http.HttpRequestManager;
import sharelog.ShareLogRequest;

/**
 * Activity shown as a dialog for recommending a page to Priritor friends. It shows the shared text,
 * takes an optional reason, and sends the page to the share log. Extras: "searchResultItem" (the
 * page), "content" (text shown), and "shareUrl" (the link to use instead of the item's url).
 */
public class ShareToPriritorFriendsDialog extends BaseActivity implements OnClickListener {

	private static final int REQUEST_SHARE = 30003;

	private SearchResultItem item;
	private String shareUrl;
	private EditText reasonInput;
	private View sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_priritor_friends_dialog);
		item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		shareUrl = getIntent().getStringExtra("shareUrl");
		String content = getIntent().getStringExtra("content");
		((TextView) findViewById(R.id.share_syfriend_content)).setText(
				TextUtils.isEmpty(content) && item != null ? item.title() : content);
		((TextView) findViewById(R.id.share_syfriend_help)).setText(R.string.share_to_priritor_friends);
		reasonInput = (EditText) findViewById(R.id.et_share_reason);
		sendButton = findViewById(R.id.share_syfriend_send);
		sendButton.setOnClickListener(this);
		findViewById(R.id.share_syfriend_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_syfriend_cancel) {
			finish();
			return;
		}
		if (item == null) {
			Toast.makeText(this, R.string.share_no_searchresult, Toast.LENGTH_SHORT).show();
			return;
		}
		// The reason, when given, is what friends read in place of the page's description.
		String reason = reasonInput.getText().toString().trim();
		String image = item.image() != null && !item.image().isEmpty() ? item.image().get(0) : "";
		ShareLogRequest request = new ShareLogRequest(REQUEST_SHARE, this);
		request.setParams(TextUtils.isEmpty(shareUrl) ? item.url() : shareUrl, item.title(), image,
				TextUtils.isEmpty(reason) ? item.description() : reason, item.date(), item.source(), item.keyword(),
				item.srpId());
		sendButton.setEnabled(false);
		HttpRequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		sendButton.setEnabled(true);
		Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
	}
}
