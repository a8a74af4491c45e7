package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.veldania.priritor.R;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.zxing.decoding.CaptureActivityHandler;

/**
 * 扫描二维码: 相机预览的每一帧和从相册选的图片都交给解码线程(CaptureActivityHandler), 扫到网址时在网页页面打开,
 * 其它内容提示出来
 */
public class ScaningActivity extends Activity {
	private static final int REQUEST_IMAGE = 1;

	private CaptureActivityHandler handler;
	/** 从相册选回、等 onResume 后识别的图片 */
	private Uri pendingImage;
	/** 正在识别相册里的图片(预览帧识别不出时不提示) */
	private boolean decodingImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaning);
		findViewById(R.id.scan_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				try {
					startActivityForResult(intent, REQUEST_IMAGE);
				} catch (ActivityNotFoundException e) {
					ToastHelper.makeText(ScaningActivity.this, R.string.cant_insert_album, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler = new CaptureActivityHandler(this);
		if (pendingImage != null) {
			decodingImage = true;
			handler.obtainMessage(R.id.selectimg_to_decoding, pendingImage).sendToTarget();
			pendingImage = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.quitSynchronously();
		handler = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			pendingImage = data.getData();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/** 识别出二维码: 网址在网页页面打开, 其它内容提示出来 */
	public void handleDecode(Result result, Bitmap barcode) {
		String text = result.getText();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent web = new Intent(this, WebSrcViewActivity.class);
			web.putExtra("source_url", text);
			startActivity(web);
		} else {
			ToastHelper.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	public void onDecodeFailed() {
		if (decodingImage) {
			decodingImage = false;
			ToastHelper.makeText(this, R.string.scan_image_no_code, Toast.LENGTH_SHORT).show();
		}
	}

	public void onImageDecodeFailed() {
		decodingImage = false;
		ToastHelper.makeText(this, R.string.scan_image_failed, Toast.LENGTH_SHORT).show();
	}

	/** 预览重新开始: 继续扫描 */
	public void onPreviewRestarted() {
	}
}
