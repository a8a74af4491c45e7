/*
 * Screen for writing a company comment: a star rating, 5 to 150 characters of text, and up to nine
 * pictures from the camera or gallery. Each picture is checked, copied into the app's image folder
 * and shown in a horizontal list, whose last entry is the "add_pic" tile while fewer than nine
 * pictures are present. On submit, each readable picture is uploaded with ImageUploader, and
 * results arrive in uploadSuccess. Once all uploads are counted, uploadComment sends the rating,
 * text and URL lists to EntApi. onSubmitted then hides the keyboard and, through the handler,
 * closes the progress dialog and the activity.
 */
package com.veldania.priritor.ent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.upload.ImageUploader;

import com.common.json.JsonUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.account.login.LoginManager;
import com.veldania.priritor.ent.adapter.PicAdapter;
import com.veldania.priritor.ent.net.EntApi;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.helper.DialogUtils;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.FileUtils;
import com.veldania.priritor.utils.NetworkChecker;
import com.veldania.priritor.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseFragmentActivity implements
		OnClickListener, OnRatingBarChangeListener {
	EditText contentInput;
	private String content;
	/**
	 * Set in onCreate before initViews, since the adapter, dialogs and toasts use it as their
	 * context.
	 */
	CommentActivity self;
	private TextView titleView;
	private Button backButton;
	private Button submitButton;
	private RatingBar ratingBar;

	TextView countView;
	/**
	 * The last value from the rating bar; 0 means not rated and blocks submit.
	 */
	float rating;
	private List<String> picPaths;
	private HorizontalListView picList;
	PicAdapter picAdapter;
	/**
	 * The file the camera is told to write to; onActivityResult reads the picture back from it.
	 */
	Uri cameraUri;

	/**
	 * Static, so one count is shared by all instances; submit sets it back to 0 before uploading.
	 */
	private static int uploadedCount;
	/**
	 * The number of uploads still expected to report back.
	 */
	private int picTotal;
	/**
	 * URLs reported by finished uploads, in the order uploadSuccess receives them.
	 */
	private List<String> uploadPaths;

	ProgressDialog progressDialog2;

	/**
	 * The checks run in order, and only the first failing one shows a hint. Example: a 4-character
	 * text is rejected, 5 and 150 characters pass, and 151 is rejected.
	 */
	private boolean checkInput(String content) {
		if (rating == 0) {
			showToast(R.string.rating_hint);
		} else if (StringUtils.isEmpty((Object) content)) {
			showToast(R.string.content_hint);
		} else if (content.length() < 5 || content.length() > 150) {
			showToast(R.string.length_hint);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The positive button drops the draft and finishes the activity; the negative button only
	 * closes the dialog.
	 */
	final void showConfirmDialog(final String content) {
		final AlertDialog dialog = new AlertDialog.Builder(self)
				.setTitle(getString(R.string.warm_tip))
				.setMessage(getString(R.string.redact_content))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(R.string.drop_it),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (!TextUtils.isEmpty(content)) {
									dialog.dismiss();
								}
								finish();
							}
						})
				.setNegativeButton(getString(R.string.continue_input),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	/**
	 * The picture is copied under a timestamped name so the list points at the app's own copy.
	 * Example: with two pictures plus the tile, adding a third leaves 3 items, the tile is added
	 * back and the counter reads 3/9; after the ninth picture there is no tile and the counter
	 * reads 9/9.
	 */
	private void addPicture(String path) {
		if(!TextUtils.isEmpty(path)){
			String newPath = new File(FileUtils.getImageDir(), System.currentTimeMillis()
					+ "bolg_image").getAbsolutePath();
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 16;
			// a small sampled decode only checks that the file is a readable image
			Bitmap bitmap = BitmapFactory.decodeFile(path, option);
			if (bitmap != null) {
				FileUtils.saveImage(FileUtils.decodeImage(path), newPath);
				// The tile is taken out first so that the new picture goes in before it.
				picAdapter.removeItem("add_pic");
				picPaths.remove("add_pic");
				picAdapter.addItem(newPath);
				if (picAdapter.getCount() < 9) {
					picAdapter.addItem("add_pic");
					countView.setText((picAdapter.getCount() - 1) + "/9");
				} else {
					countView.setText("9/9");
				}
				picAdapter.notifyDataSetChanged();
			} else {
				showToast(R.string.error_take_picture);
			}
		} else {
			showToast(R.string.error_take_picture);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.company_comment));
		backButton = (Button) findViewById(R.id.navigate_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showConfirmDialog(contentInput.getText().toString());
			}
		});

		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		ratingBar.setOnRatingBarChangeListener(this);
		countView = (TextView) findViewById(R.id.pic_count_view);
		submitButton = (Button) findViewById(R.id.ent_comment_submit);
		submitButton.setOnClickListener(this);
		submitButton.setVisibility(View.VISIBLE);
		contentInput = (EditText) findViewById(R.id.comment_input);
		picList = (HorizontalListView) findViewById(R.id.pic_list);
		picPaths = new ArrayList<String>();
		picAdapter = new PicAdapter(self, picPaths);
		picList.setAdapter(picAdapter);
		// At start the list is empty, so the tile is added and the counter shows 0/9.
		if (picAdapter.getCount() < 9) {
			picAdapter.addItem("add_pic");
			countView.setText((picAdapter.getCount() - 1) + "/9");
		} else {
			countView.setText("9/9");
		}

		picList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View row, int position,
					long id) {
				// Only the add tile reacts to taps; picture entries do nothing.
				if (((String) picAdapter.getItem(position))
						.equals("add_pic")) {
					if (picAdapter.getCount() - 1 < 9) {
						showPicSourceDialog();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ent_comment_submit:
			// The text is kept in a field because uploadComment reads it later, after the uploads
			// finish.
			content = contentInput.getText().toString();
			if (!LoginManager.isLogin()) {
				LoginManager.toLogin(this, true);
			} else {
				if (checkInput(content)) {
					submit();
				}
			}
			break;
		default:
			break;
		}
	}

	public void showToast(int resId) {
		ToastHelper.makeText(self, getResources().getString(
				resId), Toast.LENGTH_SHORT).show();
	}

	public void showPicSourceDialog() {
		String title = getString(R.string.readsource);
			DialogUtils.showListDialog(self,
					title, getResources()
							.getStringArray(R.array.add_pic_source), null,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Request codes 2 (camera) and 1 (gallery) must match the cases in
							// onActivityResult.
							switch (position) {
							case 0:
								cameraUri = Uri.fromFile(new File(FileUtils.getImageDir(),
										System.currentTimeMillis() + "camera_image"));
								Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
								startActivityForResult(camera_intent, 2);
								break;
							case 1:
								Intent photo_intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(photo_intent, 1);
								break;
							default:
								break;
							}
						}
					});
	}

	public void showProgress() {
		// The dialog is built once and reused on later submits.
		if (progressDialog2 == null) {
			progressDialog2 = new ProgressDialog(self);
			progressDialog2.setIndeterminate(true);
			progressDialog2.setMessage("正在发送...");
			progressDialog2.setCancelable(true);
			progressDialog2.setCanceledOnTouchOutside(false);
			progressDialog2.show();
		} else {
			progressDialog2.show();
		}

	}

	public void onSubmitted() {
		hideKeyboard();
		// Closing happens through the handler, which dismisses progressDialog2 and finishes the
		// activity.
		handler.sendEmptyMessage(0);
	}

	private void submit() {
		showProgress();
		uploadedCount = 0;
		uploadPaths.clear();
		// The add tile is removed so it is not mistaken for a file path.
		if (picAdapter.contains("add_pic")) {
			picAdapter.removeItem("add_pic");
		}
		List<String> localPaths = picAdapter.getItems();
		picTotal = localPaths.size();
		// With no pictures, the comment is sent at once.
		if (picTotal == 0) {
			uploadComment();
		} else {
			long userId = LoginManager.getUser().userId();
			for (String path : localPaths) {
				File file = new File(path);
				if (file != null && file.canRead()) {
					new ImageUploader(this, userId, file)
							.execute();
				} else {
					// Unreadable files are dropped from the expected count instead of being
					// uploaded.
					picTotal--;
				}
			}
			// If every file was unreadable, nothing will call uploadSuccess, so the comment is
			// sent here.
			if (picTotal == 0) {
				uploadComment();
			}
		}
	}

	private void uploadComment() {
		// Both lists go out as JSON; for example, a URL u1 in the first list becomes u1!size200 in
		// the second.
		String path = JsonUtils.toJson(uploadPaths);
		List<String> middlePaths = new ArrayList<String>();
		if (uploadPaths != null) {
			for (String uploadPath : uploadPaths) {
				middlePaths.add(uploadPath + "!size200");
			}
		}
		String middlePath = JsonUtils.toJson(middlePaths);
		EntApi.submitComment(rating, content, path,
				middlePath, new EntCommentSubmitHandler(this));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View myView = getCurrentFocus();
		if (myView != null) {
			imm.hideSoftInputFromWindow(myView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Relies on showProgress having created progressDialog2, which submit does before
			// anything else.
			progressDialog2.dismiss();
			finish();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The submit button is shown again after any returned result.
		submitButton.setVisibility(View.VISIBLE);
		String path = null;
		// Cancelled or failed results add nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2: // camera
				// The picture is read back from the file that cameraUri names, not from the
				// returned intent.
				if (cameraUri != null) {
					path = NetworkChecker.getPath(cameraUri, self);
					int degree = 0;
					if (!StringUtils.isEmpty((Object) path)) {
						degree = FileUtils.getPictureDegree(path);
					}
					Matrix matrix = new Matrix();
					if (degree != 0) {
						matrix.preRotate((float) degree);
					}
					Log.v("Mira", "相机拍照imageFileUri != null:"+path);
					addPicture(path);
				} else {
					showToast(R.string.error_take_picture);
				}
				break;
			case 1: // gallery
				if (data != null) {

					path = NetworkChecker.getPath(data.getData(), self);
					cameraUri = null;
					addPicture(path);

				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		self = this;
		uploadPaths = new ArrayList<String>();
		initViews();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		this.rating = rating;
	}

	public void uploadSuccess(String url) {
		uploadedCount++;
		uploadPaths.add(url);
		// The comment is sent once as many uploads have reported as picTotal expects.
		if (uploadedCount >= picTotal) {
			uploadComment();
		}
	}
}
