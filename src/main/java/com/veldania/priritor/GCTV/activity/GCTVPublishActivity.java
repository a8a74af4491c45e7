/*
 * Runs the screen for writing a post with text and up to nine images, then sends it to the server.
 * Images come from the gallery or the camera through onActivityResult. They can be previewed,
 * deleted, or reordered by long-press dragging. After every addition, ImageFileSaver compresses
 * the whole list into cache files in the background. On send, checkAndPublish validates the input
 * and startPublish uploads those files with PublishUploadTask; publishPost then sends request
 * 15903, whose result returns through onHttpResponse or onHttpError. imagePaths and imageFiles are
 * parallel lists that must stay index-aligned, and filesReady and isPublishing gate sending.
 */
package com.veldania.priritor.GCTV.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.ImageHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;

import adapter.MemberAdapter;

import http.HttpRequestManager;
import http.HttpRequest;

import request.PublishRequest;

import upload.UpyunConfig;
import upload.UpyunUploader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so one onClick dispatches every button and every image item by
 * view id.
 */
public class GCTVPublishActivity extends BaseActivity
		implements
			View.OnClickListener {
	private ImageButton backButton;
	private TextView sendButton;
	EditText contentInput;
	TextView imageCountText;
	ImageView picToggle;
	RelativeLayout imageLayout;

	/**
	 * The initializer is overwritten in onCreate by the "interest_id" extra, which falls back to
	 * 0.
	 */
	private long interestId = 143;
	private GestureDetector gestureDetector;
	private HorizontalListView memberListView;

	private LayoutInflater inflater;

	/** 推送的内容 */
	private String postContent = "";

	/**
	 * updateImageCount hides the add button once imagePaths reaches this count.
	 */
	public static final int MAX_PICTURE_NUM = 9;

	/**
	 * Of these types, savePostsInfoSuccess sets result code 1792 for every type except
	 * PUBLISH_TYPE_M_NEW.
	 */
	public static final int PUBLISH_TYPE_M_NEW = 1;
	public static final int PUBLISH_TYPE_M_EDIT = 2;
	public static final int PUBLISH_TYPE_C_NEW = 3;
	public static final int PUBLISH_TYPE_C_EDIT = 4;

	private TextView imageNumText;
	private Context context;
	private Boolean sendEnabled = true;
	/**
	 * Read from the "publish_type" extra, 0 when absent, so it may match none of the constants.
	 */
	private int publishType;

	private ProgressDialog progressDialog;

	private LinearLayout imageContainer; // 图片显示区域
	private ImageView addPicButton;
	/**
	 * Item view (the parent of the touched ImageView) recorded by imageTouchListener and used as
	 * the dragged view by onLongPress and imageDragListener.
	 */
	private View touchedView;

	private ViewGroup imageMenuView;
	private Dialog imageMenuDialog;

	/**
	 * Paths in display order; child i of imageContainer shows entry i. During upload the same list
	 * has its entries replaced by URLs.
	 */
	private List<String> imagePaths;
	/**
	 * After startPublish this refers to the same list object as imagePaths, not a copy, so
	 * publishPost sees the URLs written by PublishUploadTask.
	 */
	private List<String> imageUrls;
	private boolean imageLoading = false;
	private ArrayList<CircleMemberItem> selectedMembers; // 选中的成员
	private MemberAdapter memberAdapter;
	private String starName; // 明星name
	private String starId; // 明星id
	private String starLogo; // 明星logo
	private String userId;
	/**
	 * Blocks checkAndPublish while a send is in flight; cleared by dismissProcessDialog,
	 * savePostsInfoSuccess and the upload task.
	 */
	private boolean isPublishing;

	/**
	 * MediaStore row created by openCamera for the camera app to write into; read back for request
	 * code 2.
	 */
	private Uri captureUri;

	/**
	 * Compressed cache files, in the same order as imagePaths once filesReady is true; the upload
	 * reads these, not the original paths.
	 */
	private List<File> imageFiles = new ArrayList<File>();
	/**
	 * Set false when a compression thread starts and true when its result is applied; startPublish
	 * refuses to upload images while it is false.
	 */
	private Boolean filesReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gctv_new_post);

		Intent intent = getIntent();
		interestId = intent.getLongExtra("interest_id", 0);
		publishType = intent.getIntExtra("publish_type", 0);
		starId = intent.getStringExtra("starId");
		starName = intent.getStringExtra("starName");
		starLogo = intent.getStringExtra("starLogo");
		imageUrls = new ArrayList<String>();
		userId = UserManager.getInstance().getUserId();
		// Must be set before initView, which builds the GestureDetector and LayoutInflater from
		// it.
		context = activityContext;
		// initData runs first because initView hands memberAdapter to the list view.
		initData();
		initView();

	}

	public void initData() {
		selectedMembers = new ArrayList<CircleMemberItem>();
		imagePaths = new ArrayList<String>();
		memberAdapter = new MemberAdapter(this, selectedMembers);
	}

	/**
	 * A failed publish request closes the progress dialog, which also clears isPublishing so the
	 * user can send again.
	 */
	@Override
	public void onHttpError(HttpRequest _request) {
		super.onHttpError(_request);
		switch (_request.getRequestId()) {
			case 15903 : {
				CircleNavigator.showToast((Context) this, "");
				dismissProcessDialog();
			}
				break;
			default :
				break;
		}
	}

	/**
	 * Only request id 15903, sent by publishPost, is handled here.
	 */
	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		switch (_request.getRequestId()) {
			case 15903 : {
				savePostsInfoSuccess((HttpResponse) _request
						.getResponse());
				Log.e("liucheng",
						"onHttpResponseonHttpResponseonHttpResponse");
			}
				break;
			default :
				break;
		}
	}

	/**
	 * On the first branch the server message is shown and the screen closes; otherwise an
	 * is_bantalk value of 1 returns after its own toast, before the general failure toast.
	 */
	public void savePostsInfoSuccess(HttpResponse res) {
		isPublishing = false;
		String publishRsult = res.getResult(); // 发布结果
		dismissProcessDialog();
		if (publishRsult.equals("")) {
			CircleNavigator.showToast((Context) this, res.getMessage());
			if (publishType != PUBLISH_TYPE_M_NEW) {
				setResult(1792, null);
			}
			finish();
		} else {
			if (res.getBody().has("is_bantalk")) {
				int isbantalk = res.getBody().get("is_bantalk").getAsInt();
				if (isbantalk == 1) {
					CircleNavigator.showToast((Context) this, "");
					return;
				}
			}
			CircleNavigator.showToast((Context) this, "");
		}
	}

	public void initView() {

		backButton = (ImageButton) findViewById(R.id.goback);
		sendButton = (TextView) findViewById(R.id.post_send);

		// 好友列表
		memberListView = (HorizontalListView) findViewById(R.id.friend_list_view);
		memberListView.setAdapter(memberAdapter);

		// Tapping a selected member asks for confirmation and then removes that member; the size
		// check ignores positions past the end of selectedMembers.
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (selectedMembers.size() > position) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							GCTVPublishActivity.this).setMessage("")
							.setPositiveButton("",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Removes by int index; notifyDataSetChanged then
											// redraws the horizontal list.
											selectedMembers.remove(position); // 移除成员
											memberAdapter
													.notifyDataSetChanged();
											dialog.dismiss();
										}
									})
							.setNegativeButton("",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();
				}
			}
		});

		contentInput = (EditText) findViewById(R.id.post_content);
		imageLayout = (RelativeLayout) findViewById(R.id.layout_img);

		gestureDetector = new GestureDetector(context,
				new ImageGestureListener());

		imageNumText = (TextView) findViewById(R.id.tv_img_num);
		inflater = LayoutInflater.from(context);

		imageContainer = (LinearLayout) findViewById(R.id.ll_main_pic);
		picToggle = (ImageView) findViewById(R.id.tupian);
		imageCountText = (TextView) findViewById(R.id.tv_img_count);
		addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
		addPicButton.setOnClickListener(this);
		picToggle.setOnClickListener(this);
		contentInput.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		if (publishType == PUBLISH_TYPE_M_EDIT
				|| publishType == PUBLISH_TYPE_C_EDIT) {
		}
	}

	/**
	 * The menu view is inflated once by initImageMenu, and the dialog is created on first use and
	 * only re-shown afterwards.
	 */
	private void showImageMenu() {
		initImageMenu();
		if (imageMenuDialog == null) {
			imageMenuDialog = showAlert(this, imageMenuView, Gravity.BOTTOM);
		} else {
			imageMenuDialog.show();
		}
	}

	/**
	 * 添加图片路径
	 * 
	 * @param picPaths
	 */
	public void addImagePath(List<String> picPaths) {
		// A null or empty result only shows an error toast and leaves all state unchanged.
		if (picPaths == null || picPaths.size() == 0) {
			Toast.makeText(context, R.string.self_get_image_error,
					Toast.LENGTH_SHORT).show();
		} else {

			imageLoading = false;
			for (String picPath : picPaths) {
				// Empty paths are dropped so they never reach the views or the compressor.
				if (!StringUtils.isEmpty((Object) picPath)) {
					imagePaths.add(picPath);
				}
			}

			// Views are rebuilt at once; compression of the whole list, not just the new paths,
			// runs in the background, and filesReady stays false until it finishes.
			refreshImageViews();
			new ImageFileSaver().saveImageFiles(imagePaths);
		}
	}

	// 将bitmap存储为本地图片文件
	private File saveBitmapToFile(Bitmap bitmap, String path) {
		File file = null;
		try {
			file = new File(getExternalCacheDir().getPath(), path);
			file.createNewFile();

			OutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
			os.flush();
			os.close();
		} catch (Exception e) {
			Log.e("priritor3.5", "Error writing bitmap", e);
			file = null;
		}
		return file;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void refreshImageViews() {
		imageContainer.removeAllViews();
		for (int i = 0; i < imagePaths.size(); i++) {
			View itemView = inflater
					.inflate(R.layout.circle_follow_image_item, null);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imgBtn_bolg_image);
			imageView.setOnTouchListener(imageTouchListener);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				imageView.setOnDragListener(imageDragListener);
			}

			imageView.setOnClickListener(this);

			ImageView delView = (ImageView) itemView
					.findViewById(R.id.cicle_follow_delete_img);
			delView.setOnClickListener(this);

			if (imagePaths.get(i).toLowerCase().contains("!android")
					|| imagePaths.get(i).toLowerCase().contains("")) {
				// Either the shared ImageHelper loader or an ImageLoadTask fills the view; both
				// load asynchronously.
				ImageHelper.imageLoader.displayImage(imagePaths.get(i), imageView,
						ImageHelper.defaultOptions);
			} else {
				new ImageLoadTask(imageView).execute(imagePaths.get(i));
			}

			imageContainer.addView(itemView);
		}

		updateImageCount();
	}

	/**
	 * With 3 images the add button stays visible and the text reads 3张，还可以选6; at 9 the button is
	 * hidden.
	 */
	private void updateImageCount() {
		int size = imagePaths.size();

		addPicButton.setVisibility(size == MAX_PICTURE_NUM ? View.GONE
				: View.VISIBLE);
		imageNumText.setText("" + size + "张，还可以选" + (MAX_PICTURE_NUM - size)
				+ "");
		chang_tupian_count();
	}

	/**
	 * 显示Alert
	 */
	public Dialog showAlert(Context context, ViewGroup content, int gravity) {
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		final Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		dlg.getWindow()
				.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dlg.show();
		return dlg;
	}

	/**
	 * Inflates the add-image menu only once. The gallery option passes the current image count to
	 * the selector; the camera option calls openCamera.
	 */
	private void initImageMenu() {
		if (imageMenuView == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			imageMenuView = (ViewGroup) inflater.inflate(
					R.layout.circle_follow_add_img_menu, null, false);
			TextView textView_xiangce = (TextView) imageMenuView
					.findViewById(R.id.textView_xiangce);
			TextView textView_photo = (TextView) imageMenuView
					.findViewById(R.id.textView_photo);
			TextView textView_cancel = (TextView) imageMenuView
					.findViewById(R.id.textView_cancel);
			textView_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
				}
			});
			textView_xiangce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
					LoginUtils.openImageSelector(GCTVPublishActivity.this, imagePaths.size());
				}
			});
			textView_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
					openCamera();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 comes from openCamera; a result code of 0 (cancelled) is ignored.
		if (requestCode == 2 && resultCode != 0) {
			// 调用系统摄像头 返回的图片
			if (captureUri != null) {
				String picPath = DeviceUtils.getPathFromUri(captureUri, this);
				int degree = 0;
				degree = StringUtils.isEmpty((Object) picPath) ? 0 : ImageUtils
						.readPictureDegree(picPath);
				Matrix matrix = new Matrix();
				if (degree != 0) {
					matrix.preRotate(degree);
				}
				// The camera returns a single path, wrapped in a list so it goes through the same
				// addImagePath route as gallery results.
				ArrayList<String> list = new ArrayList<String>();
				list.add(picPath);
				addImagePath(list);
			} else {
				Toast.makeText(this, R.string.self_get_image_error,
						Toast.LENGTH_LONG).show();
			}

		} else if (resultCode == 512) {
			/**
			 * 相册
			 */
			List<String> list = data
					.getStringArrayListExtra("imgseldata");
			addImagePath(list);
		} else if (resultCode == 1792) {
			/**
			 * 选择的成员
			 */
			if (data == null)
				return;
			// The member list is replaced, not merged; an empty result hides the friend row and
			// its divider.
			selectedMembers.clear();
			ArrayList<CircleMemberItem> members = (ArrayList<CircleMemberItem>) data
					.getSerializableExtra("selMembers");
			if (members != null && members.size() > 0) {
				findView(R.id.layout_friend).setVisibility(View.VISIBLE);
				findView(R.id.view_friend_divider).setVisibility(View.VISIBLE);
				selectedMembers
						.addAll((ArrayList<CircleMemberItem>) data
								.getSerializableExtra("selMembers")); // 添加成员
				memberAdapter.notifyDataSetChanged();
			} else {

				findView(R.id.layout_friend).setVisibility(View.GONE);
				findView(R.id.view_friend_divider).setVisibility(View.GONE);
				memberAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 图片数量 **/
	public void chang_tupian_count() {
		// INVISIBLE rather than GONE keeps the badge's layout space when there are no images.
		if (imagePaths.size() == 0) {
			imageCountText.setVisibility(View.INVISIBLE);

		} else {
			imageCountText.setText("" + imagePaths.size());
			imageCountText.setVisibility(View.VISIBLE);
		}
	}

	/** 图片画廊布局 **/
	public void pictureLayType() {
		// Tapping the text field collapses the image panel so the keyboard has room.
		if (imageLayout.getVisibility() == View.VISIBLE) {
			imageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// All image items share this listener, so the tapped item's index is found by comparing
		// each container child with the clicked view's parent.
		switch (v.getId()) {
			// Opens the full-screen gallery with the whole path list, starting at the tapped
			// index.
			case R.id.imgBtn_bolg_image : {
				// 查看大图
				for (int i = 0, j = imageContainer.getChildCount(); i < j; i++) {
					if (imageContainer.getChildAt(i) == v.getParent()) {
						Intent intent = new Intent();
						intent.setClass(context, TouchGalleryActivity.class);
						TouchGallerySerializable tg = new TouchGallerySerializable();
						tg.setItems(imagePaths);
						tg.setClickIndex(i);
						Bundle extras = new Bundle();
						extras.putSerializable("touchGalleryItems", tg);
						intent.putExtras(extras);
						context.startActivity(intent);
						return;
					}
				}

				break;
			}
			case R.id.cicle_follow_delete_img : {
				// 删除照片
				for (int i = 0, j = imageContainer.getChildCount(); i < j
						&& i < imageFiles.size(); i++) {
					if (imageContainer.getChildAt(i) == v.getParent()) {
						imageContainer.removeViewAt(i);
						imagePaths.remove(i);
						imageFiles.remove(i);
						updateImageCount();
						return;
					}
				}
				break;
			}
			case R.id.iv_add_pic : {
				// 显示弹出菜单
				showImageMenu();
				break;
			}
			case R.id.goback : {
				hideKeyboard();
				finish();
				break;
			}
			case R.id.post_send : {
				// The network is checked here and again in checkAndPublish, each time with its own
				// toast.
				if (!HttpRequestManager.getInstance().isNetworkAvailable((Context) this)) {
					CircleNavigator.showToast((Context) this, "");
				} else {
					checkAndPublish();
				}
				break;
			}
			case R.id.post_content : {
				pictureLayType();
				break;
			}
			// Toggles the image panel, hiding the keyboard when the panel opens.
			case R.id.tupian : {
				if (imageLayout.getVisibility() == View.GONE) {
					hideKeyboard();
					imageLayout.setVisibility(View.VISIBLE);
				} else {
					imageLayout.setVisibility(View.GONE);
				}
				break;
			}
		}

	}

	/** 关闭进度框 **/
	public void dismissProcessDialog() {
		isPublishing = false;
		hideInputMethod();
		dismissHandler.sendEmptyMessage(0);
	}

	/** 隐藏键盘 **/
	private void hideInputMethod() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View cView = getCurrentFocus();
		if (cView != null) {
			mInputMethodManager.hideSoftInputFromWindow(cView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 开始推送内容
	 */
	private void startPublish() {
		// Set before any work starts so a second tap is ignored by checkAndPublish.
		isPublishing = true;
		// Aliases the two lists: the upload task writes URLs into imagePaths, and publishPost
		// reads them through imageUrls.
		imageUrls = imagePaths;
		// A text-only post skips uploading and goes straight to publishPost.
		if (imagePaths.size() == 0) {
			showProcessDialog();
			publishPost();
		} else {

			if (filesReady) {
				showProcessDialog();
				PublishUploadTask uploadTask = new PublishUploadTask();
				uploadTask.execute(imagePaths);
			} else {
				// Without ready files nothing is sent, so the flag is reset to let the user tap
				// send again later.
				isPublishing = false; // 未发出请求，允许再次点击发布
				Toast.makeText(this, "图片还没上传完。请稍后", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 推送内容
	 */
	private void publishPost() {
		// The image list is serialized by Gson to a JSON array of strings; an empty list gives [].
		List<String> s_uploadedImgUrls = new ArrayList<String>();
		if (imageUrls != null) {
			for (String imgUrl : imageUrls) {
				if (imgUrl.contains("upaiyun.com")) {
					s_uploadedImgUrls.add(imgUrl);
				} else {
					s_uploadedImgUrls.add(imgUrl);
				}
			}
		}
		Gson gson = new Gson();
		String s_images = gson.toJson(s_uploadedImgUrls);
		if (publishType == PUBLISH_TYPE_M_NEW
				|| publishType == PUBLISH_TYPE_M_EDIT) {
		} else if (publishType == PUBLISH_TYPE_C_NEW) {
		}
		// Request id 15903 is the one onHttpResponse and onHttpError react to.
		PublishRequest.send(15903, this, starId, starName, starLogo, postContent,
				s_images);
	}

	/**
	 * 显示进度条
	 */
	public void showProcessDialog() {

		// The dialog is created once, cannot be cancelled by back or by an outside touch, and is
		// re-shown on later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} else {
			progressDialog.show();
		}
	}

	/**
	 * 检查内容
	 */
	private void checkAndPublish() {
		// Steps run in order: no publish in flight, network available, text read into postContent,
		// user logged in, input valid. Any failing step stops the send.
		if (!isPublishing) {
			if (!HttpRequestManager.getInstance().isNetworkAvailable((Context) this)) {
				CircleNavigator.showToast((Context) this, R.string.networkerror);
			} else {
				postContent = contentInput.getText().toString();

				if (!LoginUtils.isLogin()) {
					// When not logged in, the login screen opens and nothing is sent; the user
					// must tap send again afterwards.
					LoginUtils.toLogin(this, true);
				} else {
					if (validateInput()) {
						startPublish();
					}
				}
			}
		}
	}

	/**
	 * 验证内容
	 * 
	 * @return boolean
	 */
	private boolean validateInput() {
		// More than 20000 characters is rejected. Empty text is accepted only with at least one
		// image, so empty text with 2 images is valid.
		boolean valid = false;
		if (postContent.length() > 20000) {
			showToast(R.string.self_bolg_content_count_long_20000);
		} else if (StringUtils.isEmpty((Object) postContent) && (imagePaths == null || imagePaths.size() == 0)) {
			showToast(R.string.self_content_input);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Toast提示
	 * 
	 * @param resId
	 *            提示消息
	 */
	public void showToast(int resId) {
		ToastHelper.makeText(this, getResources().getString(resId), 0).show();
	}

	/**
	 * 关闭输入软键盘
	 */
	public void hideKeyboard() {
		// Uses the content field's window token, so the keyboard is hidden even when focus is
		// elsewhere.
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(contentInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 根据屏幕宽度缩放并压缩图片
	private Bitmap loadScaledBitmap(String filePath) {
		// The screen width squared is passed as the size argument, for example 1080 gives 1166400.
		// The result is then re-encoded as JPEG at quality 60 in memory and decoded again, and the
		// first bitmap is recycled. Returns null when decoding fails.
		int picTerminal = MainApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
		Bitmap bm = ImageUtils.decodeBitmap(filePath, picTerminal
				* picTerminal);
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = null;
		if (bm != null) {

			bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);

			byte[] bytes = baos.toByteArray();

			ByteArrayInputStream bas = new ByteArrayInputStream(bytes);

			bm.recycle();
			bitmap = BitmapFactory.decodeStream(bas);
		}
		return bitmap;
	}

	/**
	 * Created in addImagePath on the main thread, so its Handler posts the result back there,
	 * where imagePaths and imageFiles are changed.
	 */
	class ImageFileSaver {
		private Handler handler = new Handler();

		public void saveImageFiles(final List<String> path) {
			// Works on a snapshot so the user can add, delete or reorder images while compression
			// runs.
			final List<String> paths = new ArrayList<String>(path); // 开始时的图片: 压缩期间用户仍可增删、换位
			new Thread() {
				public void run() {
					filesReady = false;
					Bitmap bitmap;
					final List<File> fileList = new ArrayList<File>();
					for (String string : paths) {
						if (string.toLowerCase().contains("!android")) {
							bitmap = ImageUtils.loadBitmapFromPath(string);
						} else {
							bitmap = ImageUtils.compressBitmap(string); // 新加的图片缩小并按拍照方向转正
						}
						// File names are bimg plus the current milliseconds plus a random 0–99; a
						// failed save adds null, which uploadImages skips.
						File file = saveBitmapToFile(bitmap, "bimg"
								+ System.currentTimeMillis()
								+ (int) (Math.random() * 100));
						fileList.add(file);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 压缩期间图片有删除或换位: 按现在的顺序取文件; 其后新加的图片由其后的线程压缩
							if (!paths.containsAll(imagePaths)) {
								return;
							}
							imageFiles.clear();
							for (String string : imagePaths) {
								imageFiles.add(fileList.get(paths.indexOf(string)));
							}
							filesReady = true;
						}
					});
				}
			}.start();
		}
	}

	// 加载本地图片并写入缓存的异步任务
	class ImageLoadTask extends AsyncTask<String, Boolean, Bitmap> {
		private String sourcePath = ""; // 源文件路徑
		private String cachePath = ""; // 图像缓存路径
		private final WeakReference<ImageView> imageRef;

		public ImageLoadTask(ImageView imageView) {
			imageRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		protected Bitmap loadBitmap(String... params) {
			sourcePath = params[0];
			cachePath = new File(ImageUtils.getCacheDir(),
					System.currentTimeMillis() + "blog_image") // 缓存文件
					.getAbsolutePath();

			Bitmap bitmap = loadScaledBitmap(sourcePath);
			if (bitmap != null) {
				ImageUtils.saveBitmap(bitmap, cachePath);
			} else {
				// When decoding fails, the tag falls back to the source path; the tag is set even
				// when no bitmap is shown.
				cachePath = sourcePath;
			}
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			if (imageRef != null) {
				ImageView imageView = imageRef.get();
				if (imageView != null) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					imageView.setTag(cachePath);
				}
			}
		}
	}

	// 拖拽图片
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class ItemDragShadow extends View.DragShadowBuilder {
		private final WeakReference<View> viewRef;

		public ItemDragShadow(View view) {
			super(view);
			viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(1.2f, 1.2f);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			View view = viewRef.get();
			if (view != null) {
				shadowSize.set((int) (view.getWidth() * 1.2f),
						(int) (view.getHeight() * 1.2f));
				shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
			}
		}
	}

	/**
	 * Only long press starts an action. onDown returns false, so the touch listener does not
	 * consume the down event and the ImageView's own click handling still runs.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class ImageGestureListener
			extends
				GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipData data = ClipData.newPlainText("", "");
				// Drags the whole item view and passes it as local state, which ACTION_DROP uses
				// to find the source index.
				ItemDragShadow shadowBuilder = new ItemDragShadow(touchedView);
				touchedView.startDrag(data, shadowBuilder, touchedView, 0);
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	}

	private View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Records the item before the gesture detector runs, so onLongPress drags the item
			// that was touched.
			touchedView = (View) v.getParent();
			return gestureDetector.onTouchEvent(event);
		}
	};

	@SuppressLint("NewApi")
	private View.OnDragListener imageDragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED : {
					touchedView.setAlpha(0);
					break;
				}
				case DragEvent.ACTION_DRAG_ENTERED : {
					v.setAlpha(0.5f);
					break;
				}
				case DragEvent.ACTION_DRAG_EXITED : {
					v.setAlpha(1.0f);
					break;
				}
				case DragEvent.ACTION_DROP : {
					// The target index comes from the dropped-on view's parent and the source
					// index from the local state. Moving from 0 to 2 in [a,b,c] removes a and
					// inserts it at 2, giving [b,c,a], in the views and the paths alike.
					int starPos = 0;
					int endPos = 0;
					View startView = (View) event.getLocalState();
					for (int i = 0, j = imageContainer.getChildCount(); i < j; i++) {
						if (imageContainer.getChildAt(i) == v.getParent()) {
							endPos = i;
							for (int x = 0, y = imageContainer.getChildCount(); x < y; x++) {
								if (imageContainer.getChildAt(x) == startView) {
									starPos = x;
									Log.e("ACTION_DROP", "" + starPos);
								}
							}
							Log.e("ACTION_DROP", "" + endPos);
							imageContainer.removeView(startView);
							imageContainer.addView(startView, endPos);
							String imageUri = imagePaths.get(starPos);
							imagePaths.remove(starPos);
							imagePaths.add(endPos, imageUri);
							// Files are moved only when both indices exist in imageFiles;
							// otherwise a running compression thread realigns them by path when it
							// finishes.
							if (starPos < imageFiles.size() && endPos < imageFiles.size()) { // 压缩后的文件同样换位
								imageFiles.add(endPos, imageFiles.remove(starPos));
							}
							break;
						}
					}
					break;
				}
				case DragEvent.ACTION_DRAG_ENDED : {
					v.setAlpha(1.0f);
					touchedView.setAlpha(1.0f);
					break;
				}
				default :
					break;
			}
			return true;
		}
	};

	/**
	 * Dismisses only a showing dialog of an activity that is not finishing.
	 */
	private Handler dismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0 : {
					if (progressDialog != null && progressDialog.isShowing()) {
						if (GCTVPublishActivity.this != null
								&& !GCTVPublishActivity.this.isFinishing()) {
							progressDialog.dismiss();
						}
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyboard();
		imageLayout.setVisibility(View.GONE);
	}

	/**
	 * Creates an empty MediaStore entry for the camera app to fill. Request code 2 is matched in
	 * onActivityResult. A missing camera app and a failed insert each show their own toast, and
	 * any exception shows the insert-failure toast.
	 */
	private void openCamera() {
		try {
			captureUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			if (captureUri != null) {
				Intent i = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

				if (DeviceUtils.isIntentAvailable(this, i)) {
					startActivityForResult(i, 2);
				} else {
					ToastHelper.makeText(this,
							getString(R.string.dont_have_camera_app),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastHelper.makeText(this,
						getString(R.string.cant_insert_album),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			ToastHelper.makeText(this, getString(R.string.cant_insert_album),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives imagePaths itself, so replacing entries in pendingUrls replaces the paths shown and
	 * later serialized.
	 */
	class PublishUploadTask
			extends
				ZSAsyncTask<List<String>, Void, Boolean> {
		private List<String> pendingUrls = null;
		ImageUploader uploader;

		@Override
		protected void onPreExecute() {
			uploader = new ImageUploader();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(List<String>... params) {
			pendingUrls = params[0];
			Boolean success = false;
			if (pendingUrls != null) {
				// Success is judged by what ended up in the list, not by how many uploads were
				// attempted.
				uploadImages(uploader);
				success = allUploaded();
			} else {
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the post request is sent and the progress dialog stays up until its
			// response; on failure the dialog closes and a toast is shown.
			if (result) {
				publishPost();
			} else {
				dismissProcessDialog();
				CircleNavigator.showToast((Context) GCTVPublishActivity.this, "");
			}
			isPublishing = false;
			super.onPostExecute(result);
		}

		private void uploadImages(ImageUploader imageUploader) {
			Log.e("priritor3.5", "upload image...");
			// Index i of imageFiles is written to index i of pendingUrls, so this relies on both
			// lists being aligned. Null or unreadable files keep their original path.
			for (int i = 0; i < imageFiles.size(); i++) {
				File f = imageFiles.get(i);
				if (f != null && f.canRead()) {
					String url = null;
					if (!(f.getAbsolutePath().toLowerCase()
							.contains("http:"))) {
						url = imageUploader.uploadFile(f);
					}
					if (StringUtils.isEmpty((Object) url)) {
						// 有一张上传失败就停止
						return;
					}
					pendingUrls.set(i, url);
				}
			}
		}

		private boolean allUploaded() {
			boolean result = false;
			if (pendingUrls != null) {
				boolean uploaded = true;
				for (String str : pendingUrls) {
					if (!(str.toLowerCase().contains("http:"))) {
						uploaded = false;
						break;
					}
				}
				if (uploaded) {
					result = true;
				}
			}

			return result;
		}
	}

	class ImageUploader {
		/**
		 * Uploads under a fresh object key and returns the file URL only when a non-empty eTag
		 * comes back; returns null on an empty eTag or any exception.
		 */
		public String uploadFile(File file) {
			try {
				String tmpFileName = UpyunConfig.createObjectKey(MainApplication
						.getInstance());
				String eTag = UpyunUploader.upload(file,
						UpyunConfig.getBucket(), tmpFileName,
						UpyunConfig.getApiKey());
				if (!StringUtils.isEmpty((Object) eTag)) {
					String url = UpyunUploader.getFileUrl(
							UpyunConfig.getBucket(), tmpFileName,
							UpyunConfig.getApiKey());
					return url;
				}
			} catch (Exception e) {
				// skip;
			}
			return null;
		}
	}
}
