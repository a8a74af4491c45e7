/*
 * Renders the up, down, comment, favorite and share row of a list item and forwards taps to the
 * list manager. getView inflates the layout and caches the views, and both setListeners and
 * bindData use those cached views, so getView has to run first. bindData reads counts and flags
 * from footView, writes the item position into each clickable view's tag, and sets the icons and
 * colors. onClick passes this holder to the BottomInvoke4Listener, whose public setters and
 * refresh methods let it update the row afterwards.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ActivityUtils;

/**
 * 顶、踩、评论、收藏、分享底部视图
 */
public final class BottomCircleHolder extends BaseBottomItem implements View.OnClickListener {
    /**
     * 含多个子视图
     */
    public TextView upCountView;
    public TextView downCountView;
    public TextView commentCountView;
    public ImageView shareView;
    public ImageView favoriteView;
    private View upLayout;
    private View downLayout;
    private View commentLayout;

    public BottomCircleHolder(Context context, int layoutId, BaseListAdapter listManager) {
        super(context, layoutId, listManager);
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_4, null);
        upCountView = (TextView) itemView.findViewById(R.id.tv_cricle_good);
        downCountView = (TextView) itemView.findViewById(R.id.tv_cricle_down);
        commentCountView = (TextView) itemView.findViewById(R.id.tv_cricle_follow);
        favoriteView = (ImageView) itemView.findViewById(R.id.tv_cricle_like);
        shareView = (ImageView) itemView.findViewById(R.id.tv_cricle_share);
        upLayout = itemView.findViewById(R.id.lay1);
        downLayout = itemView.findViewById(R.id.lay2);
        commentLayout = itemView.findViewById(R.id.lay3);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        if (footView != null) {
            ListItemUtils.setCountText(upCountView, footView.getUpCount(), context.getString(R.string.up_text));
            ListItemUtils.setCountText(downCountView, footView.getDownCount(), context.getString(R.string.down_text));
            ListItemUtils.setCountText(commentCountView, footView.getCommentCount(), context.getString(R.string.comment_text));

            // The whole up, down or comment layout, not just its text, is handed to
            // setHiddenIfNegative together with the matching count.
            ListItemUtils.setHiddenIfNegative(upLayout, footView.getUpCount());
            ListItemUtils.setHiddenIfNegative(downLayout, footView.getDownCount());
            ListItemUtils.setHiddenIfNegative(commentLayout, footView.getCommentCount());

            // Every clickable child gets the adapter position as its tag, and the tag is
            // overwritten on each bind.
            upCountView.setTag(position);
            downCountView.setTag(position);
            commentCountView.setTag(position);
            favoriteView.setTag(position);
            shareView.setTag(position);

            // The flags are ints, and only 1 means set; any other value, such as 0 or -1, renders
            // the unselected state.
            setUpState(footView.getIsUp() == 1);
            setDownState(footView.getIsDown() == 1);
            setFavorite(footView.getIsFavorator() == 1);
        }

    }

    /**
     * Swaps the favorite icon between its selected and normal drawables; only the image changes,
     * and footView is not updated here.
     */
    public final void setFavorite(boolean IsFavorator) {
        Drawable drawable;
        if (IsFavorator) {
            drawable = context.getResources().getDrawable(R.drawable.btn_fav_pre);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.btn_fav_nor);
        }
        favoriteView.setImageDrawable(drawable);
    }

    /**
     * Shows the up control as selected (red text, pressed icon) or as normal. The flag only picks
     * the visuals, and footView is left unchanged.
     */
    public final void setUpState(boolean IsFavorator) {
        int normalColorId = R.color.cricle_source_date_color;
        Drawable drawable;
        if (IsFavorator) {
            drawable = context.getResources().getDrawable(R.drawable.btn_up_pre);
            normalColorId = R.color.text_red;
        } else {
            drawable = context.getResources().getDrawable(R.drawable.btn_up_nor);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set from the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        upCountView.setCompoundDrawables(drawable, null, null, null);
        upCountView.setTextColor(context.getResources().getColor(normalColorId));
    }

    /**
     * Mirrors setUpState for the down control, with its own pressed and normal drawables.
     */
    public final void setDownState(boolean IsFavorator) {
        int normalColorId = R.color.cricle_source_date_color;
        Drawable drawable;
        if (IsFavorator) {
            drawable = context.getResources().getDrawable(R.drawable.btn_down_pre);
            normalColorId = R.color.text_red;
        } else {
            drawable = context.getResources().getDrawable(R.drawable.btn_down_nor);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        downCountView.setCompoundDrawables(drawable, null, null, null);
        downCountView.setTextColor(context.getResources().getColor(normalColorId));
    }

    @Override
    public final void setListeners() {
        super.setListeners();
        View lay1 = itemView.findViewById(R.id.lay1);
        lay1.setOnClickListener(this);
        View lay2 = itemView.findViewById(R.id.lay2);
        lay2.setOnClickListener(this);
        View lay3 = itemView.findViewById(R.id.lay3);
        lay3.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (listManager != null) {
            if (listManager instanceof BottomInvoke4Listener) {
                BottomInvoke4Listener invoke4 = (BottomInvoke4Listener) listManager;
                if (v.getId() == R.id.lay1) {
                    // A value of 1 means an up vote is already recorded, so a toast is shown and
                    // the listener is not called. The check reads footView as last bound, so it
                    // only changes once footView's flag changes.
                    if (footView.getIsUp() == 1) {
                        ToastUtil.show(context, R.string.detail_have_ding, Toast.LENGTH_SHORT);
                        ToastUtil.cancel();
                    } else {
                        invoke4.onUpClick(this, v, listData);
                    }
                } else if (v.getId() == R.id.lay2) {
                    if (footView.getIsDown() == 1) {
                        ToastUtil.show(context, R.string.detail_have_cai, Toast.LENGTH_SHORT);
                        ToastUtil.cancel();
                    } else {
                        invoke4.onDownClick(this, listData);
                    }
                } else if (v.getId() == R.id.lay3) {
                    // Comment and share have no state check and always reach the listener.
                    invoke4.onCommentClick(listData);
                } else if (v.getId() == favoriteView.getId()) {
                    invoke4.onFavoriteClick(this, listData);
                } else if (v.getId() == shareView.getId()) {
                    invoke4.onShareClick(listData);
                }
            } else {
                // Any manager that does not implement BottomInvoke4Listener gets an error message
                // instead; a null manager is ignored.
                ActivityUtils.showError(context, "IBottomInvoke4 error can not convert");
            }
        }
    }

    /**
     * Re-renders only the up count from footView, for use after the count changes without a full
     * rebind; the icon and color are left to setUpState.
     */
    public final void refreshUpCount() {
        ListItemUtils.setCountText(upCountView, footView.getUpCount(), context.getString(R.string.up_text));
    }

    public final void refreshDownCount() {
        ListItemUtils.setCountText(downCountView, footView.getDownCount(), context.getString(R.string.down_text));

    }
}
