package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.utils.InvokeUtils;

import java.util.List;

/**
 * 热门推荐：一行推荐圈子（图标、名称），点哪个打开哪个
 */
public final class TopicItemHolder extends BaseViewHolder {

    private LinearLayout container;

    public TopicItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_hotrecommend, null);
        container = (LinearLayout) itemView.findViewById(R.id.hot_posts_container);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        HotRecommendItemBean item = (HotRecommendItemBean) adapter.getItem(position);
        container.removeAllViews();
        List<HotRecommendItemBean.RecommendListBean> recommends = item.getRecommendList();
        if (recommends == null) {
            return;
        }
        for (final HotRecommendItemBean.RecommendListBean recommend : recommends) {
            View view = View.inflate(context, R.layout.listitem_hotrecommend_item, null);
            ZSImageView logo = (ZSImageView) view.findViewById(R.id.icon);
            TextView keyword = (TextView) view.findViewById(R.id.text);
            loadImage(logo, recommend.getLogo(), R.drawable.default_small, null);
            keyword.setText(recommend.getKeyword());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvokeUtils.invoke(context, recommend.getInvoke());
                }
            });
            container.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
