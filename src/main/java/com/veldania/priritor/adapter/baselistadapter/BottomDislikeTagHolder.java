/*
 * Shows a tag, an optional divider and a dislike button at the bottom of a list item. getView
 * inflates the layout, caches the views and registers the dislike click. bindData fills the views
 * from footView and stores the position in the button's tag, which onClick passes with listData to
 * BottomInvokeListener.onDislikeClick.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.view.BorderTextView;

/**
 * 在listItem底部显示标签和“不喜欢”按钮
 */
public final class BottomDislikeTagHolder extends BaseBottomItem implements View.OnClickListener {

    private BorderTextView tagView;
    private ImageView dislikeView;
    private View dividerView;

    public BottomDislikeTagHolder(Context context, int layId, BaseListAdapter listManager) {
        super(context, layId, listManager);
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_7, null);
        tagView = (BorderTextView) itemView.findViewById(R.id.bottom7_tag);
        dislikeView = (ImageView) itemView.findViewById(R.id.bottom7_dislike);
        dividerView = itemView.findViewById(R.id.bottom7_divider);
        dislikeView.setOnClickListener(this);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        if (footView != null) {
            
            // Visibility is set in both branches on every bind, so a reused view cannot keep the
            // previous item's divider state.
            if (listManager.isHrMarginEnabled()) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            
            tagView.showTag(footView.getTag());
            // onClick reads back the position stored here; before any bind the tag is unset.
            dislikeView.setTag(position);
        }
    }

    @Override
    public final void onClick(View v) {
        if (listManager != null) {
            if (listManager instanceof BottomInvokeListener) {
                if (v.getId() == dislikeView.getId()) {
                    ((BottomInvokeListener) listManager).onDislikeClick(v, (Integer) dislikeView.getTag(), listData);
                }
            } else {
                // Other manager types get an error message; a null manager is ignored.
                ActivityUtils.showError(context, "IBottomInvoke7 error can not convert");
            }
        }
    }

}
