/*
 * Builds the account menu: the signed-in user's name and head image at the top, and eight
 * clickable rows held in menuViews, each routed by view id in onClick. loadUser accepts only a
 * user whose type is "1" and finishes the screen for any other. Confirming logout signs the user
 * out through UserManager and clears the stored login token. It also logs out of Sina Weibo when
 * that was the login type, then closes the screen with a right-slide animation.
 */
package com.veldania.priritor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.AccountInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.WeiboShareManager;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.TaskExecutor;

/**
 * 直搜 “我”的信息界面
 */
public class UserAccountActivity extends RightSwipeActivity implements View.OnClickListener {

	/** 0我的 1收藏 2自建 3评论 */
	private View[] menuViews = new View[8];
	private User user;
	private TextView nameText;
	private ImageView headImage;
	protected PreferenceHelper accountHelper = PreferenceHelper.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.im_i);
		initViews();
		super.onCreate(savedInstanceState);
	}

	protected String getResString(int res) {
		return this.getResources().getString(res);
	}

	/**
	 * 我的信息界面初始化
	 */
	private void initViews() {
		// actionBar上的标题
		TextView text_activity_bar_title = ((TextView) findViewById(R.id.activity_bar_title));
		String newsListTitle = getResString(R.string.user_account);
		text_activity_bar_title.setText(newsListTitle);

		headImage = (ImageView) findView(R.id.im_user_info_head);
		nameText = (TextView) findView(R.id.im_user_info_name);
		// All eight slots must be filled here, because bindClickListeners calls setOnClickListener
		// on every element of the array.
		menuViews[0] = findView(R.id.im_user_info);
		menuViews[1] = findView(R.id.im_user_info_favorite);
		menuViews[2] = findView(R.id.im_user_info_selfcreate);
		menuViews[3] = findView(R.id.im_user_info_comment);
		menuViews[4] = findView(R.id.im_user_info_selfcard);
		menuViews[5] = findView(R.id.im_user_info_selfentcomment);
		menuViews[6] = findView(R.id.im_user_info_zsbmall);
		// 退出按钮
		menuViews[7] = findView(R.id.im_btn_logout);

		// loadUser runs before listeners are bound; it may already have finished the activity.
		loadUser();
		bindClickListeners();
	}

	/**
	 * Registers this activity as the single listener for every menu row; onClick tells them apart
	 * by view id.
	 */
	private void bindClickListeners() {
		for (View v : menuViews) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Toast.makeText(this, " " + v.getId(), Toast.LENGTH_SHORT).show();
		switch (v.getId()) {
		case R.id.im_user_info_favorite:
			intent.setClass(this, MyFavoriteActivity.class);
			startActivityWithAnim(intent);
			break;
		case R.id.im_user_info_selfcreate:
			intent.setClass(this, SelfCreateActivity.class);
			startActivityWithAnim(intent);
			break;
		case R.id.im_user_info_selfentcomment:
			// 我的企业评论
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_comment:
			// 我的评论
			intent.setClass(this, ICommentaryActivity.class);
			startActivityWithAnim(intent);
			break;
		case R.id.im_user_info_selfcard:
			// 创建的直搜圈子活动界面
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_zsbmall:
			// 搜悦币豪礼
			Intent intent1 = new Intent(this, WebSrcViewActivity.class);
			intent1.putExtra(
					"source_url",
					UrlConfig.gift);
			intent1.putExtra("page_type", "interactWeb");
			startActivityWithAnim(intent1);
			break;
		case R.id.im_user_info:
			intent.setClass(this, MyInfoActivity.class);
			startActivityWithAnim(intent);
			break;
		case R.id.im_btn_logout:
			// Nothing happens until the user confirms; cancel only closes the dialog.
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.systemwarning)
					.setMessage(R.string.userAccountActivity_islogout)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									UserManager.getInstance().logout(user);
									// removeLoginToken returns the stored login type name. An
									// empty result skips the third-party step; otherwise the name
									// is turned into a THIRDTYPE constant, and only SINA_WEIBO
									// triggers an extra logout.
									String type = AccountInfo
											.removeLoginToken();
									if (!TextUtils.isEmpty(type)) {
										switch (AccountInfo.THIRDTYPE
												.valueOf(type)) {
										case SINA_WEIBO:
											WeiboShareManager.getInstance().logout(
													UserAccountActivity.this);
											break;
										}
									}
									TaskExecutor.getInstance().execute(new Runnable() {
										@Override
										public void run() {
										}
									});
									// 注销后关闭我的界面
									UserAccountActivity.this.finish();
									// 右滑关闭退出动画效果
									overridePendingTransition(R.anim.right_in,
											R.anim.right_out);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			break;
		}
	}

	/**
	 * 加载用户信息
	 */
	private void loadUser() {
		user = UserManager.getInstance().getUser();
		String headUrl = "";
		// Only a present user of type "1" gets the name and image filled in. Otherwise the token
		// error toast is shown, the screen finishes, and the empty address is still passed to
		// loadImage.
		if (user != null && "1".equals(user.userType())) {
			nameText.setText(user.name());
			headUrl = user.image();
		} else {
			ToastHelper.makeText(this, getResString(R.string.token_error), Toast.LENGTH_SHORT).show();
			this.finish();
		}
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP,headUrl, headImage);
	}
	
	/**
	 * 左右动画过渡
	 */
	private void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

}
