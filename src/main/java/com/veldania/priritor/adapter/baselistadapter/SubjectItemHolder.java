package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.List;

/**
 * 专题：标题、首图、简介
 */
public final class SubjectItemHolder extends BaseViewHolder {

    private ZSImageView image;
    private TextView descView;

    public SubjectItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_fresh, null);
        image = (ZSImageView) itemView.findViewById(R.id.image);
        descView = (TextView) itemView.findViewById(R.id.desc);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        BaseListData data = (BaseListData) adapter.getItem(position);
        List<String> images = data.getImage();
        if (images != null && images.size() > 0) {
            image.setVisibility(View.VISIBLE);
            loadImage(image, images.get(0), R.drawable.default_big, null);
        } else {
            image.setVisibility(View.GONE);
        }
        ListItemUtils.setTextOrHide(descView, data.getDesc());
    }
}
