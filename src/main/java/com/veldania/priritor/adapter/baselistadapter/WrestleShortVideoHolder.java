package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.wrestle.activity.WrestleVideoDetailActivity;
import com.veldania.priritor.wrestle.bean.WrestleDynamicBean;
import com.veldania.priritor.wrestle.bean.WrestleShortPlayerBean;

/**
 * 格斗短视频（viewType 92）：一行左右两个视频（封面、标题），点哪个打开哪个的详情；右边可以为空
 */
public final class WrestleShortVideoHolder extends BaseViewHolder {

    private View left;
    private View right;

    public WrestleShortVideoHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_wrestle_short_video, null);
        left = itemView.findViewById(R.id.short_video_left);
        right = itemView.findViewById(R.id.short_video_right);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        WrestleShortPlayerBean item = (WrestleShortPlayerBean) adapter.getItem(position);
        bind(left, R.id.short_video_left_cover, R.id.short_video_left_title, item.getLeftDynamic());
        bind(right, R.id.short_video_right_cover, R.id.short_video_right_title, item.getRightDynamic());
    }

    private void bind(View half, int coverId, int titleId, final WrestleDynamicBean dynamic) {
        half.setVisibility(dynamic == null ? View.INVISIBLE : View.VISIBLE);
        if (dynamic == null) {
            return;
        }
        loadImage((ZSImageView) half.findViewById(coverId), dynamic.getCoverUrl(), R.drawable.default_big, null);
        ((TextView) half.findViewById(titleId)).setText(dynamic.getTitle());
        half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrestleVideoDetailActivity.invoke(context, dynamic.getVideoId());
            }
        });
    }
}
