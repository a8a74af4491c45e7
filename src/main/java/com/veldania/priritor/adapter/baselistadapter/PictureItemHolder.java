package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.utils.IntentUtils;

/**
 * 图片：大图，点图看大图
 */
public final class PictureItemHolder extends BaseViewHolder {

    private ZSImageView image;

    public PictureItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_bigimage, null);
        image = (ZSImageView) itemView.findViewById(R.id.image);
        return super.getView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        image.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        SigleBigImgBean item = (SigleBigImgBean) adapter.getItem(position);
        image.setAspectRatio(item.getImgRatio() > 0 ? item.getImgRatio() / 100f : 2f);
        loadImage(image, item.getBigImgUrl(), R.drawable.default_big, null);
        image.setExtra(item.getBigImgUrl());
    }

    @Override
    public void onClick(View v) {
        if (v == image) {
            IntentUtils.showImage(context, image.getExtra());
        }
    }
}
