package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 评论：标题下是评论内容
 */
public final class CommentItemHolder extends BaseViewHolder {

    private TextView descView;

    public CommentItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_community, null);
        descView = (TextView) itemView.findViewById(R.id.desc);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        BaseListData data = (BaseListData) adapter.getItem(position);
        ListItemUtils.setTextOrHide(descView, data.getDesc());
    }
}
