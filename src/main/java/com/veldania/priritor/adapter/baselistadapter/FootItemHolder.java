package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 圈子帖：标题和摘要，顶、评论等在底部栏
 */
public class FootItemHolder extends BaseViewHolder {

    private TextView descView;

    public FootItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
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
