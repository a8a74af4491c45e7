/*
 * Builds the news bottom row: source, time, tag, channel name and a menu button. getView inflates
 * the layout, caches the views and registers clicks on the channel text and the menu button.
 * bindData fills the views from footView and stores the position in the button's tag. onClick
 * forwards a channel tap to onTextClick, and a menu tap with that position to onAddClick, on
 * BottomInvokeListener.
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
 * 新闻底部视图。由来源、时间、标签、频道和菜单按钮组成
 */
public final class BottomNewsHolder extends BaseBottomItem implements View.OnClickListener {
    /**
     * 含多个子视图
     */
    private ImageView addButton;
    private TextView  newsView;
    private TextView  timeView;
    private TextView  comeView;
    private BorderTextView tagView;

    public BottomNewsHolder(Context context, int layId, BaseListAdapter listManager) {
        super(context, layId, listManager);
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_3, null);
        addButton = (ImageView) itemView.findViewById(R.id.home_wgd_ib_add);
        newsView = (TextView) itemView.findViewById(R.id.home_wgd_tv_news);
        timeView = (TextView) itemView.findViewById(R.id.home_wgd_tv_time);
        tagView = (BorderTextView)itemView.findViewById(R.id.tv_home_bottom_spacial);
        comeView = (TextView) itemView.findViewById(R.id.home_wgd_tv_come);
        comeView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        if (footView != null) {
            ListItemUtils.setTextOrHide(newsView, footView.getSource());
            ListItemUtils.setTextOrHide(timeView, footView.getCtime());

            tagView.showTag(footView.getTag());
            {
                // The cast requires the button's parent in listitem_bottom_3 to be a LinearLayout.
                // The left margin is 10 pixels when a tag is present and 0 otherwise, and it is
                // set on every bind, so a reused view is reset.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButton.getLayoutParams();
                params.setMargins(footView.getTag() != null ? 10 : 0, 0, 0, 0);
                addButton.setLayoutParams(params);
            }

            ListItemUtils.setTextOrHide(comeView, footView.getChannelName());
            // The button is handed to setVisibleIfPositive with the showMenu value, and its tag is
            // set to the position in every case.
            ListItemUtils.setVisibleIfPositive(addButton, footView.getShowMenu());
            addButton.setTag(position);
        }
    }

    @Override
    public final void onClick(View v) {
        if (listManager != null) {
            if (listManager instanceof BottomInvokeListener) {
                if (v.getId() == comeView.getId()) {
                    ((BottomInvokeListener) listManager).onTextClick(listData);
                } else if (v.getId() == addButton.getId()) {
                    ((BottomInvokeListener) listManager).onAddClick(v, (Integer) addButton.getTag(), listData);
                }
            } else {
                // A manager that does not implement BottomInvokeListener gets an error message; a
                // null manager is ignored.
                ActivityUtils.showError(context, "IBottomInvoke3 error can not convert");
            }
        }
    }
}
