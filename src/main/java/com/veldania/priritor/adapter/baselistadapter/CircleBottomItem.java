/*
 * Shows a community-style footer with source, time, author, up count and comment count, and passes
 * taps on the two counts to the manager. getView inflates the layout and caches the text views
 * that setListeners, bindData and the other methods use, so it has to run before any of them.
 * bindData refreshes the texts and the liked state from the foot bean and tags both count views
 * with the position. onUpClick receives this item itself, which gives the receiver access to
 * setFavorite, playAddOneAnimation and refreshUpCount.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityUtils;

/**
 * Circle footer with clickable up and comment counts. Clicks go to the manager when it implements
 * CircleBottomInvokeListener.
 */
public final class CircleBottomItem extends BaseBottomItem implements View.OnClickListener {

    /**赞*/
    public  TextView goodText;
    /**评论数*/
    public TextView followText;
    /**创建时间*/
    private TextView createTimeText;
    /**昵称*/
    private TextView nicknameText;
    /**来源*/
    private TextView sourceText;
    /**+1动画*/
    public TextView addOneText;


    /**
     * 构造函数
     * @param context
     * @param bottomType
     * @param adapter
     */
    public CircleBottomItem(Context context, int bottomType, BaseListAdapter adapter) {
        super(context, bottomType, adapter);
    }

    /**
     * 底部View
     */
    @Override
    public View getView() {
        // Each call inflates a fresh layout and replaces every cached view reference.
        itemView = View.inflate(context, R.layout.listitem_bottom_2, null);
        createTimeText = (TextView) itemView.findViewById(R.id.tv_cricle_create_time);
        nicknameText = (TextView) itemView.findViewById(R.id.tv_cricle_nickname);
        sourceText = (TextView) itemView.findViewById(R.id.tv_cricle_source);
        goodText = (TextView) itemView.findViewById(R.id.tv_cricle_good);
        followText = (TextView) itemView.findViewById(R.id.tv_cricle_follow);
        addOneText = (TextView) itemView.findViewById(R.id.tv_add_one);
        return super.getView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Only the two count views get listeners; the source, time and author texts are display
        // only.
        goodText.setOnClickListener(this);
        followText.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        if (footView != null) {
            ListItemUtils.setTextOrHide(sourceText, footView.getSource());
            ListItemUtils.setTextOrHide(createTimeText, footView.getCtime());
            ListItemUtils.setTextOrHide(nicknameText, footView.getAuthor());
            ListItemUtils.setCountText(goodText, footView.getUpCount(),
                    context.getString(R.string.up_text));
            ListItemUtils.setCountText(followText, footView.getCommentCount(),
                    context.getString(R.string.comment_text));
            // The position tags tie each count view to the row it was last bound to.
            goodText.setTag(position);
            followText.setTag(position);

            // An isUp value of 1 means liked; any other value draws the default state.
            setFavorite(footView.getIsUp() == 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (listManager != null) {
            if (listManager instanceof CircleBottomInvokeListener) {
                // Views are matched by id; a tap on any view other than the two counts does
                // nothing.
                if (v.getId() == goodText.getId()) {
                    ((CircleBottomInvokeListener) listManager).onUpClick(this, v, listData);
                } else if (v.getId() == followText.getId()) {
                    ((CircleBottomInvokeListener) listManager).onCommentClick(listData);
                }
            } else {
                // A manager without that interface gets a toast instead of a callback, and with no
                // manager at all the tap is ignored.
                ActivityUtils.showToast(context, "IBottomInvoke2 error can not convert");
            }
        }
    }

    /**
     * 设置是/否赞过
     */
    public void setFavorite(boolean IsFavorator) {
        Drawable drawable;
        int color;
        if (IsFavorator) {
            // 已赞过，图片：主题红色，字：主题红色
            drawable = context.getResources().getDrawable(R.drawable.cricle_list_item_good_press_icon);
            // color holds a resource id, which is turned into an actual colour on the last line.
            color = R.color.text_red;
        } else {
            // 未赞过，图片:默认图片，字:来源颜色
            drawable = context.getResources().getDrawable(R.drawable.cricle_list_item_good_icon);
            color = R.color.cricle_source_date_color;
        }

        // 设置显示位置 drawableleft
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        goodText.setCompoundDrawables(drawable, null, null, null);
        goodText.setTextColor(context.getResources().getColor(color));
    }

    /**
     * 播放动画
     */
    public void playAddOneAnimation() {
        addOneText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.addone);
        addOneText.startAnimation(animation);
        addOneText.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新点赞参数
     */
    public void refreshUpCount() {
        // Reads from the bean that was last bound, so a new number appears only if footView's
        // count was changed first; footView is null until bindData has run.
        int zan = footView.getUpCount();
        ListItemUtils.setCountText(goodText, zan,
                context.getString(R.string.up_text));
    }



}
