/*
 * Composes a new post or reply, or edits one, in a circle: it collects a title, content, up to
 * nine images, mentioned members, an optional tag and an anonymous flag, then sends a publish
 * request. onCreate reads the intent extras and requests the tag list (id 19020). Each batch of
 * picked images goes to refreshImageViews for thumbnails and to ImageSaver, which compresses the
 * images on a background thread into imageFiles and then sets imagesUploaded. A send click runs
 * checkBeforePublish, validateInput, an optional TagSelectDialog and submitAfterCheck; with
 * images, UploadTask uploads each compressed file and writes its remote URL back into imagePaths
 * before submitPost sends request 19009. savePostsInfoSuccess handles that response, returns the
 * post with result code 1792 or opens the new post's detail, and finishes.
 */
package com.priritor.platform.activity;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.model.InterestTag;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.ImageLoader;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import app.upload.UpyunClient;
import du.UpyunException;
import upload.UpyunUploader;

import circle.adapter.SelectedMemberAdapter;

import stats.CircleEventTracker;

import emoji.EmojiParser;

import requests.InterestTagsRequest;
import requests.PublishPostRequest;

import http.HttpRequest;
import http.HttpRequestManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发微博 回帖 修改帖子
 */

public class Toc_PostActivity extends BaseActivity implements OnClickListener {
	/**
	 * Replaced in onCreate by the interest_id extra, which is 0 when absent, so this initial value
	 * only holds before onCreate runs.
	 */
	private long interestId = 143l;// 圈子id
	/**
	 * One of the PUBLISH_TYPE_* constants from the publish_type extra; 0 when absent, which
	 * savePostsInfoSuccess handles in its final branch.
	 */
	private int publishType;// 帖子类型
	/**
	 * Parent item view of the thumbnail touched last, set by imageTouchListener; the long press
	 * drags this view and the drag listener hides and restores it.
	 */
	private View dragView;// 拖动图片所用
	private boolean uploadPending = false;

	private String title;// 发帖主题
	private String content;// 发帖内容
	private String userId;

	/**
	 * Sent with the tag list request and passed on to the blog detail screen after a new post.
	 */
	private String srpId;// 后面用到
	private String keyword;// 查询关键字 后面用到
	private String tagId;
	private String memberIds;
	/**
	 * 0 or 1, toggled by the anonymous button and sent as is with the publish request.
	 */
	private int anonymous;// 匿名
	/**
	 * Guards against double submission: checkBeforePublish returns early while it is true; the
	 * response, error, upload-finish and still-compressing paths set it back to false.
	 */
	private boolean publishing;// 发帖时

	private boolean fromListPublish;

	public static final int PUBLISH_TYPE_M_NEW = 1;// 发新微博
	public static final int PUBLISH_TYPE_M_EDIT = 2;// 编辑微博
	public static final int PUBLISH_TYPE_C_NEW = 3;// 回评
	public static final int PUBLISH_TYPE_C_EDIT = 4;// 编辑回评

	/**
	 * Once this many images are chosen, updateImageCountText hides the add-picture button.
	 */
	public static final int MAX_PICTURE_NUM = 9;

	private String nickName;

	private InterestTag selectedTag;

	private ImageButton goBackButton;// 后退按钮

	private Button sendButton;// 发送按钮

	EditText titleEdit;// 标题输入

	EditText contentEdit;// 内容输入

	ImageView anonymousCheck;// 匿名按钮

	TextView anonymousOffLabel;

	private List<InterestTag> interestTags;

	private HorizontalListView friendListView;// 提到的朋友

	private SelectedMemberAdapter friendAdapter;

	private LinearLayout imageContainer;// 图片容器

	private TextView imageNumView;

	ImageView imageView;

	ImageView attrButton;// 提到好友按钮

	TextView imageCountView;

	TextView attrCountView;

	RelativeLayout imageLayout; // 图片容器

	private ImageView addPicView;

	/**
	 * Post passed in the "posts" extra; in the edit types its fields prefill the form and its blog
	 * id is resent, and for a new reply its mblog id names the post being answered.
	 */
	private Posts editPost;// 要编辑的帖子

	/**
	 * Filled by submitPost from the form and the server ids, then returned to the caller by
	 * savePostsInfoSuccess.
	 */
	private Posts publishPost;

	private ArrayList<CircleMemberItem> selectedMembers;// 发帖子时候要提到的用户

	/**
	 * Thumbnail order; each entry is a local file path or a remote URL containing "!android".
	 * After UploadTask runs, this same list holds the uploaded URLs.
	 */
	private List<String> imagePaths;// 图片路径集合

	/**
	 * Set to the same list object as imagePaths in submitAfterCheck, so submitPost reads the URLs
	 * UploadTask wrote there.
	 */
	private List<String> uploadedPaths;

	/**
	 * MediaStore row created in launchCamera for the camera to write into; read back in
	 * onActivityResult under request code 2.
	 */
	private Uri cameraUri;

	private ProgressDialog progressDialog;// 发帖子时候请求网络的dialog

	private LayoutInflater inflater;

	/**
	 * Once ImageSaver finishes, entry i is the compressed JPEG for imagePaths entry i. Delete and
	 * drag keep the two lists in step, and UploadTask relies on that alignment.
	 */
	private List<File> imageFiles = new ArrayList<File>(); // 压缩后的文件以及地址

	private ViewGroup imageMenuView, textWarningView;// 弹窗视图

	private Dialog imageMenuDialog, textWarningDialog;// 弹窗对象

	private GestureDetector gestureDetector;
	private Context appContext;

	/**
	 * Lets afterTextChanged restyle the send button only when the content goes from empty to
	 * non-empty, not on every keystroke.
	 */
	private Boolean sendEnabled = true;// 发送状态判断  true为空 false为不空

	/**
	 * Despite the name, marks that ImageSaver has finished compressing the current images;
	 * submitAfterCheck refuses to start the upload until it is true.
	 */
	private Boolean imagesUploaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_post);
		Intent intent = getIntent();
		editPost = (Posts) intent.getSerializableExtra("posts");
		srpId = intent.getStringExtra("");
		keyword = intent.getStringExtra("");
		interestTags = new ArrayList<InterestTag>();
		interestId = intent.getLongExtra("interest_id", 0l);
		publishType = intent.getIntExtra("publish_type", 0);
		nickName = getIntent().getStringExtra("nickName");
		fromListPublish = intent.getBooleanExtra("is_from_list_publish", false);
		tagId = intent.getStringExtra("tag_id");
		uploadedPaths = new ArrayList<String>();
		publishPost = new Posts();
		userId = UserManager.getInstance().getUserId();
		// The tag list is requested before any view exists; the response arrives later in
		// getInterestTagsSuccess under the same id 19020.
		InterestTagsRequest.send(19020, this, srpId);

		// A preset tag id becomes a placeholder tag holding only the id. getInterestTagsSuccess
		// fills in its name later, and a non-null tagId makes checkBeforePublish skip the tag
		// choice.
		if (tagId != null) {
			if (selectedTag == null) {
				selectedTag = new InterestTag();
			}
			selectedTag.setId(tagId);
		}
		appContext = mContext;
		// initData must run first: initView binds friendAdapter to the list view and may call
		// addImagePath, which appends to imagePaths.
		initData();
		initView();
	}

	public void initData() {
		selectedMembers = new ArrayList<CircleMemberItem>();

		imagePaths = new ArrayList<String>();

		friendAdapter = new SelectedMemberAdapter(this, selectedMembers);
	};

	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		// 19009 is the publish request and 19020 the tag list; a publish failure also closes the
		// progress dialog and clears publishing through dismissProcessDialog.
		switch (request.getRequestId()) {
		case 19009:
			CircleNavigator.showToast(this, "");
			dismissProcessDialog();
			break;
		case 19020:
			CircleNavigator.showToast(this, "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		switch (_request.getRequestId()) {
		case 19009:
			savePostsInfoSuccess((HttpResponse) _request.getResponse());
			Log.e("liucheng", "onHttpResponseonHttpResponseonHttpResponse");
			break;
		case 19020:
			getInterestTagsSuccess((HttpResponse) _request.getResponse());
			break;
		default:
			break;
		}
	}

	/**
	 * Converts the just-published post into a list item for the result screen. The user id comes
	 * from the current user rather than the post, and the prime and top flags start at 0 for a
	 * fresh post.
	 */
	private CircleResponseResultItem buildResultItem(Posts mainPosts) {

		CircleResponseResultItem item = new CircleResponseResultItem();
		item.setBlog_id(mainPosts.getBlog_id());
		item.setNickname(mainPosts.getNickname());
		item.setUser_image(mainPosts.getImage_url());
		item.setTitle(mainPosts.getTitle());
		item.setBrief(mainPosts.getContent());
		item.setCreate_time(mainPosts.getCreate_time());
		item.setInterest_id(this.interestId);
		item.setImages(mainPosts.getImages());
		item.setUser_id(Long.valueOf(UserManager.getInstance().getUserId()));
		item.setIs_prime(0);
		item.setTop_status(0);
		return item;
	}

	/**
	 * A "state" of 1 means success: each publish type returns its own data and the activity
	 * finishes. Any other state shows a message, with a separate case when "is_bantalk" is
	 * present, and leaves the form open so the user can send again.
	 */
	public void savePostsInfoSuccess(HttpResponse res) {
		// 请求结束，允许再次发布
		publishing = false;

		int state = res.getJsonObject().get("state").getAsInt();

		dismissProcessDialog();

		if (state == 1) {
			CircleNavigator.showToast(this, "");
			// 发新爆料
			if (publishType == PUBLISH_TYPE_M_NEW) {
				// A new top-level post gets its blog id and reward points from the server; both
				// are passed to the detail screen it opens.
				long blog_id = res.getJsonObject().get("blog_id").getAsLong();

				publishPost.setBlog_id(blog_id);
				// 统计代码
				CircleEventTracker.trackPublish(this, interestId + ".",
						"",
						publishPost.getTitle(), blog_id + "");
				CircleResponseResultItem item = buildResultItem(publishPost);

				int point = res.getJsonObject().get("point").getAsInt();
				SearchResultItem item1 = new SearchResultItem();
				item1.setInterest_id((item.getInterest_id()));
				item1.keyword_$eq(keyword);
				item1.srpId_$eq(srpId);
				item1.setBlog_id((blog_id));

				// selectedTag is null when no tag was preset and none was chosen, for example when
				// the tag list came back empty.
				if (selectedTag == null) {
					LoginUtils.openBlogDetail(this, item1, point, "",
							"", true);
				} else {
					LoginUtils.openBlogDetail(this, item1, point, selectedTag.getId(),
							selectedTag.getTag_name(), true);
				}

			} else if (publishType == PUBLISH_TYPE_M_EDIT) {// 编辑爆料
				// An edit reuses the launching intent, so the caller gets its own extras back
				// together with the edited post and the members.
				Intent data = getIntent();
				publishPost.setSelMembers(selectedMembers);
				data.putExtra("publishPosts", publishPost);
				data.putExtra("publish_type", publishType);
				setResult(1792, data);

			} else if (publishType == PUBLISH_TYPE_C_NEW) {// 回帖
				long blog_id = res.getJsonObject().get("blog_id").getAsLong();
				publishPost.setBlog_id(blog_id);
				// 统计代码
				CircleEventTracker.trackPublish(this, interestId + ".",
						"",
						editPost.getBlog_id() + "");

				// A fresh reply starts with a like count of "0", since the response carries no
				// count.
				publishPost.setGood_num("0");
				Intent data = new Intent();
				data.putExtra("publishPosts", publishPost);
				data.putExtra("publish_type", publishType);

				if (fromListPublish) {

				}

				setResult(1792, data);

			} else if (publishType == PUBLISH_TYPE_C_EDIT) {
				Intent data = new Intent();
				// The praise state and like count are not part of the publish response, so they
				// are copied from the post being edited.
				publishPost.setHas_praised(editPost.isHas_praised());
				publishPost.setGood_num(editPost.getGood_num());
				data.putExtra("publishPosts", publishPost);
				data.putExtra("publish_type", publishType);
				setResult(1792, data);
			} else {
				setResult(1792, null);
			}
			finish();
		} else {
			if (res.getJsonObject().has("is_bantalk")) {
				int isBantalk = res.getJsonObject().get("is_bantalk").getAsInt();
				if (isBantalk == 1) {
					CircleNavigator.showToast(this, "");
				} else {
					CircleNavigator.showToast(this, "");
				}
			} else {
				CircleNavigator.showToast(this, "");
			}
		}
	}

	/**
	 * Parses the body as a JSON array of InterestTag through a Gson TypeToken. A null or empty
	 * list leaves interestTags as it was, so the tag dialog is then never offered.
	 */
	public void getInterestTagsSuccess(HttpResponse res) {
		Gson gson = new Gson();
		List<InterestTag> serverTags = gson.fromJson(res.getBody()
				.toString(), new TypeToken<List<InterestTag>>() {
		}.getType());

		if (serverTags == null || serverTags.size() == 0)
			return;

		interestTags.clear();
		for (int i = 0; i < serverTags.size(); i++) {
			// selectedTag cannot be null here: onCreate creates the placeholder whenever tagId is
			// non-null. This loop only copies the matching server tag's name into it.
			if (tagId != null && serverTags.get(i).getId().equals(tagId)) {
				selectedTag.setId(tagId);
				selectedTag.setTag_name(serverTags.get(i).getTag_name());
			}
		}
		// interestTags backs TagAdapter and isJustCircle, so both see the server list from this
		// point on.
		interestTags.addAll(serverTags);
	}

	public void initView() {
		goBackButton = (ImageButton) findViewById(R.id.goback);
		sendButton = (Button) findViewById(R.id.post_send);
		friendListView = (HorizontalListView) findViewById(R.id.friend_list_view);
		friendListView.setAdapter(friendAdapter);

		// 点击删除@好友（朋友）
		friendListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					View view, final int position, long id) {
				// The tapped position is checked against the list size before a confirmation
				// dialog is shown; confirming removes that member, so they are left out of
				// memberIds when sending.
				if (selectedMembers.size() > position) {// 判断是否越界
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(
							Toc_PostActivity.this).setMessage("")
							.setPositiveButton("",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											selectedMembers.remove(position);
											friendAdapter
													.notifyDataSetChanged();
											dialog.dismiss();
										}
									}).setNegativeButton("",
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

		anonymousCheck = (ImageView) findViewById(R.id.post_anonymous);
		anonymousOffLabel = (TextView) findViewById(R.id.post_anonymous_off);
		titleEdit = (EditText) findViewById(R.id.post_title);
		contentEdit = (EditText) findViewById(R.id.post_content);
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Grey style when the content is empty, red once it has text. Typing "a" then "b"
				// restyles only on the "a", because sendEnabled is false by the second keystroke.
				if (contentEdit.length() == 0) {

					sendButton.setTextColor(getResources().getColor(
							R.color.txt_bfbfbf));
					sendButton.setBackgroundResource(R.drawable.hueise_fillet);
					sendEnabled = true;
				} else {
					if (sendEnabled) {
						sendButton.setTextColor(getResources().getColor(
								R.color.txt_da4644));
						sendButton.setBackgroundResource(R.drawable.red_fillet);
						sendEnabled = false;
					}

				}
				
			}
		});
		imageLayout = (RelativeLayout) findViewById(R.id.layout_img);

		// Fed by imageTouchListener so that a long press on a thumbnail can start a drag.
		gestureDetector = new GestureDetector(appContext,
				new ImageGestureListener());

		imageNumView = (TextView) findViewById(R.id.tv_img_num);

		inflater = LayoutInflater.from(appContext);

		imageContainer = (LinearLayout) findViewById(R.id.ll_main_pic);

		imageView = (ImageView) findViewById(R.id.tupian);

		imageCountView = (TextView) findViewById(R.id.tv_img_count);

		attrButton = (ImageView) findViewById(R.id.post_attr);
		attrCountView = (TextView) findViewById(R.id.post_attr_count);

		addPicView = (ImageView) findViewById(R.id.iv_add_pic);
		addPicView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		attrButton.setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		anonymousCheck.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		goBackButton.setOnClickListener(this);

		// In edit modes the form is prefilled from editPost; without a valid blog id it returns
		// early and leaves the form blank.
		boolean isEditPost = (publishType == PUBLISH_TYPE_M_EDIT || publishType == PUBLISH_TYPE_C_EDIT);
		if (isEditPost) {
			if (editPost == null || editPost.getBlog_id() <= 0) {
				return;// 数据不正确
			}

			sendButton.setText("");

			if (StringUtils.isNotEmpty((Object) editPost.getTitle())) {
				titleEdit.setText(editPost.getTitle());
			}

			if (StringUtils.isNotEmpty((Object) editPost.getContent())) {
				// Content is shown with emoji parsed, and the cursor is placed at the raw
				// content's length.
				contentEdit.setText(EmojiParser.getInstance().parse(this,
						editPost.getContent()));
				contentEdit.setSelection(editPost.getContent().length());
			}

			// Server images go through addImagePath like new picks, so ImageSaver also produces
			// local compressed files for them.
			if (editPost.getImages() != null && editPost.getImages().size() > 0) {// 获取服务器传来的原图
				addImagePath(editPost.getImages());
			}
		}
	}

	/**
	 * 显示图片来源菜单
	 */
	private void showImageMenu() {
		// The menu view and its dialog are built on first use and reused after that.
		ensureImageMenuView();
		if (imageMenuDialog == null) {
			imageMenuDialog = showAlert(this, imageMenuView, Gravity.BOTTOM);
		} else {
			imageMenuDialog.show();
		}
	}

	public void addImagePath(List<String> picPaths) {
		// A null or empty list only shows an error toast; nothing is added or recompressed.
		if (picPaths == null || picPaths.size() == 0) {
			Toast.makeText(appContext, R.string.self_get_image_error,
					Toast.LENGTH_SHORT).show();

			return;
		}

		uploadPending = false; // 重新上传

		// Blank paths are skipped, so a camera result with no resolvable path adds nothing but
		// still triggers a rebuild.
		for (String picPath : picPaths) {
			if (!StringUtils.isEmpty((Object) picPath)) {
				imagePaths.add(picPath);
			}
		}

		refreshImageViews();

		// Every call recompresses the whole list, so imageFiles is rebuilt from scratch rather
		// than extended.
		new ImageSaver().saveImagesAsync(imagePaths);
	}

	/**
	 * Writes the bitmap as JPEG at quality 50 into the external cache directory. Any exception,
	 * including a null bitmap or a missing cache directory, makes it return null; UploadTask then
	 * skips that file and the upload reports failure.
	 */
	private File saveBitmapFile(Bitmap bitmap, String name) {
		File file;
		try {
			file = new File(this.getExternalCacheDir().getPath(), name);
			file.createNewFile();
			OutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
			os.flush();
			os.close();
		} catch (Exception e) {
			Log.e("app3.5", "Error writing bitmap", e);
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

			if (imagePaths.get(i).toLowerCase().contains("!android")) {
				// 后台传回
				ImageLoader.loader.display(imagePaths.get(i), imageView,
						ImageLoader.options);
			} else {
				new ImageLoadTask(imageView).execute(imagePaths.get(i));
			}

			imageContainer.addView(itemView);
		}

		updateImageCountText();
	}

	/**
	 * With 3 images, the add button stays visible and the label reports 3 chosen and 6 left; at 9
	 * the add button is gone.
	 */
	private void updateImageCountText() {
		int size = imagePaths.size();
		addPicView.setVisibility(size == MAX_PICTURE_NUM ? View.GONE
				: View.VISIBLE);
		imageNumView.setText(size + ""
				+ "张，还可以选" + (MAX_PICTURE_NUM - size) + "");

		chang_tupian_count();
	}

	/**
	 * 显示弹出框 图片来源
	 */
	public Dialog showAlert(Context context, ViewGroup content, int gravity) {
		// The content view is reused across dialogs, and a view can have only one parent, so it is
		// detached from any earlier dialog first.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// With bottom gravity the sheet is pinned to the screen bottom; setLayout(-1, -2) makes it
		// match the width and wrap its content height.
		lp.y = -1000;
		lp.gravity = gravity;// Gravity.BOTTOM,居屏幕底部
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		dlg.getWindow().setLayout(-1, -2);
		dlg.show();

		return dlg;
	}

	/**
	 * 当发送框文字为空时，显示警示对话框
	 */
	public void textIsNull() {
		ensureTextWarningView();
		if (textWarningDialog == null) {
			textWarningDialog = post_showAlert(this, textWarningView,
					Gravity.BOTTOM);
		} else {
			textWarningDialog.show();
		}
	}

	/**
	 * 弹窗设置位置
	 */
	public Dialog post_showAlert(Context context, ViewGroup content, int gravity) {
		// Detaches the reused view for the same reason as showAlert.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		WindowManager wm = getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		wm.getDefaultDisplay().getWidth();

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();

		// With bottom gravity, y lifts the dialog up from the bottom by half the screen height: on
		// a 1920-pixel-high display, 960 pixels. Both dimensions wrap the content.
		lp.y = height / 2;

		lp.gravity = gravity;// Gravity.BOTTOM,居屏幕底部
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		dlg.getWindow().setLayout(-2, -2);

		dlg.show();

		return dlg;
	}

	/**
	 * Builds the empty-content warning once; its OK button closes textWarningDialog, which is
	 * assigned right after this view is built and before any click can happen.
	 */
	private void ensureTextWarningView() {
		if (textWarningView == null) {
			textWarningView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.toc_post_dialog, null, false);
			Button ok_btn = (Button) textWarningView
					.findViewById(R.id.ok_btn);
			ok_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					textWarningDialog.dismiss();

				}
			});
		}
	}

	/**
	 * Builds the image-source sheet once: album, camera and cancel each close the sheet first.
	 */
	private void ensureImageMenuView() {
		if (imageMenuView == null) {
			imageMenuView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.circle_follow_add_img_menu, null, false);
			TextView textView_xiangce = (TextView) imageMenuView
					.findViewById(R.id.textView_xiangce);
			TextView textView_photo = (TextView) imageMenuView
					.findViewById(R.id.textView_photo);
			TextView textView_cancel = (TextView) imageMenuView
					.findViewById(R.id.textView_cancel);
			textView_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
				}
			});
			textView_xiangce.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
					// The picker gets the current image count; its result comes back with result
					// code 0x200.
					LoginUtils.openImagePicker(
							Toc_PostActivity.this, imagePaths.size());
				}
			});
			textView_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
					launchCamera();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the camera started in launchCamera. The photo's path is read from the
		// MediaStore URI and appended like any other pick.
		if (requestCode == 2 && resultCode != RESULT_CANCELED) { // 拍照返回
			if (cameraUri != null) {
				String picPath = DeviceUtils.getPathFromUri(cameraUri, this);
				int degree = 0;
				if (!StringUtils.isEmpty((Object) picPath)) {
					degree = ImageUtils.readPictureDegree(picPath);
				}
				Matrix matrix = new Matrix();
				if (degree != 0)
					matrix.preRotate(degree);

				ArrayList<String> list = new ArrayList<String>();
				list.add(picPath);

				addImagePath(list);
			} else {
				Toast.makeText(this, R.string.self_get_image_error,
						Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == 0x200) {// 相机、相册发新微博的时候 选中图片回调

			List<String> list = data.getStringArrayListExtra("imgseldata");
			addImagePath(list);
		} else if (resultCode == 0x700) {// 提到TA
			if (data == null)
				return;

			// The member-select result replaces the whole selection, shows or hides the friend
			// row, and updates the count badge.
			selectedMembers.clear();
			ArrayList<CircleMemberItem> list = (ArrayList<CircleMemberItem>) data
					.getSerializableExtra("selMembers");
			if (list == null || list.size() <= 0) {
				findView(R.id.layout_friend)
						.setVisibility(View.GONE);
				findView(R.id.view_friend_divider)
						.setVisibility(View.GONE);
				friendAdapter.notifyDataSetChanged();

			} else {
				findView(R.id.layout_friend)
						.setVisibility(View.VISIBLE);
				findView(R.id.view_friend_divider)
						.setVisibility(View.VISIBLE);
				selectedMembers.addAll((ArrayList<CircleMemberItem>) data
						.getSerializableExtra("selMembers"));
				friendAdapter.notifyDataSetChanged();
			}
			change_Post_Attr_count();

		}
	}

	/**
	 * The image count badge is INVISIBLE rather than GONE at 0, so it keeps its place in the
	 * layout.
	 */
	public void chang_tupian_count() {
		if (imagePaths.size() == 0) {
			imageCountView.setVisibility(View.INVISIBLE);
		} else {
			imageCountView.setText(imagePaths.size() + "");
			imageCountView.setVisibility(View.VISIBLE);
		}
	}

	public void change_Post_Attr_count() {
		if (selectedMembers.size() == 0) {
			attrCountView.setVisibility(View.INVISIBLE);
		} else {
			attrCountView.setText(selectedMembers.size() + "");
			attrCountView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collapses the image panel when the title or content field is tapped.
	 */
	public void pictureLayType() {
		if (imageLayout.getVisibility() == View.VISIBLE) {
			imageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback: // 后退
			hideKeyboard(); // 隐藏软件盘
			Toc_PostActivity.this.finish();// 发布Activity finish掉
			break;

		case R.id.post_send: // 发送

			// Empty content shows the warning dialog; otherwise the network is checked here and
			// again inside checkBeforePublish.
			if (contentEdit.getText().toString().equals("")
					|| contentEdit.getText() == null) {

				textIsNull();
				
			} else {
				boolean isNet = HttpRequestManager.getInstance().isNetworkAvailable(this);
				if (!isNet) {
					CircleNavigator.showToast(this, "");
					return;
				}
				checkBeforePublish();// 检查发帖 是否真实有效
			}
			break;

		case R.id.tupian:// 点击图片
			// Opening the image panel also hides the keyboard, so the panel is not covered.
			if (imageLayout.getVisibility() == View.GONE) {

				hideKeyboard();
				imageLayout.setVisibility(View.VISIBLE);

			} else {
				imageLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.post_anonymous:// 匿名
			// The visible "off" label stands for anonymous = 1, so its visibility is the toggle's
			// state.
			if (anonymousOffLabel.getVisibility() == View.VISIBLE) {
				anonymous = 0;
				anonymousOffLabel.setVisibility(View.INVISIBLE);
			} else {
				anonymous = 1;
				anonymousOffLabel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.post_title:
			pictureLayType();
			break;
		case R.id.post_content:// 内容回收图片布局
			pictureLayType();

			break;
		case R.id.iv_add_pic:
			showImageMenu();
			break;

		case R.id.post_attr:// 提到（选择朋友）
			CircleNavigator.openMemberSelect(this,
					interestId, selectedMembers);

			break;

		// The delete icon's parent is matched against the container children to find its index.
		// That index is removed from the container, imagePaths and imageFiles together; nothing
		// happens until ImageSaver has filled imageFiles up to that index.
		case R.id.cicle_follow_delete_img:// 图片容器中删除图片的按钮
			final int j = imageContainer.getChildCount();
			for (int i = 0; i < j; i++) {
				if (i < imageFiles.size()
						&& imageContainer.getChildAt(i) == v.getParent()) {
					imageContainer.removeViewAt(i);
					imagePaths.remove(i);
					imageFiles.remove(i); // 文件数组中删除
					updateImageCountText();
					break;
				}
			}

			break;
		// Opens the full-screen gallery with every path, starting at the tapped thumbnail's index.
		case R.id.imgBtn_bolg_image:

			final int jy = imageContainer.getChildCount();

			for (int i = 0; i < jy; i++) {
				if (imageContainer.getChildAt(i) == v.getParent()) {
					Intent intent = new Intent();
					intent.setClass(appContext, TouchGalleryActivity.class);
					TouchGallerySerializable tg = new TouchGallerySerializable();

					tg.setItems(imagePaths);
					tg.setClickIndex(i);
					Bundle extras = new Bundle();
					extras.putSerializable("touchGalleryItems", tg);
					intent.putExtras(extras);
					appContext.startActivity(intent);
					break;
				}
			}

			break;
		}
	}

	/**
	 * Millisecond timestamp used for unique upload file names.
	 */
	private String currentTimeString() {
		long l = System.currentTimeMillis();
		return String.valueOf(l);
	}

	/**
	 * 发布失败或发布成功后 关闭dialog
	 */
	public void dismissProcessDialog() {
		publishing = false;
		hideInputMethod();
		handler.sendEmptyMessage(0);
	}


	private void hideInputMethod() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View cView = getCurrentFocus();
		if (cView != null) {
			mInputMethodManager.hideSoftInputFromWindow(cView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Without images it submits at once. With images it waits until ImageSaver has produced
	 * imageFiles; until then it resets publishing and asks the user to try again.
	 */
	private void submitAfterCheck() {
		// 禁止重复点击网络请求
		publishing = true;
		uploadedPaths = imagePaths;// 引用图片链接的集合
		if (imagePaths.size() == 0) {
			showProcessDialog();// 发布中

			submitPost();

		} else {

			if (imagesUploaded) {
				showProcessDialog();
				UploadTask uploadTask = new UploadTask();
				uploadTask.execute(imagePaths);
			} else {
				// 未发出请求，允许再次点击发布
				publishing = false;
				Toast.makeText(this, "图片还没上传完。请稍后", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Every URL is kept as is, whichever branch it takes; the list is serialized to a JSON array
	 * for the request and also stored on publishPost.
	 */
	private void submitPost() {
		List<String> s_uploadedImgUrls = new ArrayList<String>();
		if (uploadedPaths != null) {
			for (String imgUrl : uploadedPaths) {
				if (imgUrl.contains("upaiyun.com")) {
					s_uploadedImgUrls.add(imgUrl);
				} else {
					s_uploadedImgUrls.add(imgUrl);
				}
			}
		}
		String s_images = new Gson().toJson(s_uploadedImgUrls);

		// How the ids come out per type: M_NEW sends blog 0 and mblog 0; M_EDIT sends the edited
		// blog id and its mblog id; C_NEW sends the parent's mblog id with blog 0; C_EDIT sends
		// the edited blog id with mblog 0.
		long blog_id = 0;
		long mblog_id = 0;
		if (editPost == null)// 为null发新爆料
			blog_id = 0;
		else
			blog_id = editPost.getBlog_id();// 编辑爆料或爆料评论

		if (publishType == PUBLISH_TYPE_M_EDIT
				|| publishType == PUBLISH_TYPE_C_NEW)// 为发新爆料评论准备
			mblog_id = editPost.getMblog_id();

		if (publishType == PUBLISH_TYPE_C_NEW)// 为了回帖的时候是0 这个参数就不传值
			blog_id = 0;

		// Comma-joined user ids: members 12 and 34 give "12,34"; no members gives an empty string.
		memberIds = "";
		if (selectedMembers != null && selectedMembers.size() > 0)
			for (CircleMemberItem item : selectedMembers) {
				if ("".equals(memberIds)) {
					memberIds += item.getUser_id();
				} else {
					memberIds += "," + item.getUser_id();
				}
			}

		// A positive blog id means an edit, so author fields come from the post being edited;
		// otherwise the current user is the author.
		if (blog_id > 0) {
			// 编辑微博或编辑回评
			editPost.getUser_id();
			publishPost.setUser_id(editPost.getUser_id());
			publishPost.setImage_url(editPost.getImage_url());
			publishPost.setNickname(editPost.getNickname());
			publishPost.setIs_mblog(editPost.getIs_mblog());
		} else {
			long user_id = Long.valueOf(UserManager.getInstance().getUserId());
			publishPost.setUser_id(user_id);
		}

		publishPost.setMblog_id((mblog_id));
		publishPost.setBlog_id((blog_id));

		// New posts and replies get the current time in milliseconds; edits keep the original time
		// and floor number.
		if (publishType == PUBLISH_TYPE_M_NEW
				|| publishType == PUBLISH_TYPE_C_NEW) {
			publishPost.setCreate_time("" + System.currentTimeMillis());

		} else {
			if (editPost != null) {
				publishPost.setCreate_time(editPost.getCreate_time());
				publishPost.setFloor_num(editPost.getFloor_num());
			}
		}

		publishPost.setImages(s_uploadedImgUrls);
		publishPost.setTitle(title);
		publishPost.setContent(content);
		String id = "";
		if (selectedTag != null) {
			id = selectedTag.getId();
		}
		// Id 19009 routes the response to savePostsInfoSuccess; the tag id is empty when no tag
		// was selected.
		PublishPostRequest.send(
				19009,
				this, mblog_id, blog_id, interestId, title, content, s_images,
				memberIds, id, anonymous);
	}

	/**
	 * Built once and not cancelable, so the user cannot dismiss it during the request; later calls
	 * just show it again.
	 */
	public void showProcessDialog() {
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
	 * The checks run in order: double-submit guard, network, reading the fields, login,
	 * validation, then tag choice. A new top-level post with a tag list and no preset tag needs a
	 * tag: a single tag is taken as is, and several open TagSelectDialog, whose OK button
	 * continues with submitAfterCheck.
	 */
	private void checkBeforePublish() {// 发帖时执行
		if (publishing) {
			return;
		}

		Log.e("liucheng", "senClick111111111111");
		if (!HttpRequestManager.getInstance().isNetworkAvailable(this)) {
			CircleNavigator.showToast(this, R.string.networkerror);
			return;
		}
		Log.e("liucheng", "senClick222222222222");
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();

		if (!LoginUtils.isLogin()) {
			LoginUtils.gotoLogin(this, true);
			return;
		}
		Log.e("liucheng", "senClick33333333333");

		if (validateInput()) {
			if (publishType == PUBLISH_TYPE_M_NEW && interestTags.size() > 0
					&& tagId == null) {
				if (isJustCircle()) {
					selectedTag = interestTags.get(0);
					submitAfterCheck();
				} else {
					new TagSelectDialog(this).show();
				}
			} else {
				submitAfterCheck();
			}
		}
	}

	/**
	 * 
	 * @return 如果只是这个圈子 不选择标签可以发微博 直接返回true
	 */
	private boolean isJustCircle() {
		boolean isJustCircle = false;
		if (interestTags != null && (interestTags.size() == 1)) {
			isJustCircle = true;

		}
		return isJustCircle;
	}

	/**
	 * The rules run in order, and only the first failure shows its message: title over 32
	 * characters, content blank after trimming, content over 20000 characters, then everything
	 * empty. It returns true only when none of them apply.
	 */
	private boolean validateInput() {
		if (title.length() > 32) {
			showToast(R.string.self_bolg_title_count_long);
		} else if (content == null || content.trim().length() == 0) {
			textIsNull();
		} else if (content.length() > 20000) {
			showToast(R.string.self_bolg_content_count_long_20000);
		} else if (StringUtils.isEmpty((Object) title) && StringUtils.isEmpty((Object) content)
				&& (imagePaths == null || imagePaths.size() == 0)) {
			showToast(R.string.self_content_input);
		} else {
			return true;
		}
		return false;
	}

	
	/**
	 * 显示toast
	 */
	public void showToast(int i) {

		ToastHelper.makeText(this, getResources().getString(i),
				Toast.LENGTH_SHORT)
				.show();
	}


	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Uses contentEdit's window token, so it works whichever view has focus; onDestroy calls
		// it too.
		InputMethodManager im = (InputMethodManager) appContext
				.getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(contentEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The decode target is the screen width squared in pixels, so a 1080-pixel-wide screen asks
	 * for about 1,166,400 pixels. The result is re-encoded as JPEG at quality 60 and decoded
	 * again, and the first bitmap is recycled. It returns null when decoding fails.
	 */
	private Bitmap loadScaledBitmap(String filePath) {
		int minSize = MainApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
		int targetSize = minSize * minSize;
		Bitmap bm = ImageUtils.decodeBitmap(filePath, targetSize);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap;
		if (null != bm) {
			bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] b = baos.toByteArray();
			ByteArrayInputStream bas = new ByteArrayInputStream(b);
			bm.recycle();
			bitmap = BitmapFactory.decodeStream(bas);
		} else
			bitmap = null;

		return bitmap;
	}

	/**
	 * 调用相机拍照，照片保存到相册
	 */
	private void launchCamera() {
		try {
			cameraUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			if (cameraUri != null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				if (DeviceUtils.isIntentAvailable(this, intent)) {
					startActivityForResult(intent, 2);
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
	 * Single-choice tag picker over interestTags. A tap sets the activity's selectedTag at once,
	 * so the choice stays even if the dialog is cancelled.
	 */
	public class TagSelectDialog extends Dialog {
		private Context context;
		private GridView tagGrid;

		private TagAdapter tagAdapter;

		private Button okButton;
		private Button cancelButton;

		public TagSelectDialog(Context context) {
			super(context, R.style.ent_confirm_dialog_style);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.circle_select_tag_dialog);
			tagGrid = (GridView) findViewById(R.id.gridView);

			okButton = (Button) findViewById(R.id.ent_confirm_dialog_ok);

			cancelButton = (Button) findViewById(R.id.ent_confirm_dialog_cancel);

			tagAdapter = new TagAdapter(context);
			tagGrid.setAdapter(tagAdapter);
			tagGrid.requestFocus();

			tagGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					// Only the tapped index is marked checked and every other tag is cleared:
					// tapping index 1 of three tags leaves only tag 1 checked.
					int len = interestTags.size();
					for (int j = 0; j < len; j++) {
						if (j == i) {
							selectedTag = interestTags.get(j);
							interestTags.get(j).setChecked(true);
						} else {
							interestTags.get(j).setChecked(false);
						}
					}
					tagAdapter.notifyDataSetChanged();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// OK with no tag chosen only shows a message; with a tag it closes the dialog
					// and continues the submission.
					if (selectedTag == null) {
						CircleNavigator
								.showToast(TagSelectDialog.this
										.getContext(),
										"");
					} else {
						TagSelectDialog.this.dismiss();
						submitAfterCheck();
					}
				}
			});
		}

		@Override
		public void show() {
			super.show();
		}
	}

	/**
	 * Reads the activity's interestTags directly, so the count and items always follow that list;
	 * getItem returns the position, not the tag.
	 */
	class TagAdapter extends BaseAdapter {

		private Context context;

		TagAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return interestTags.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagViewHolder holder;
			if (convertView == null) {
				holder = new TagViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.circle_select_tag_item, null);
				holder.radioButton = (RadioButton) convertView
						.findViewById(R.id.radioButton);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}

			InterestTag tag = interestTags.get(position);
			holder.radioButton.setText(tag.getTag_name());
			// The checked state is set in both cases because recycled views keep whatever state
			// they had before.
			if (tag.isChecked()) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
			return convertView;
		}

	}

	public static class TagViewHolder {
		public RadioButton radioButton;
	}

	
	
	/**
	 * Uploads the compressed files off the main thread. It succeeds only if every path afterwards
	 * is a remote URL; then submitPost runs, otherwise the dialog closes with an error message.
	 */
	class UploadTask extends ZSAsyncTask<List<String>, Void, Boolean> {

		private List<String> pendingPaths = null;

		UploadHelper uploader;

		@Override
		protected void onPreExecute() {
			uploader = new UploadHelper();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(List<String>... params) {
			// params[0] is imagePaths itself, passed in by submitAfterCheck, so set() below
			// replaces the activity's paths with the uploaded URLs.
			pendingPaths = params[0];

			if (pendingPaths != null) {
				uploadImages(uploader);
			} else {
				return false;
			}
			return allImagesUploaded();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				submitPost();
			} else {
				dismissProcessDialog();
				CircleNavigator.showToast(Toc_PostActivity.this, "");
			}

			// 请求结束，允许再次发布
			publishing = false;

			super.onPostExecute(result);
		}

		private void uploadImages(UploadHelper uty) {

			Log.e("app3.5", "upload image...");

			// Walks imageFiles by index and writes each URL into the same index of pendingPaths,
			// so the two lists must be aligned. The first upload that gives no URL ends the loop
			// and leaves later entries local, which makes allImagesUploaded fail.
			for (int i = 0; i < imageFiles.size(); i++) {
				File f = imageFiles.get(i);
				if (f != null && f.canRead()) {
					String url = null;
					// 只上传本地文件，上传后地址加!android后缀
					if (!f.getAbsolutePath().toLowerCase().contains("http:")) {
						url = uty.uploadFile(f);
					}

					if (StringUtils.isEmpty((Object) url))
						return;

					// The "!android" suffix marks the URL as remote, so refreshImageViews and
					// ImageSaver load it instead of decoding a local file.
					url = "http://app-image.example" + url + "!android";
					pendingPaths.set(i, url);
				}
			}
		}

		/**
		 * Case-insensitive check that every entry contains "http:"; a null list counts as failure.
		 */
		private boolean allImagesUploaded() {
			if (pendingPaths != null) {
				boolean b = true;
				for (String str : pendingPaths) {
					if (!str.toLowerCase().contains("http:")) {
						b = false;
						break;
					}
				}
				if (b)
					return true;
				else
					return false;
			} else
				return false;
		}
	}

	class UploadHelper {

		/**
		 * Pads the user id with leading zeros to 8 characters and puts a slash after the 4th. For
		 * id "12345": "00012345", then "0001/2345", then "/user/0001/2345" followed directly by
		 * the current milliseconds and ".jpg". Ids longer than 8 are not padded.
		 */
		public String buildUploadPath() {
			StringBuffer bucket = new StringBuffer("" + userId);
			while (bucket.length() < 8) {
				bucket.insert(0, '0');
			}
			return bucket.insert(4, '/').insert(0, "/user/")
					.append(currentTimeString()).append(".jpg").toString();
		}

		/**
		 * Builds an upload policy for the generated path and expiry, signs it and uploads the
		 * file; it returns the client's result string, or null after an upload exception.
		 */
		public String uploadFile(File file) {
			try {
				String savePath = buildUploadPath();
				String policy = UpyunUploader.createPolicy(savePath,
						UpyunClient.getExpiration(),
						"app-image");

				String signature = UpyunUploader
						.sign(policy + "");

				return UpyunClient
						.uploadFile(policy, signature,
								"http://v0.api.upyun.com/app-image", file);
			} catch (UpyunException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Decodes a downscaled bitmap in the background, saves a copy to the image directory and shows
	 * it. A weak reference means a thumbnail dropped by a rebuild is not kept alive.
	 */
	private class ImageLoadTask extends
			AsyncTask<String, Void, Bitmap> {
		private String sourcePath = "";
		private String cachePath = "";
		private final WeakReference<ImageView> imageRef;

		public ImageLoadTask(ImageView imageView) {
			imageRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected Bitmap loadBitmap(String... params) {
			sourcePath = params[0];
			cachePath = new File(ImageUtils.getImageDir(),
					System.currentTimeMillis() + "blog_image")
					.getAbsolutePath();
			Bitmap bitmap = loadScaledBitmap(sourcePath);
			if (bitmap != null) {
				ImageUtils.saveBitmap(bitmap, cachePath);
			} else {
				// When decoding fails, the tag set on the view falls back to the original path.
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

	@SuppressLint("NewApi")
	private OnDragListener imageDragListener = new OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				dragView.setAlpha(0.0f);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				v.setAlpha(0.5f);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setAlpha(1.0f);
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				v.setAlpha(1.0f);
				dragView.setAlpha(1.0f);
				break;
			case DragEvent.ACTION_DROP:
				View view = (View) event.getLocalState();
				// starPos stays 0 if the dragged view is not found among the children.
				int starPos = 0;
				final int j = imageContainer.getChildCount();
				for (int i = 0; i < j; i++) {
					if (imageContainer.getChildAt(i) == v.getParent()) {
						int endPos = i;
						final int y = imageContainer.getChildCount();
						for (int x = 0; x < y; x++) {
							if (imageContainer.getChildAt(x) == view) {
								starPos = x;
								Log.e("ACTION_DROP", starPos + "");
							}
						}
						Log.e("ACTION_DROP", endPos + "");
						// Moves the dragged item to the drop index and moves the path the same
						// way. With [a,b,c,d] and a dropped on c's slot (2): removing a gives
						// [b,c,d], and inserting at 2 gives [b,c,a,d].
						imageContainer.removeView(view);
						imageContainer.addView(view, endPos);
						String imageUri = imagePaths.get(starPos);
						imagePaths.remove(starPos);
						imagePaths.add(endPos, imageUri);
						// Files move only when both indices exist, which keeps the list aligned
						// when compression has already finished.
						if (starPos < imageFiles.size() && endPos < imageFiles.size()) { // 压缩后的文件同样换位
							imageFiles.add(endPos, imageFiles.remove(starPos));
						}
						break;
					}
				}

				break;
			default:
				break;
			}
			return true;
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class ImageGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipData data = ClipData.newPlainText("", "");
				ImageDragShadowBuilder shadowBuilder = new ImageDragShadowBuilder(
						dragView);
				dragView.startDrag(data, shadowBuilder, dragView, 0);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class ImageDragShadowBuilder extends View.DragShadowBuilder {

		private static final float SHADOW_SIZE_SCALE = 1.2f;

		private final WeakReference<View> viewRef;

		public ImageDragShadowBuilder(View view) {
			super(view);
			viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			View view = viewRef.get();
			if (view != null) {
				// A 200x200 item gives a 240x240 shadow touched at (120, 120); onDrawShadow scales
				// the canvas by the same factor so the drawing fills it.
				shadowSize.set((int) (view.getWidth() * SHADOW_SIZE_SCALE),
						(int) (view.getHeight() * SHADOW_SIZE_SCALE));
				// 触点在阴影中心
				shadowTouchPoint.set(shadowSize.x / 2,
						shadowSize.y / 2);
			}
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(SHADOW_SIZE_SCALE, SHADOW_SIZE_SCALE);
			super.onDrawShadow(canvas);
		}
	}

	/**
	 * 图片显示、删除处理
	 */
	private OnTouchListener imageTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dragView = (View) v.getParent();

			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:

				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				break;
			case MotionEvent.ACTION_POINTER_UP:

				break;
			case MotionEvent.ACTION_MOVE:

				break;
			}
			return false;
		}
	};

	/**
	 * Message 0 closes the progress dialog on the main thread, but only while it is showing and
	 * the activity is not finishing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (progressDialog != null && progressDialog.isShowing()) {
					if (Toc_PostActivity.this != null
							&& !Toc_PostActivity.this.isFinishing()) {
						progressDialog.dismiss();
					}
				}
			}

		}

	};

	/**
	 * mainHandler is created in addImagePath on the main thread, so the posted result runs there.
	 */
	class ImageSaver {
		private Handler mainHandler = new Handler();

		public void saveImagesAsync(final List<String> path) {
			// Snapshot of the paths at the start; the user may still add, delete or reorder images
			// while compression runs.
			final List<String> paths = new ArrayList<String>(path); // 开始时的图片: 压缩期间用户仍可增删、换位
			new Thread() {

				@Override
				public void run() {
					// Cleared at the start, so submitAfterCheck waits for this batch.
					imagesUploaded = false;

					final List<File> fileList = new ArrayList<File>();

					for (String str : paths) {
						// Milliseconds plus a random 0–99 keep names apart for images processed in
						// the same millisecond.
						String fileName = "bimg"
								+ System.currentTimeMillis()
								+ (int) (Math.random() * 100);
						Bitmap bitmap = null;
						File file = null;

						// Remote images are loaded as they are; new local picks are compressed
						// first. The i-th result lines up with the i-th snapshot path.
						if (str.toLowerCase().contains("!android")) { // 避免重复加载过的图片
							bitmap = ImageUtils.loadBitmap(str);
						} else { // 对新加图片作压缩
							bitmap = ImageUtils.compressBitmap(str);
						}

						file = saveBitmapFile(bitmap, fileName);
						fileList.add(file);
					}

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// 压缩期间图片有删除或换位: 按现在的顺序取文件; 其后新加的图片由其后的线程压缩
							if (!paths.containsAll(imagePaths)) {
								return;
							}
							imageFiles.clear();
							for (String str : imagePaths) {
								imageFiles.add(fileList.get(paths.indexOf(str)));
							}
							imagesUploaded = true;
						}
					});
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		hideKeyboard();
		imageLayout.setVisibility(View.GONE);
	}

}
