/*
 * Renders an incoming service message as a card with an optional wide picture, a title, a digest,
 * a source line and a bottom bar, and handles taps on it. The constructor works out the picture
 * size from the screen width once. bindData then looks up the views for the current chatMsg and
 * shows or hides each part by whether its field is null or empty. The click listener set in
 * bindListeners reads the same chatMsg when tapped: outside edit mode it reports the click and
 * records a jump, and in edit mode it toggles the message's selection.
 */
package com.veldania.priritor.im.render;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ServiceMsgStatistics;
import app.forum.ScreenUtil;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import statistics.ChatStatistics;

public final class ServiceMsgSecondLeftRender extends BaseMsgRender {

    private TextView titleText, contentText, comeFromText, bottomText;
    
    private ImageView picture;

    private View dividerView;

    private int screenWidth;

    /**
     * Both sizes are fixed in the constructor and reused for every message bound to this render.
     */
    protected int itemWidth, pictureHeight;

    private DisplayOptions imageOptions;

    public ServiceMsgSecondLeftRender(Context context, ChatMsgAdapter<ChatMsgEntity> adapter, int type) {
        super(context, adapter, type);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The card width is the screen width less 40 passed through DensityUtils.dip2px, and the
        // picture keeps a 2:1 ratio. For example, if dip2px gives 120 on a 1080-wide screen,
        // itemWidth is 960 and pictureHeight is 480.
        itemWidth = screenWidth - DensityUtils.dip2px(context, 40.0F);
        pictureHeight = itemWidth / 2;
        // Images are cached on disk and in memory. Resetting the view before loading clears the
        // old picture first, which matters because bindData can put another message into the same
        // ImageView.
        imageOptions =
                new DisplayOptions.DisplayOptionsBuilder()
                        .cacheOnDisk(true).cacheInMemory(true).resetViewBeforeLoading(true).build();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        viewFinder.findView(itemView, R.id.second_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside edit mode the jump is always recorded, even when the intent data is
                // empty and no click is handled. In edit mode a tap changes the selection only.
                if (!adapter.isEditMode()) {
                    // 点击的是会话
                    if (chatMsg.getServiceMessage().getIntent_data() != null
                            && !"".equals(chatMsg.getServiceMessage().getIntent_data())) {
                        // This is the default source tag; chat ids 501 and 502 replace it below.
                        String from = "im_service_item_click";
                        if (chatMsg.chatId == 501L) {
                            // 为了区分热门资讯和推送信息
                            from = "hotpush";
                        } else if (chatMsg.chatId == 502L) {
                            from = "individualpush";
                        }
                        // Only reached when the intent data is non-empty. The page name, the by2
                        // value, the source tag and the message id go along with it.
                        ServiceMsgStatistics.getInstance().handleClick(context, chatMsg.getServiceMessage().getIntent_data(), "msglist",
                                chatMsg.getServiceMessage().getBy2(), from,chatMsg.getMid());
                    }
                    //埋点记录跳转
                    ChatStatistics.recordJump(MainApplication.getInstance(),chatMsg.getMid(),"",chatMsg.chatId,
                                    chatMsg.getServiceMessage().getTitle(),"",chatMsg.getType());
                } else {
                    // The checkbox state, the message's edit flag and the checkbox background
                    // change together. The background is set by hand for each state, so all three
                    // stay in step.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        chatMsg.setEdit(false);
                        checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
                    } else {
                        chatMsg.setEdit(true);
                        checkBox.setChecked(true);
                        checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
                    }
                }
            }
        });
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // Without a service message nothing is bound, so the views keep whatever an earlier bind
        // set on them.
        if (chatMsg == null || chatMsg.getServiceMessage() == null) {
            return;
        }

        // The views are looked up again on every bind rather than kept from the first one.
        titleText = (TextView) viewFinder.findView(itemView, R.id.total_tv);
        contentText = (TextView) viewFinder.findView(itemView, R.id.total_tv_content);
        picture = (ImageView) viewFinder.findView(itemView, R.id.total_pic);
        dividerView = viewFinder.findView(itemView, R.id.view_line);
        bottomText = (TextView) viewFinder.findView(itemView, R.id.tv_bottom);
        comeFromText = (TextView) viewFinder.findView(itemView, R.id.tv_comefrom);

        // 图片显示
        if (chatMsg.getServiceMessage().getImage_url() != null && !"".equals(chatMsg.getServiceMessage().getImage_url())) {
            // Each part is made visible or hidden in both branches, so a reused view never keeps
            // the state of another message.
            picture.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(itemWidth, pictureHeight);
            // The margins go to setMargins as plain pixels, without going through DensityUtils
            // like the width.
            lp2.setMargins(5, 0, 5, 20);
            picture.setLayoutParams(lp2);
            ImageLoader.getInstance().displayImage(chatMsg.getServiceMessage().getImage_url(), picture, imageOptions);

        } else {
            picture.setVisibility(View.GONE);
        }

        // 标题显示
        titleText.setText(chatMsg.getServiceMessage().getTitle());
        // 摘要显示
        contentText.setVisibility(View.VISIBLE);
        // The digest view is always made visible, even when the digest is null or empty. Only the
        // picture, the source line and the bottom bar can be hidden.
        contentText.setText(chatMsg.getServiceMessage().getDigst());
        // 来源显示
        if (chatMsg.getServiceMessage().getSubDigst() != null && !"".equals(chatMsg.getServiceMessage().getSubDigst())) {
            comeFromText.setVisibility(View.VISIBLE);
            comeFromText.setText(chatMsg.getServiceMessage().getSubDigst());
        } else {
            comeFromText.setVisibility(View.GONE);
        }

        // 底部栏显示
        if (chatMsg.getServiceMessage().getIntent_data() != null) {
            // A null or empty intent data hides the divider and bottom bar.
            if ("".equals(chatMsg.getServiceMessage().getIntent_data())) {
                dividerView.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }
        } else {
            dividerView.setVisibility(View.GONE);
            bottomText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLeftLayoutRes() {
        return R.layout.msg_sermsgsecond_left_view;
    }

    @Override
    protected int getRightLayoutRes() {
        // Returns 0 rather than a layout id; only the left layout is given.
        return 0;
    }

}
