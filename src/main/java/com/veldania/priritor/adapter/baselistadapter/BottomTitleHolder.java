/*
 * Shows a source title and a dislike button at the bottom of a list item. getView inflates the
 * layout, caches both views and registers clicks on both. bindData sets the title from footView's
 * source and stores the position in the dislike button's tag, which onClick passes to
 * BottomInvokeListener.onDislikeClick.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityUtils;

/**
 * 对应 listitem_bottom_8.xml 的底部视图：来源标题和“不喜欢”按钮
 */
public final class BottomTitleHolder extends BaseBottomItem implements View.OnClickListener {

    private ImageView dislikeView;
    private TextView titleView;

    public BottomTitleHolder(Context context, int layId, BaseListAdapter listManager) {
        super(context, layId, listManager);
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_8, null);
        dislikeView = (ImageView) itemView.findViewById(R.id.bottom8_dislike);
        titleView = (TextView) itemView.findViewById(R.id.bottom8_title);
        dislikeView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        if (footView != null) {

            String source = footView.getSource();
			// The source text is set directly, with no setTextOrHide check for an empty value.
			titleView.setText(source);
            
            dislikeView.setTag(position);
        }
    }

    @Override
    public final void onClick(View v) {
        if (listManager != null) {
            if (listManager instanceof BottomInvokeListener) {
                // Only the dislike button produces a callback; a tap on the title passes the type
                // check but matches no branch.
                if (v.getId() == dislikeView.getId()) {
                    ((BottomInvokeListener) listManager).onDislikeClick(v, (Integer) dislikeView.getTag(), listData);
                }
            } else {
                // Other manager types get an error message; a null manager is ignored.
                ActivityUtils.showError(context, "IBottomInvoke8 error can not convert");
            }
        }
    }

}
