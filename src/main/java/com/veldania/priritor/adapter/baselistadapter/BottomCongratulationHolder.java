/*
 * Fills the bottom row of a list item with source, time, tag, up and comment counts with their
 * icons, and a menu button. getView inflates the layout and caches the views. bindData fills them
 * from footView and stores the item position in the menu button's tag, which onClick reads back,
 * so the calls must run in that order. Only menu-button taps are handled, and only for a manager
 * that implements ItemClickListener.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.view.BorderTextView;

/**
 * 含有点赞数、评论数等信息的底部视图。
 */
public final class BottomCongratulationHolder extends BaseBottomItem implements View.OnClickListener {
    /**
     * 含多个子视图
     */
    private ImageView addButton;
    private TextView newsView;
    private TextView timeView;
    private LinearLayout congratLayout;
    private ImageView firstIconView;
    private ImageView secondIconView;
    private TextView greatView;
    private TextView commentView;
    private BorderTextView tagView;

    public BottomCongratulationHolder(Context context, int layId, BaseListAdapter listManager) {
        super(context, layId, listManager);
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_5, null);
        addButton = (ImageView) itemView.findViewById(R.id.home_wgd_ib_add);
        newsView = (TextView) itemView.findViewById(R.id.home_wgd_tv_news);
        timeView = (TextView) itemView.findViewById(R.id.home_wgd_tv_time);
        congratLayout = (LinearLayout) itemView.findViewById(R.id.home_wgd_tx_congraduation);
        firstIconView = (ImageView) itemView.findViewById(R.id.imageView2);
        secondIconView = (ImageView) itemView.findViewById(R.id.imageView3);
        greatView = (TextView) itemView.findViewById(R.id.home_wgd_tv_great);
        commentView = (TextView) itemView.findViewById(R.id.home_wgd_tv_comment);
        tagView = (BorderTextView) itemView.findViewById(R.id.tv_home_bottom_spacial);

        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        if (footView != null) {
            ListItemUtils.setTextOrHide(newsView, footView.getSource());
            ListItemUtils.setTextOrHide(timeView, footView.getCtime());

            // Each icon and its count text use the same value: secondIconView and commentView
            // follow the comment count, and firstIconView and greatView follow the up count.
            ListItemUtils.setVisibleIfPositive(secondIconView, footView.getCommentCount());
            ListItemUtils.setVisibleIfPositive(firstIconView, footView.getUpCount());
            ListItemUtils.setCountTextIfPositive(commentView, footView.getCommentCount());
            ListItemUtils.setCountTextIfPositive(greatView, footView.getUpCount());

            tagView.showTag(footView.getTag());
            // The image and visibility are reset on every bind before the showMenu check, so the
            // result for this item depends only on its own showMenu value.
            addButton.setImageResource(R.drawable.home_selector_bubble);
            addButton.setVisibility(View.VISIBLE);
            ListItemUtils.setVisibleIfPositive(addButton, footView.getShowMenu());
            addButton.setTag(position);
        }
    }

    @Override
    public final void onClick(View v) {
        if (listManager != null) {
            // The id check runs before the type check, so a tap on any other view never produces
            // the error.
            if (v.getId() == addButton.getId()) {
                if (listManager instanceof ItemClickListener) {
                    ((ItemClickListener) listManager).onItemClick(v, (Integer) addButton.getTag(), listData);
                } else {
                    // The error appears only when the menu button is tapped and the manager lacks
                    // ItemClickListener.
                    ActivityUtils.showError(context, "IBottomInvoke5 error can not convert");
                }
            }

        }
    }

}
