package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;

/**
 * 单张大图带标题，图按 imgRatio（宽/高 x100）定高，没有时为 2:1
 */
public final class ImageItemHolder extends BaseViewHolder {

    private ZSImageView image;

    public ImageItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_focus, null);
        image = (ZSImageView) itemView.findViewById(R.id.image);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        SigleBigImgBean item = (SigleBigImgBean) adapter.getItem(position);
        image.setAspectRatio(item.getImgRatio() > 0 ? item.getImgRatio() / 100f : 2f);
        loadImage(image, item.getBigImgUrl(), R.drawable.default_big, null);
    }
}
