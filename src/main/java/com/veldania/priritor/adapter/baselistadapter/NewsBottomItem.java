/*
 * Shows a news-style footer with source, time, a bordered special tag, and icons and numbers for
 * the up and comment counts. getView inflates the layout, caches its views and hides the add
 * button. bindData then fills the views from the foot bean that the base class loaded for the
 * position.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.view.BorderTextView;

public final class NewsBottomItem extends BaseBottomItem implements View.OnClickListener {

    /**添加按钮*/
    private ImageView addIcon;
    /**来源*/
    private TextView sourceText;
    /**创建时间*/
    private TextView timeText;
    /**祝贺布局*/
    private  LinearLayout congratulationLayout;
    /**点赞图标*/
    private ImageView upIcon;
    /**评论图标*/
    private ImageView commentIcon;
    /**点赞数量*/
    private TextView upText;
    /**评论数量*/
    private TextView commentText;
    /**特殊标签*/
    private  BorderTextView specialTag;


    /**
     * 构造函数
     * @param context
     * @param bottomType
     * @param adapter
     */
    public NewsBottomItem(Context context, int bottomType, BaseListAdapter adapter) {
        super(context, bottomType, adapter);
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_1, null);
        addIcon = (ImageView) itemView.findViewById(R.id.home_wgd_ib_add);
        sourceText = (TextView) itemView.findViewById(R.id.home_wgd_tv_news);
        timeText = (TextView) itemView.findViewById(R.id.home_wgd_tv_time);
        congratulationLayout = (LinearLayout) itemView.findViewById(R.id.home_wgd_tx_congraduation);
        upIcon = (ImageView) itemView.findViewById(R.id.imageView2);
        commentIcon = (ImageView) itemView.findViewById(R.id.imageView3);
        upText = (TextView) itemView.findViewById(R.id.home_wgd_tv_great);
        commentText = (TextView) itemView.findViewById(R.id.home_wgd_tv_comment);
        specialTag = (BorderTextView) itemView.findViewById(R.id.tv_home_bottom_spacial);
        // Hidden here at inflation and again on every bind, so this footer never shows the add
        // button.
        addIcon.setVisibility(View.GONE);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // Without a foot bean, the views keep whatever the previously bound row left in them.
        if (footView != null) {
            ListItemUtils.setTextOrHide(sourceText, footView.getSource());
            ListItemUtils.setTextOrHide(timeText, footView.getCtime());
            
            // Each icon and its number are driven by the same count, so they stay in step.
            ListItemUtils.setVisibleIfPositive(commentIcon, footView.getCommentCount());
            ListItemUtils.setVisibleIfPositive(upIcon, footView.getUpCount());
            
            ListItemUtils.setCountTextIfPositive(commentText, footView.getCommentCount());
            ListItemUtils.setCountTextIfPositive(upText, footView.getUpCount());
            specialTag.setBorderText(footView.getTag());
            
            addIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        
    }
}
