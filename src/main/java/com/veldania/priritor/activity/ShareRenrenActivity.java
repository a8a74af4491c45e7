/*
 * Lets the user write a caption of at most 136 characters, optionally with an image passed in, and
 * uploads it to Renren as a photo through the Renren SDK. initialData reads the Renren session and
 * the picture, link and text extras. ContentWatcher keeps the text within the limit and updates
 * the remaining-character count. Sending uploads asynchronously, using the launcher icon as the
 * photo when no picture is set, and shows a progress dialog while PhotoUploadListener waits for
 * the answer.
 */
package com.veldania.priritor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.photos.PhotoHelper;
import com.renren.api.connect.android.photos.PhotoUploadRequestParam;
import com.renren.api.connect.android.photos.PhotoUploadResponseBean;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.utils.FileUtils;

import java.io.File;

/**
 * 分享到人人网Activity
 */
public class ShareRenrenActivity extends RightSwipeActivity implements View.OnClickListener {
    private Renren renren;
    /**
     * 按钮发送
     */
    private TextView sendButton;
    /**
     * 分享到人人网的图片路径
     */
    String picturePath = "";
    /**
     * 输入框的文本内容
     */
    private String content = "";
    /**
     * 网页链接
     */
    String webpageUrl = "";
    /**
     * TextView字数统计的可变显示字符串内容
     */
    String countFormat;
    /**
     * TextView字数统计
     */
    TextView charCountView;
    /**
     * 图片容器
     */
    FrameLayout imageContainer;
    /**
     * 上传时显示的进度框
     */
    ProgressDialog progressDialog = null;
    /**
     * 上一次点击的时间
     */
    private static long lastClickTime;
    /**
     * 输入框
     */
    EditText contentEdit;

    Handler handler = new UploadHandler(ShareRenrenActivity.this);

    /**
     * 界面主要信息包括用到的数据
     */
    private void initialData() {
        sendButton = (TextView)this.findView(R.id.final_ok_button_srp);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        TextView labelText = (TextView)findViewById(R.id.my_subscribe_top_bar_tv);
        labelText.setText(getString(R.string.share_to_renren));

        Intent intent = getIntent();
        // The Renren session arrives as a Parcelable extra and is later used to build the
        // PhotoHelper on send.
        renren = intent.getParcelableExtra("Renren");
        picturePath = intent.getStringExtra("com.renren.android.pic.uri");
        webpageUrl = intent.getStringExtra("com.renren.android.webpage.url");
        content = intent.getStringExtra("com.renren.android.content");
        countFormat = getString(R.string.renren_char_count);
        charCountView = (TextView)findViewById(R.id.renren_char_count);
        // The counter starts at the full 136. The setText below runs the watcher, which recomputes
        // the count for the prefilled text.
        charCountView.setText(String.format(countFormat, Integer.valueOf(136)) + "  ");
        charCountView.setOnClickListener(this);

        ImageView cancelImgView = (ImageView)findViewById(R.id.renren_cancel);
        cancelImgView.setOnClickListener(this);
        contentEdit = (EditText)findViewById(R.id.renren_content);
        contentEdit.addTextChangedListener(new ContentWatcher());
        // The prefilled text is the shared content followed directly by the web page link.
        contentEdit.setText(content + webpageUrl);
        imageContainer = (FrameLayout)findViewById(R.id.renren_image_container);
        // The image is shown only if a path was given and that file exists; otherwise the
        // container is hidden.
        if (TextUtils.isEmpty(this.picturePath)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            if (new File(picturePath).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                ImageView imageView = (ImageView)findViewById(R.id.renren_image_view);
                imageView.setImageBitmap(bitmap);
            } else {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }
    
    /*
     * 用于将缺省图标写入文件容器
     */
    private String saveIconAndGetPath() {
        String dir = FileUtils.getStorageDir();
        // Without a storage directory, an empty path is returned.
        if (dir == null) {
            return "";
        }
        // The path is the directory string followed directly by icon.png, and the file is written
        // again on every call.
        FileUtils.saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                dir + "icon.png");
        return dir + "icon.png";
    }

    /**
     * 判断是否为500毫秒内的重复点击
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Example: a click at 1000 ms followed by one at 1300 ms is rejected. Because a rejected
        // click does not update lastClickTime, a third click at 1600 ms is 600 ms after the first
        // and is accepted. lastClickTime is static, so the window is shared by all instances.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 显示提示的主要方法
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.uploading));
        progressDialog.setIndeterminate(true);
        // The dialog is kept in progressDialog, and the user can cancel it with back.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    final class ContentWatcher implements TextWatcher {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editStart = contentEdit.getSelectionStart();
            editEnd = contentEdit.getSelectionEnd();

            // content still holds the text from before this change, because afterTextChanged
            // updates it later. The excess is cut from the end of the newly inserted piece of
            // the new text. The setText call re-enters this watcher.
            if (s.length() > 136) {
                // Example: with 130 characters, 10 more are pasted at the end, so start is 130,
                // count is 10, length is 140 and the excess is 4. cutStart is then 136, the last 4
                // pasted characters are dropped, and 136 remain.
                int cutStart = start + count - (s.length() - 136);
                String text = s.toString();
                contentEdit.setText(text.substring(0, cutStart) + text.substring(start + count));

                int tempSelection = editStart;
                // The cursor goes back to where it was when this change arrived; that position was
                // read before the setText.
                contentEdit.setSelection(tempSelection);

            }
            // The remaining count is 136 minus the current length, so 100 characters show 36.
            charCountView.setText(String.format(countFormat, (136 - contentEdit.getText().length())) + "  ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            content = s.toString();
        }

    }

    /**
     * Upload results go to PhotoUploadListener, which is given this activity.
     */
    private AbstractRequestListener<PhotoUploadResponseBean> uploadCallback = new PhotoUploadListener(this);

    /**
     * 监听事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.final_ok_button_srp) { // 发送按钮事件
            if (isDoubleClick()) {
                return;
            }
            // The caption is read from the field at send time rather than taken from the watcher.
            content = contentEdit.getText().toString();

            // With no picture, the launcher icon is written to storage and uploaded instead.
            if (TextUtils.isEmpty(picturePath)) {
                picturePath = saveIconAndGetPath();
            }

            PhotoUploadRequestParam requestParam = new PhotoUploadRequestParam();
            requestParam.setFile(new File(picturePath));
            requestParam.setCaption(content);

            PhotoHelper photosService = new PhotoHelper(renren);
            // The upload runs asynchronously, so the progress dialog is shown right after it
            // starts.
            photosService.asyncUploadPhoto(requestParam, uploadCallback);
            showProgressDialog();
        } else if (id == R.id.renren_char_count) { // 单击字数统计的事件
            new AlertDialog.Builder(this).setTitle(R.string.diag_hint).setMessage(
                    R.string.diag_char_count).setPositiveButton(R.string.diag_delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming removes the typed text and keeps only the web page link,
                            // with the cursor at the start.
                            contentEdit.setText(webpageUrl);
                            contentEdit.setSelection(0);
                        }
                    }).setNegativeButton(R.string.diag_cancel, null).create().show();
        } else if (id == R.id.renren_cancel) { // 单击图片删除的事件
            new AlertDialog.Builder(this).setTitle(R.string.diag_hint).setMessage(
                    R.string.diag_image_delete).setPositiveButton(R.string.diag_delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imageContainer.setVisibility(View.GONE);
                            // An empty path makes the next send fall back to the icon image.
                            picturePath = "";
                        }
                    }).setNegativeButton(R.string.diag_cancel, null).create().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_renren);

        initialData();
    }
}
