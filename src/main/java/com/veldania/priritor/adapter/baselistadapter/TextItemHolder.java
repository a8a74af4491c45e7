package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.view.HotConfigView;

/**
 * 纯文字，也是未知类型的行
 */
public final class TextItemHolder extends BaseViewHolder {

    private HotConfigView hotConfigView;

    public TextItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_default, null);
        hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        BaseListData data = (BaseListData) adapter.getItem(position);
        // 只有默认类型带标题角标
        if (data instanceof DefaultItemBean) {
            DefaultItemBean item = (DefaultItemBean) data;
            hotConfigView.setTitleIcon(item.getTitleIcon());
            titleView.setText(ListItemUtils.padTitle(context, item.getTitleIcon(), pickTitle(item)));
        } else {
            hotConfigView.setTitleIcon(null);
        }
    }
}
