package com.veldania.priritor.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import callback.ActionCallback;
import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * Comment box at the bottom of a detail page: the text, the pictures picked for it, buttons that
 * hand album, camera and picture menu back to the page, and send. Send posts the comment as
 * request 40012 with the page as listener; the page then ends the processing state.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

	public static final int REQUEST_SEND = 40012;

	public int role;

	private final CommentRender render;
	private final String url;
	private final int from;
	private final String srpId;
	private final String keyword;
	private final Posts posts;
	private final List<String> images = new ArrayList<String>();
	private final EditText input;
	private final Button albumButton;
	private final Button cameraButton;
	private final Button pictureButton;
	private final Button sendButton;
	private final ProgressBar progressBar;
	private String interestId;
	private String title;
	private String description;
	private String image;
	private String extra;
	private int type;
	private CommentsForCircleAndNews comment;
	private ActionCallback albumCallback;
	private ActionCallback cameraCallback;
	private ActionCallback pictureCallback;

	public CommentDialog(Context context, CommentRender render, String url, int from, String srpId, String keyword) {
		this(context, render, url, from, srpId, keyword, null);
	}

	public CommentDialog(Context context, CommentRender render, String url, int from, String srpId, String keyword,
			Posts posts) {
		super(context);
		this.render = render;
		this.url = url;
		this.from = from;
		this.srpId = srpId;
		this.keyword = keyword;
		this.posts = posts;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		input.setHint("写评论...");
		input.setMinLines(3);
		root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		albumButton = addButton(bar, "相册");
		cameraButton = addButton(bar, "拍照");
		pictureButton = addButton(bar, "");
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		bar.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		sendButton = addButton(bar, "发送");
		root.addView(bar);
		setContentView(root);
		updatePictureCount();

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private Button addButton(LinearLayout bar, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		bar.addView(button);
		return button;
	}

	private void updatePictureCount() {
		pictureButton.setText("图片(" + images.size() + ")");
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			send();
			return;
		}
		ActionCallback callback = v == albumButton ? albumCallback : v == cameraButton ? cameraCallback : pictureCallback;
		if (callback != null) {
			callback.onAction(null);
		}
	}

	private void send() {
		String content = input.getText().toString().trim();
		if (content.length() == 0 && images.isEmpty()) {
			Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		comment = new CommentsForCircleAndNews();
		comment.setContent(content);
		comment.setCreate_time("" + System.currentTimeMillis());

		HttpRequest request = new HttpRequest(REQUEST_SEND, (HttpResponseListener) render);
		request.setUrl(UrlConfig.HOST + "interest/comment.add.groovy");
		request.setMethod(HttpRequest.POST);
		request.addParams("url", url);
		request.addParams("srpid", srpId);
		request.addParams("keyword", keyword);
		request.addParams("interest_id", interestId);
		request.addParams("content", content);
		request.addParams("images", new Gson().toJson(images));
		request.addParams("title", title);
		request.addParams("desc", description);
		request.addParams("image", image);
		request.addParams("extra", extra);
		request.addParams("type", String.valueOf(type));
		request.addParams("role", String.valueOf(role));
		request.addParams("from", String.valueOf(from));
		request.addParams("token", UserManager.getInstance().getToken());
		// 回复的帖子挂在请求上, 回调时取回
		request.addKeyValue("posts", posts);
		sendButton.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		HttpRequestManager.getInstance().addRequest(request);
	}

	/** 最近一次发送的评论 */
	public CommentsForCircleAndNews getComment() {
		return comment;
	}

	/** 发送结束 (成功或失败): 收起评论框 */
	public void dismissProcessing() {
		progressBar.setVisibility(View.GONE);
		sendButton.setEnabled(true);
		dismiss();
	}

	public void dismissProgress() {
		dismissProcessing();
	}

	public void onSendFinished() {
		dismissProcessing();
	}

	public void showDialog() {
		show();
		input.requestFocus();
	}

	public void showInput() {
		showDialog();
	}

	/** 评论框关闭后收起键盘 */
	public void onDismissed() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	public void onDialogDismiss() {
		onDismissed();
	}

	public void reset() {
		onDismissed();
	}

	/** 草稿存为 key_text 与 key_img (图片路径的 JSON 列表), 页面再打开时读回 */
	public void saveDraft(String key) {
		PreferenceHelper.getInstance().putString(key + "_text", input.getText().toString());
		PreferenceHelper.getInstance().putString(key + "_img", new Gson().toJson(images));
	}

	/** 取消时存草稿 */
	public void cancel(String key) {
		saveDraft(key);
	}

	public void setText(String text) {
		input.setText(text);
		input.setSelection(input.length());
	}

	public void setDraftText(String text) {
		setText(text);
	}

	public void addImages(List<String> paths) {
		images.addAll(paths);
		updatePictureCount();
	}

	public int getImageCount() {
		return images.size();
	}

	public int getState() {
		return getImageCount();
	}

	public void setOnAlbumClick(ActionCallback callback) {
		albumCallback = callback;
	}

	public void setOnCameraClick(ActionCallback callback) {
		cameraCallback = callback;
	}

	public void setOnPictureClick(ActionCallback callback) {
		pictureCallback = callback;
	}

	public void setOnPhotoMenuClick(ActionCallback callback) {
		setOnPictureClick(callback);
	}

	public void setOnAddImageClick(ActionCallback callback) {
		setOnPictureClick(callback);
	}

	public void setInterestId(String interestId) {
		this.interestId = interestId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareTitle(String title) {
		setTitle(title);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBrief(String brief) {
		setDescription(brief);
	}

	public void setImages(String image) {
		this.image = image;
	}

	public void setImageUrl(String imageUrl) {
		setImages(imageUrl);
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setDetailType(int type) {
		this.type = type;
	}

	public void setCommentType(int type) {
		setDetailType(type);
	}
}
