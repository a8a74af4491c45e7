/*
 * Lets the user edit a share and post it to Tencent Weibo. onCreate fills the editor and the image
 * preview from a ShareInfo passed in the launching intent. The send button picks one of three
 * WeiboTencentAPI calls, and the response comes back through onResult because this activity is
 * passed as the HttpCallback. A progress dialog is shown after the request is issued and is
 * dismissed in onResult. A successful post closes the activity, while failures and expired tokens
 * are shown as toasts.
 */
package com.veldania.priritor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboTencentAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.ShareInfo;

import java.io.File;

public class ShareTencentWeiboActivity extends RightSwipeActivity implements
		View.OnClickListener, HttpCallback {

	EditText contentEdit;
	TextView counterView;
	FrameLayout imageContainer;
	private String accessToken;
	String countTemplate;
	ShareInfo shareInfo;
	ProgressDialog progressDialog = null;

	/**
	 * Static, so the 500 ms window is shared by every instance of this activity in the process.
	 */
	private static long lastClickTime;
	// Ignores a click that comes within 500 ms of the previous one
	private  boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		// A zero or negative gap counts as not rapid. A rejected click does not move
		// lastClickTime, so after an accepted click at 1000 ms, clicks at 1300 and 1450 are both
		// ignored and one at 1600 goes through.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
	private Handler handler = new ShareResultHandler(this);

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_share_titlebar_right_btn:
			if (!isRapidClick()) {
				// The edited text replaces the stored content before posting, and the token is
				// read again from the SDK's persistent store on every send.
				shareInfo.content = contentEdit.getText().toString();
				accessToken = Util.getSharePersistent(this, "ACCESS_TOKEN");
				AccountModel account = new AccountModel(accessToken);
				WeiboTencentAPI mAPI = new WeiboTencentAPI(account);
				// A remote image URL takes priority and goes through addPicUrl. Otherwise a local
				// image path, or shareType 1, goes through addPic with a bitmap decoded from
				// imagePath, and anything else is posted as text only through addWeibo. Each call
				// sends content, then url, then the tencent_flag string.
				if (TextUtils.isEmpty(shareInfo.imageUrl)) {
					if (shareInfo.shareType == 1 || !TextUtils.isEmpty(shareInfo.imagePath)) {
						mAPI.addPic(
								this,
								shareInfo.content + shareInfo.url
										+ getString(R.string.tencent_flag),
								"json", 0, 0, BitmapFactory.decodeFile(shareInfo.imagePath), 0, 0, this,
								null, 4);
					} else {
						mAPI.addWeibo(
								this,
								shareInfo.content + shareInfo.url
										+ getString(R.string.tencent_flag),
								"json", 0, 0, 0, 0, this, null, 4);
					}
				} else {
					mAPI.addPicUrl(
							this,
							shareInfo.content + shareInfo.url
									+ getString(R.string.tencent_flag),
							"json", 0, 0, shareInfo.imageUrl, 0, 0, this, null, 4);
				}
				// The dialog goes up only after the request has been issued.
				showProgressDialog();
			}
			break;
		case R.id.share_titlebar_counter:
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.share_img_over)
					.setPositiveButton(R.string.sure,
							new ShareConfirmListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
			break;
		case R.id.send_share_clear_btn:
			new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.share_content_over)
					.setPositiveButton(R.string.sure,
							new ShareClearListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		setContentView(R.layout.send_share);

		TextView btn_right = (TextView) findView(R.id.send_share_titlebar_right_btn);
		btn_right.setText("发送");
		btn_right.setOnClickListener(this);

		((TextView) findViewById(R.id.send_share_titlebar_text))
				.setText(getString(R.string.tencent_share));

		Intent it = getIntent();
		if (it != null) {
			shareInfo = (ShareInfo) it
					.getSerializableExtra("com.tencent.weibo.android.info");
		}

		countTemplate = getString(R.string.count_template);

		counterView = (TextView) findViewById(R.id.share_titlebar_counter);
		counterView.setText(String.format(countTemplate,
				120) + "  ");
		counterView.setOnClickListener(this);

		ImageView clearBtn = (ImageView) findViewById(R.id.send_share_clear_btn);
		clearBtn.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.share_content);
		// The watcher is attached before setText, so it also sees the initial content.
		contentEdit.addTextChangedListener(new CountTextWatcher(this));
		contentEdit.setText(shareInfo.content);

		imageContainer = (FrameLayout) findViewById(R.id.share_container);
		// The preview is hidden when there is no image path or when the file at that path does not
		// exist.
		if (TextUtils.isEmpty(shareInfo.imagePath)) {
			imageContainer.setVisibility(View.GONE);
		} else {
			imageContainer.setVisibility(View.VISIBLE);
			File imgFile = new File(shareInfo.imagePath);
			if (imgFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.imagePath);
				ImageView imgView = (ImageView) findViewById(R.id.share_img);
				imgView.setImageBitmap(bitmap);
			} else {
				imageContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResult(Object object) {
		// The dialog is dismissed first, so it closes for every result, including a null one,
		// which is otherwise ignored.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (object != null) {
			ModelResult result = (ModelResult) object;
			// Expiry is checked before success, so an expired token always ends in an error toast
			// and the activity stays open.
			if (result.isExpires()) {
				Toast.makeText(this, result.getError_message(),
						Toast.LENGTH_SHORT).show();

			} else {
				if (result.isSuccess()) {
					Toast.makeText(this, "发送成功", 4000).show();
					Log.d("发送成功", object.toString());
					progressDialog.dismiss();
					finish();
				} else {
					Toast.makeText(this,
							((ModelResult) object).getError_message(), 4000)
							.show();
				}
			}
		}
	}
}
