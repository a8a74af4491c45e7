/*
 * Shows a QR code for the current entity and lets the user save it or share it. onCreate wires the
 * views, then showQrCode sizes and renders the bitmap from the screen dimensions and writes it to
 * a file, and an entity-info request goes to QRCodeEntInfoCallback. The save button passes the
 * file path to SaveImageTask. The share button opens an OptionsDialog, and an item click maps to a
 * channel number for share. Every channel shares the same qrFile, and the Weibo SSO handler is
 * kept so that onActivityResult can forward authorization results.
 */
package com.veldania.priritor.ent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.sso.SsoHandler;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.EntInfo;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.service.SaveImageTask;
import com.veldania.priritor.share.IntentShareHelper;
import com.veldania.priritor.share.OptionsDialog;
import com.veldania.priritor.share.RenrenAuth;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.utils.NetworkChecker;

import java.io.File;

import sharecontent.ChannelShareContent;

public class QRCodeActivity extends BaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private ImageView qrImageView;
	private TextView hintView;
	private Button saveButton;

	private Button shareButton;
	BitmapLoader imageLoader;

	private Button backButton;

	private TextView countView;
	private OptionsDialog shareDialog;
	ImageView logoView;
	private LinearLayout shareLayout;
	/**
	 * Stays null when saveBitmap produces no file, and the save button then shows a toast instead
	 * of saving.
	 */
	private File qrFile;
	private Bitmap qrBitmap;
	/**
	 * Only the Weibo channel sets this.
	 */
	private SsoHandler ssoHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ent_activity_qrcode);

		initViews();
		showQrCode();

		EntApi.getEntInfo(new QRCodeEntInfoCallback(this, EntInfo.class));
	}

	/**
	 * Channel codes are 1 for Weibo (which keeps the SSO handler), 2 for WeChat with false, 3 for
	 * WeChat with true and the title copied into the content, 6 for Renren, and 4 and 7 for the
	 * system share intent. Other codes do nothing, and a null Integer throws when it is unboxed
	 * for the switch.
	 */
	private void share(Integer i) {
		ChannelShareContent shareInfo = buildShareInfo();
		switch (i) {
		case 1:
			ssoHandler = WeiboShare.getInstance().share(this, shareInfo);
			break;
		case 2:
			WeChatShare.getInstance().share(shareInfo, false);
			break;
		case 3:
			shareInfo.setContent(shareInfo.getTitle());
			WeChatShare.getInstance().share(shareInfo, true);
			break;
		case 6:
			RenrenAuth.getInstance().share(this, shareInfo);
			break;
		case 7:
			IntentShareHelper.share(this, shareInfo);
			break;
		case 4:
			IntentShareHelper.share(this, shareInfo);
			break;
		default:
			break;
		}
	}

	private void showQrCode() {
		titleView.setText(CardHelper.getEntName());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// side length: 7/8 of the shorter screen edge minus a 40dp margin
		int length = width >= height ? height : width;
		// For example, at 1080x1920 with density 3 the shorter edge is 1080, minus 120 gives 960,
		// and times 7/8 gives 840; the double result is truncated to an int.
		length = (int) ((length - 40 * dm.density) * 7 / 8);
		CardHelper.createQrCode(length);

		hintView.setText(Html
				.fromHtml("<font color='#747474' size='24px'>用\"</font><font color='#da1919' size='24px'>乐享</font><font color='#747474' size='24px'>\"扫一扫上面的二维码,即可订阅</font>"));

		qrBitmap = CardHelper.createQrCode(length);
		qrImageView.setImageBitmap(CardHelper.createQrCode(length));
		// The file is written from the bitmap kept in qrBitmap, which is what save and share use.
		qrFile = CardHelper.saveBitmap(qrBitmap);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(CardHelper.getEntName());

		hintView = (TextView) findViewById(R.id.hint);
		qrImageView = (ImageView) findViewById(R.id.qrcode);
		logoView = (ImageView) findViewById(R.id.logo);

		saveButton = (Button) findViewById(R.id.buttonbar_other);
		saveButton.setOnClickListener(this);
		saveButton.setVisibility(View.VISIBLE);

		shareButton = (Button) findViewById(R.id.buttonbar_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);

		shareLayout = (LinearLayout) findViewById(R.id.root);

		countView = (TextView) findViewById(R.id.titlebar_title);
		countView.setText(R.string.ent_product_list);
		backButton = (Button) findViewById(R.id.titlebar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new QRCodeBackClickListener(this));
	}

	public ChannelShareContent buildShareInfo() {
		ChannelShareContent shareInfo = new ChannelShareContent();
		shareInfo.setTitle(CardHelper.getEntName());
		shareInfo.setType(1);
		shareInfo.setImageFile(qrFile);
		return shareInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler exists only after a Weibo share, so results are forwarded only in that case.
		if (null != ssoHandler) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.buttonbar_other:
			// Without a file, a toast is shown and no save task starts.
			if (qrFile == null) {
				CardHelper.showToast((Context) this, "请插入sd卡");
				return;
			}
			new SaveImageTask(this).execute(qrFile.getAbsolutePath());
			break;
		case R.id.buttonbar_share:
			// A new dialog is built on each click and kept so that onItemClick can read its
			// adapter and dismiss it.
			shareDialog = new OptionsDialog(this, true);
			shareDialog.setOnItemClickListener(this);
			shareDialog.show(shareLayout, true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no connection, the network_error toast is shown. When a connection exists but
		// ActionManager reports the network unavailable, a different toast is shown. Only when
		// both checks pass is the position mapped to a channel, shared, and the dialog dismissed.
		if (!NetworkChecker.isNetworkConnected()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		} else if (ActionManager.isNetworkAvailable()) {
			share(shareDialog.getAdapter().getChannel(position));
			shareDialog.dismiss();
		} else {
			CardHelper.showToast((Context) this, "网络不可用");
		}
	}
}
