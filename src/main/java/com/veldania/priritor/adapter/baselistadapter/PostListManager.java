package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.InvokeUtils;

import java.util.List;

import callback.ActionCallback;

/**
 * 帖子类列表的管理：打开条目；帖子页发来的变化（resultType 3 删帖从列表去掉，其余请页面刷新）；
 * 列表里拍照选图，页面在 onActivityResult（请求码 200）里把照片交给 getImageSelectListener。
 */
public final class PostListManager extends ListManager {

    /** 选好的图片路径 */
    public interface ImageSelectListener {
        void onImagesSelected(List<String> paths);
    }

    private ListDataAdapter adapter;
    /** 需要页面重新加载时回调 */
    private ActionCallback callbackListener;
    private Uri imageFileUri;
    private ImageSelectListener imageSelectListener;

    public PostListManager(Activity context) {
        super(context);
    }

    public void bindList(ListDataAdapter adapter, ListView listView) {
        this.adapter = adapter;
        adapter.setListManager(this);
    }

    public void setCallbackListener(ActionCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void bindData(BaseListData item) {
        if (isFastClick()) {
            return;
        }
        item.setHasRead(true);
        InvokeUtils.invoke(activity, item.getInvoke());
        adapter.notifyDataSetChanged();
    }

    public void addResultItem(CircleResponseResultItem item, int resultType) {
        if (resultType == 3) {
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                BaseListData data = (BaseListData) adapter.getItem(i);
                if (data.getId() == item.getBlog_id()) {
                    adapter.removeItem(data);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (callbackListener != null) {
            callbackListener.onCallback(item);
        }
    }

    /**
     * 拍照，照片存进系统相册，结果回到 fragment（请求码 200）
     */
    public void takePhoto(Fragment fragment, ImageSelectListener listener) {
        imageSelectListener = listener;
        imageFileUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        fragment.startActivityForResult(intent, 200);
    }

    public Uri getImageFileUri() {
        return imageFileUri;
    }

    public ImageSelectListener getImageSelectListener() {
        return imageSelectListener;
    }

    // 另一版列表页的叫法

    public void onCircleItem(CircleResponseResultItem item, int resultType) {
        addResultItem(item, resultType);
    }

    public Uri getCameraImageUri() {
        return getImageFileUri();
    }

    public ImageSelectListener getImageSelectDialog() {
        return getImageSelectListener();
    }

    public ImageSelectListener getImageSelectCallback() {
        return getImageSelectListener();
    }
}
