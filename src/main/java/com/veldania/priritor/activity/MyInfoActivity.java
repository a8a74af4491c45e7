/*
 * Shows the signed-in user's profile page: the head photo, display name and signature, plus two
 * balances fetched from the server. Its rows open the nickname and signature editors, or web pages
 * whose addresses are built from the user's token. Changing the head photo runs as a chain of
 * activity results: a pick dialog starts the camera (request 2) or the gallery (request 1), either
 * result goes to the system crop screen (request 3), and the returned bitmap is written to a cache
 * file and uploaded. uploadSuccess then sends a profile update with id 50001, whose reply applies
 * the new picture locally, while id 50009 carries the points reply. photoUri links the camera
 * steps and is kept in the saved instance state.
 */
package com.veldania.priritor.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.services.ImServiceManager;
import com.veldania.priritor.module.JiFen;
import com.veldania.priritor.module.MyPoints;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.uikit.PickDialogHelper;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.LogUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.TaskExecutor;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.NameUtils;

import upload.UpyunConfig;

import request.PointsRequest;
import request.ProfileRequest;

import http.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 我的个人信息页面
 */
@Deprecated
public class MyInfoActivity extends RightSwipeActivity implements View.OnClickListener{
	private RelativeLayout photoLayout ;
	private RelativeLayout usernameLayout;
	private ImageView headPhoto;
	/**
	 * Cached copy of the current user, read again in onResume; uploadSuccess changes its image
	 * before updateProfileSuccess saves it.
	 */
	private User user;
	/**
	 * MediaStore entry created for the camera to write into; set before request 2 starts and read
	 * again when its result arrives.
	 */
	private Uri photoUri;
	private TextView usernameText;
    private TextView signatureText; // 签名
	/**
	 * Fixed cache file the cropped JPEG is written to before upload; uploadSuccess deletes it
	 * again.
	 */
	private File photoFile;
	private TextView pointsText;// 积分数
	private TextView zsbText;// 搜悦币
	private View pointsButton;//积分按钮
	private ProgressDialog progressDialog;
	/**
	 * Cropped bitmap kept from saveCroppedPhoto until the profile update succeeds, then shown in
	 * headPhoto.
	 */
	private Drawable photoDrawable;
	private RelativeLayout exchangeLayout; //奖励兑换
	private LinearLayout creditsLayout; // 积分兑换
	private LinearLayout chargeLayout;  //搜悦币充值
	private View signatureLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera output URI, because the activity can be recreated while the
			// camera app is in front, and onActivityResult then needs the URI to find or delete
			// the photo.
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.my_info);
        // Shown when a cropped photo is uploaded. Dismissed when the upload or profile update ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResString(R.string.data_loading));
        progressDialog.setCanceledOnTouchOutside(false);
		user=UserManager.getInstance().getUser();
		
		photoLayout = (RelativeLayout) findView(R.id.rv_my_info_update_photo);
		usernameLayout = (RelativeLayout) findView(R.id.rv_my_info_update_username);
		headPhoto = (ImageView) findView(R.id.im_my_info_head_photo);
		usernameText = (TextView) findView(R.id.tv_my_info_username);
		photoLayout.setOnClickListener(this);
		usernameLayout.setOnClickListener(this);
		pointsText=(TextView) findViewById(R.id.tv_info_jf);
		
		pointsButton = findViewById(R.id.btn_points);
		
		signatureText =(TextView) findView(R.id.tv_my_info_signatrue);
		
		// Same path on every run, so each new crop overwrites the previous file.
		photoFile = new File(getCacheDir(), "headphoto_");
	
		// Stays null when nobody is signed in, and is passed to loadImage as it is.
		String headUrl = null;
		if (user != null) {
			headUrl = user.image();
		}
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP,headUrl, headPhoto);
		
		
		String center = MyInfoActivity.this.getResources().getString(R.string.my_info);
		TextView text_activity_bar_title = ((TextView) findViewById(R.id.activity_bar_title));
		text_activity_bar_title.setText(center);
		
		zsbText=(TextView) findViewById(R.id.tv_info_zsb);
		chargeLayout = (LinearLayout) findViewById(R.id.rv_info_gocz);
		chargeLayout.setOnClickListener(this);
		
		exchangeLayout = (RelativeLayout) findViewById(R.id.rv_info_gojl);
		exchangeLayout.setOnClickListener(this);
		
		creditsLayout = (LinearLayout) findViewById(R.id.rv_info_godh);
		creditsLayout.setOnClickListener(this);
				
		signatureLayout = findView(R.id.rv_my_info_update_signatrue);
		signatureLayout.setOnClickListener(this);
	}
	
	/**
	 * Each entry flagged as ZSB fills zsbText and each flagged as JF fills pointsText, so a later
	 * entry of the same kind overwrites an earlier one. The formatted count is wrapped in a
	 * colored font tag and followed by its unit (个 or 分) before Html.fromHtml renders it. A null
	 * reply leaves both texts unchanged.
	 */
	public void integralSuccess(MyPoints points) {
		if (points != null) {
			List<JiFen> list = points.getScore();
			for (JiFen j : list) {
				if (j.isZSB()) {
					String cfj = "<font color='#6eb8f8'>"
							+ StringUtils.formatCount(j
									.getNum()) + "</font>个";
					zsbText.setText(Html.fromHtml(cfj));
				}
				if (j.isJF()) {
					String cfj = "<font color='#6eb8f8'>"
							+ StringUtils.formatCount(j
									.getNum()) + "</font>分";
					pointsText.setText(Html.fromHtml(cfj));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rv_my_info_update_photo:
				ShowPickDialog();
				break;
				
			case R.id.rv_my_info_update_username: //修改用户名
				// Without a cached user the nickname editor is not opened; the user object travels
				// to it as an extra.
				if(user!=null){
					Intent mIntent=new Intent();
					mIntent.setClass(this, EditNickNameActivity.class);
					mIntent.putExtra("EditNickNameActivity.USER", user);
					startActivityWithAnim(mIntent);
				}
				break;
				
			case R.id.rv_my_info_update_signatrue://签名
				Intent signatrueInt = new Intent();
				signatrueInt.setClass(this, SignatureActivity.class);
				startActivityWithAnim(signatrueInt);
				break;
			case R.id.rv_info_godh://积分兑换
				if (user == null) {
					break;
				}
				// The token is appended after the fixed prefix and the page is opened as
				// interactWeb; with no user this row does nothing.
				String urlChange = UrlConfig.credits_exchange + "token="
						+ user.token();
				Intent intent = new Intent(MyInfoActivity.this,
						WebSrcViewActivity.class);
				intent.putExtra("source_url", urlChange);
				intent.putExtra("page_type", "interactWeb");
				startActivityWithAnim(intent);
				break;
			case R.id.btn_points:
				// The target address is carried in the view's tag; an empty or missing tag opens
				// nothing.
				String url = (String) v.getTag();
				if(!TextUtils.isEmpty(url)){
					LogUtils.debug("fan", url);
					Intent mIntent=new Intent(MyInfoActivity.this,WebSrcViewActivity.class);
					mIntent.putExtra("source_url", url);
					startActivityWithAnim(mIntent);
				}
				break;
			case R.id.rv_info_gojl://奖励兑换
				if (user == null) {
					break;
				}
				Intent mIntent=new Intent(MyInfoActivity.this, WebSrcViewActivity.class);
				// Unlike the credits row, the token is appended directly and no page_type is sent.
				mIntent.putExtra("source_url", UrlConfig.web_exchange+user.token());
				startActivityWithAnim(mIntent);
				
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that edits made in the nickname or signature screens appear
		// on return; with no user the old texts stay and no points request is sent.
		user = UserManager.getInstance().getUser();
		if (user != null) {
			usernameText.setText(NameUtils.formatName(user.name()));
			if (signatureText != null) {
				signatureText.setText(user.signature());
			}

			// Id 50009 routes the reply to the points branch of onHttpResponse.
			PointsRequest inte = new PointsRequest(50009, this);
			inte.setParams(user.userName());
			requestManager.doRequest(inte);

		}
	}
	/**
	 * 选择图片
	 */
	public void ShowPickDialog() {
		String shareDialogTitle = getString(R.string.pick_dialog_title);

		 // Item 0 starts the camera and item 1 the gallery; their results come back to
		 // onActivityResult under request codes 2 and 1.
		 PickDialogHelper.showPickDialog(
				MyInfoActivity.this, shareDialogTitle,
				getResources().getStringArray(R.array.picks_item), null,
				new PickDialogHelper.OnPickListener() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) { // if item 0 was clicked
						case 0:
							// take a picture!
							try {
								// Inserting an empty row gives the camera a content URI to write
								// its picture to; a null result or any exception from the insert
								// shows the album error instead.
								photoUri = getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												new ContentValues());
								
								LogUtils.debug("FAN", ""
										+ (photoUri));
								if (null != photoUri) {
									final Intent intentFromCapture = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 指定存放拍摄照片的位置
									intentFromCapture.putExtra(
											MediaStore.EXTRA_OUTPUT, photoUri);
									// Checked first because starting an intent that no installed
									// app can handle throws.
									if (DeviceUtils.isIntentAvailable(
											MyInfoActivity.this,
											intentFromCapture)) {
										startActivityForResult(
												intentFromCapture, 2);
									} else {
										ToastHelper.makeText(
														MyInfoActivity.this,
														getString(R.string.dont_have_camera_app),
														Toast.LENGTH_SHORT).show();
									}
								} else {
									ToastHelper.makeText(
													MyInfoActivity.this,
													getString(R.string.cant_insert_album),
													Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								ToastHelper.makeText(
												MyInfoActivity.this,
												getString(R.string.cant_insert_album),
												Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							// pick from file
							final Intent fileIntent = new Intent(Intent.ACTION_PICK);
							fileIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(fileIntent, 1);
							break;
						default:
							break;
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every cancelled or failed result stops here; for a cancelled camera shot, the empty
		// MediaStore row made in ShowPickDialog is deleted so no blank entry is left behind.
		if (resultCode != RESULT_OK) {
			if (requestCode == 2 && photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
			}
			return;
		}
		
		switch (requestCode) {
		
		// Gallery result: the picked image's URI goes straight to cropping.
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 2:
			if (photoUri != null) {
				// The camera result is resolved to a file path; an empty path ends the flow with
				// an error toast.
				String picPath = DeviceUtils.getPathFromUri(photoUri, this);
				if (StringUtils.isEmpty((Object) picPath)) {
					ToastHelper.makeText(this, "图片获取异常", Toast.LENGTH_SHORT)
					.show();
					break;
				}

				 // Reads the rotation recorded for the picture; a degree of 0 leaves the matrix as
				 // the identity.
				 int degree = 0;
				 if (!StringUtils.isEmpty((Object) picPath)) {
				 degree = ImageUtils.readPictureDegree(picPath);
				 }
				 
				// 拼装旋转角度
				 Matrix matrix = new Matrix();
				 if (degree != 0) {
				 matrix.preRotate(degree); }
				 
				 LogUtils.debug("Huang", "imageFileUri != null--picPath=" +
				 picPath);
				 
				 // The crop screen gets a file URI built from the resolved path, not the
				 // MediaStore URI.
				 File upMsgPhoto = new File(picPath);
				 Uri uPhotoUri = Uri.fromFile(upMsgPhoto);
				 
				 startPhotoZoom(uPhotoUri);
				
			} else {
				ToastHelper.makeText(this, "图片获取异常", Toast.LENGTH_SHORT)
				.show();
			}
			break;
			
		// Crop result: the bitmap comes back in the extras because startPhotoZoom asks for
		// return-data.
		case 3:
			if (data != null) {
				saveCroppedPhoto(data);
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Asks the system crop action for a square crop (aspect 1:1) scaled to 100 by 100 pixels and
     * returned as a bitmap in the result's "data" extra; the result arrives as request 3.
     */
    public void startPhotoZoom(Uri uri) {
        LogUtils.debug("FAN", "startPhotoZoom URL: " + (uri));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
        }
    
    /**
     * Takes the cropped bitmap from the "data" extra and keeps it as photoDrawable for display
     * after the update. It writes the bitmap as JPEG at quality 100 to photoFile, then uploads it
     * with the user id when the file exists and a user is cached. A failed write is only printed,
     * and the existence check that follows chooses between the upload and the failure toast.
     * Missing extras end the method without any message.
     */
    private void saveCroppedPhoto(Intent picdata) {
		Bundle extra = picdata.getExtras();
		if (extra != null) {
			Bitmap bm = extra.getParcelable("data");
			photoDrawable = new BitmapDrawable(bm);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(photoFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100,
						out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally ensures the file is complete before the existence check and
				// the upload read it.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			boolean exit = photoFile.exists();
			LogUtils.debug("FAN",
					"setPicToView URL: " + photoFile.getAbsolutePath());

			if (!exit) {
				showToast(R.string.upload_photo_fail);
			} else {
				if (user != null) {
					// The dialog stays open across the upload and the profile update, and closes
					// in uploadSuccess, updateProfileSuccess or onHttpError.
					progressDialog.show();
					UpyunConfig uploadTask = new UpyunConfig(
							MyInfoActivity.this, user.userId(), photoFile);
					uploadTask.startTask(new Void[0]);
				} else {
					showToast(R.string.token_error);
				}
			}
		
		}
	}
    
    /**
     * Receives the uploaded image address. The local cache file is removed first in every case. A
     * non-empty address is stored in the cached user and sent with the token and name as profile
     * update 50001, keeping the dialog open for that reply. An empty address shows the failure
     * toast and closes the dialog.
     */
    public void uploadSuccess(String onFinish) {
    	if (photoFile.exists()) {
			photoFile.delete();
		}
		LogUtils.debug("FAN", "onFinish URL: " + (onFinish));

		if (!TextUtils.isEmpty(onFinish)) {
			if (user != null) {
				// The user object changes now, but it is only saved once the server confirms the
				// update.
				user.image_$eq(onFinish);
				ProfileRequest info = new ProfileRequest(
						50001, this);
				info.setParams(user.token(), onFinish, user.name(),
						null, null);
				requestManager.doRequest(info);
			} else {
				progressDialog.dismiss();
			}
		} else {
			showToast(R.string.upload_photo_fail);
			progressDialog.dismiss();
		}
    	
    }

	@Override
	public void onHttpResponse(HttpRequest response) {
		// Dispatches on the id given when each request was built: 50001 is the profile update from
		// uploadSuccess, and 50009 is the points query from onResume.
		switch (response.getRequestId()) {
		case 50001:
			updateProfileSuccess();
			break;
		case 50009:
			HttpResponse get = (HttpResponse)response.getResponse();
			
			// The same JSON body is parsed into MyPoints for the balances and then read directly
			// for the level fields.
			MyPoints points = new Gson().fromJson(get.getBody(), new TypeToken<MyPoints>() {
			}.getType());
			
			integralSuccess(points);
			
			
			User user = UserManager.getInstance().getUser();
			// With no stored user, a blank one is created so the level can still be saved.
			if(user == null)
				user = new User();
			user.user_level_$eq((get.getBody().get("userlevel").getAsString()));
			user.user_level_title_$eq((get.getBody().get("userleveltitle").getAsString()));
			// Records when the level was fetched, as milliseconds since the epoch in text form.
			user.user_level_time_$eq(String.valueOf(System.currentTimeMillis()));
			// update local user level
			UserManager.getInstance().saveUser(user);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Applies a confirmed photo change: it shows the cropped drawable and saves the user whose
	 * image uploadSuccess changed. It then pushes the new address to the IM service on a
	 * background thread, reports success and closes the dialog.
	 */
	public void updateProfileSuccess() {
		LogUtils.debug("FAN", "drawable="+photoDrawable);
		headPhoto.setImageDrawable(photoDrawable);
		UserManager.getInstance().saveUser(user);
		
		TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            	 //更新群及联系人中的头像
            	 ImServiceManager.getInstance().updateInfo(4, 0L, user.image());
            }
        });
		
		showToast(R.string.upload_photo_success);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so the camera URI survives recreation.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	public void onHttpError(HttpRequest response) {
		// Any failed request closes the dialog, whichever request it was.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * toast 自定义
	 * 
	 * @param msgId
	 */
	public void showToast(int msgId) {
		ToastHelper.makeText(this, getResources().getString(msgId),Toast.LENGTH_SHORT).show();
	}

	public String getResString(int res) {
		return this.getResources().getString(res);
	}
	
	
	/**
	 * 左右动画过渡
	 */
	private void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
