/*
 * Renders a chat message that shares content as an icon plus a title, and opens the matching
 * screen when tapped. Both bindData and the click listener switch on the message type code. The
 * live share types 28, 29 and 30 read their data by parsing the message text as JSON, while the
 * other types use typed objects on the message. bindData also keeps the shown title in
 * shareTitleText, and trackShareClick sends it with the jump record after a tap. For the live
 * types the click first goes through checkLiveShareAllowed, which can open a web page or show a
 * toast and stop the native route. In edit mode taps toggle selection and long presses do nothing.
 */
package com.veldania.priritor.im.render;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.bean.LiveMeetingShareInfo;
import com.veldania.priritor.live.bean.LiveReviewShareInfo;
import com.veldania.priritor.live.bean.LiveShareInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.utils.UserManager;
import imageloader.ImageLoader;
import statistics.ChatStatistics;

import java.util.ArrayList;
import java.util.List;

public final class ShareMsgRender extends BaseMsgRender {


    private ImageView shareIcon;

    private TextView shareTitle, logoText;
    
    /**
     * Holds the title from the last bind. Types 9, 20, 13, 23, 28, 29 and 30 set it, while types
     * 7, 8 and 14 leave it unchanged, so the value sent by trackShareClick can come from an
     * earlier bind.
     */
    private String shareTitleText;
    
    private void trackShareClick() {
        // Records the jump only for chat type 4 with chat id 25. It is called after the click
        // handling of types 9/20, 13 and 23.
        if(chatMsg.getChatType() == 4 && chatMsg.chatId == 25){
            ChatStatistics.recordJump(MainApplication.getInstance(),chatMsg.getMid(),"",chatMsg.chatId,
                    shareTitleText,"",chatMsg.getType());
        }
    }
    
    /*****
     * 
     * @param msg 消息内容
     * @return false 表示已另行处理，不再进入直播页
     */
    private boolean checkLiveShareAllowed(ChatMsgEntity msg){
        // This is a plain substring test on the raw message text, so the marker matches wherever
        // it appears, as a key or inside a value.
        if(msg.getText().contains("pfAppName")){
            // A URL is built only for types 28 and 29. Any other type, or text that fails to
            // parse, leaves the builder empty.
            StringBuilder builder = new StringBuilder();
            switch (msg.getType()) {
            case 28:
                LiveShareInfo info = parseLiveShareInfo(msg);
                if (info != null) {
                    // For type 28 with liveId 7 and hostId 9 the result is the base URL, then
                    // Wxshare/livevideo?liveId=7&hostUserId=9, then the pfAppName value and the
                    // current user's id.
                    builder.append(UrlConfig.getYunPingTaiUrl() + "Wxshare/livevideo?");
                    builder.append("liveId=" + info.getLiveId());
                    builder.append("&hostUserId=" + info.getHostId());
                    builder.append("&pfAppName=" + info.getPfAppName());
                    builder.append("&userid=" +UserManager.getInstance().getUserId());
                }
                break;
            case 29:
                LiveReviewShareInfo reviewinfo = parseLiveReviewShareInfo(msg);
                if (reviewinfo != null) {
                    builder.append(UrlConfig.getYunPingTaiUrl()  + "Wxshare/livevideo?");
                    
                    // Uses the same path as type 28, with foreshowId first and the host taken from
                    // getUserId.
                    builder.append("foreshowId=" + reviewinfo.getForeshowId());
                    builder.append("&liveId=" + reviewinfo.getLiveId());
                    builder.append("&hostUserId=" + reviewinfo.getUserId());
                    builder.append("&pfAppName=" + reviewinfo.getPfAppName());
                    builder.append("&userid=" + UserManager.getInstance().getUserId());
                }
                break;
            }
            
            // An empty builder means there is no web target, so a toast is shown instead.
            if(!TextUtils.isEmpty(builder.toString())){
                IntentUtils.gotoWeb(context, builder.toString(), "nopara", null);
            }else {
                ToastUtils.show(context, "该直播受版权限制，无法在搜悦中观看");
            }
            
            // Returns false whether the web page opened or the toast was shown, so the caller
            // skips the native live screen in both cases.
            return false;
        }
        // Text without the marker lets the caller open the native screen.
        return true;
    }
    
    public ShareMsgRender(Context context, ChatMsgAdapter<ChatMsgEntity> adapter, int type) {
        super(context, adapter, type);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        viewFinder.findView(itemView, R.id.ll_msg_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode the tap only toggles selection, like the other renders; no screen
                // is opened.
                if (!adapter.isEditMode()) {

                    switch (chatMsg.getType()) {
                        case 7:

                            if (chatMsg.getImshareinterest() == null) break;
                            // The value parsed here is the interest id, passed to setInterest_id.
                            // A non-numeric id is logged and stays 0.
                            int blog_id = 0;
                            try {
                                blog_id = Integer.parseInt(chatMsg.getImshareinterest().getInterest_id());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // 博客
                            SearchResultItem searchItem = new SearchResultItem();
                            searchItem.setBlog_id(Long.valueOf(chatMsg.getImshareinterest().getBlog_id()));
                            searchItem.setInterest_id(blog_id);

                            IntentUtils.openSearchResult(context, searchItem);

                            break;

                        case 8:

                            if (chatMsg.getImaskinterest() == null) break;
                            // A non-numeric interest id is logged and 0 is passed on to
                            // gotoInterest.
                            long interest_id = 0;
                            try {
                                interest_id = Long.parseLong(chatMsg.getImaskinterest().getInterest_id());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            IntentUtils.gotoInterest(context, interest_id);

                            break;

                        case 9:
                        case 20:
                            // 新闻
                            if (chatMsg.getImsharenews() == null) break;
                            // There are three routes. Without a URL, or when isShareNewsType is
                            // false, SRPActivity opens with the keyword and srpId. A URL holding
                            // the trade_zae_domain string opens in WebSrcViewActivity. Any other
                            // URL is put into a SearchResultItem with its image, title, keyword
                            // and srpId.
                            Context mContext = context;

                            ChatMsgEntity newsMsgEntity = chatMsg;

                            // The image list has exactly one entry: the news image URL as
                            // returned, even if null.
                            List<String> newsImgList=new ArrayList<String>();
                            newsImgList.add(newsMsgEntity.getImsharenews().getImgurl());
                            SearchResultItem newsSearchResultItem=new SearchResultItem();
                           
                            String url=newsMsgEntity.getImsharenews().getUrl();
                            String keyword=newsMsgEntity.getImsharenews().getKeyword();
                            String srpid=newsMsgEntity.getImsharenews().getSrpid();
                            String title=newsMsgEntity.getImsharenews().getTitle();
                            if(url == null || "".equals(url) || !newsMsgEntity.isShareNewsType() ){
                                Intent mIntent = new Intent(mContext, SRPActivity.class);
                                mIntent.putExtra("keyword", keyword);
                                mIntent.putExtra("srpId", srpid);
                                mContext.startActivity(mIntent);
                            }else{
                                
                                if (url != null && !"".equals(url)) {
                                    // This is a substring match, so the domain string may appear
                                    // anywhere in the URL.
                                    if (url.contains(mContext.getResources().getString(R.string.trade_zae_domain))) {
                                        Intent i = new Intent(mContext, WebSrcViewActivity.class);
                                        i.putExtra("source_url", url);
                                        i.putExtra("page_keyword", keyword);
                                        mContext.startActivity(i);
                                    } else {
                                        newsSearchResultItem.url_$eq(url);
                                        newsSearchResultItem.keyword_$eq(keyword);
                                        newsSearchResultItem.srpId_$eq(srpid);
                                        newsSearchResultItem.image_$eq(newsImgList);
                                        newsSearchResultItem.title_$eq(title);
                                        IntentUtils.openSearchResult(mContext, newsSearchResultItem);
                                    }
                                }
                            }
                            
                            // 埋点
                            trackShareClick();
                            break;

                        case 13:
                            if (chatMsg.getImshareinterest() == null) break;
                            // The id is parsed as an int and then widened to long, while type 14
                            // parses a long directly. An id beyond int range, such as 3000000000,
                            // throws, so 0 is passed on.
                            int interest_id_bo = 0;
                            try {
                                interest_id_bo = Integer.parseInt(chatMsg.getImshareinterest().getInterest_id());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            IntentUtils.gotoInterest(context, (long) interest_id_bo);
                            
                            // 埋点
                            trackShareClick();
                            break;

                        case 14:

                            if (chatMsg.getImaskinterest() == null) break;
                            long interest_id_mask = 0;
                            try {
                                interest_id_mask = Long.parseLong(chatMsg.getImaskinterest().getInterest_id());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            IntentUtils.gotoInterest(context, interest_id_mask);

                            break;

                        case 23:
                            if (chatMsg.getmPosts() == null) break;
                            // Opens the post URL in a web page with the mode string interactWeb.
                            IntentUtils.gotoWeb(context, chatMsg.getmPosts().getUrl(), "interactWeb", null);
                            
                            // 埋点
                            trackShareClick();
                            break;
                        case 28:
                            // The text is parsed again here instead of reusing what bindData
                            // parsed. If parsing fails it gives null and the tap does nothing.
                            if(checkLiveShareAllowed(chatMsg)){
                                LiveShareInfo liveInfo = parseLiveShareInfo(chatMsg);
                                if (liveInfo != null) {
                                    LiveActivity.enterLiveRoom(context, liveInfo.getHostId(), liveInfo.getAvRoomId(), liveInfo.getLiveId());

                                }
                            }
                            break;
                        
                        case 29:
                            if(checkLiveShareAllowed(chatMsg)){
                                LiveReviewShareInfo reviewShareInfo = parseLiveReviewShareInfo(chatMsg);
                                if (reviewShareInfo != null) {
                                    // Copies the share fields into a new LiveReviewInfo for the
                                    // playback screen. The anchor's id, nickname, image and fan
                                    // and follow counts go into a LiveAnchorInfo attached to it.
                                    LiveReviewInfo reviewInfo = new LiveReviewInfo();
                                    LiveAnchorInfo anchorInfo = new LiveAnchorInfo(reviewShareInfo.getUserId(),
                                            reviewShareInfo.getNickname(), reviewShareInfo.getUserImage());
                                    anchorInfo.setFansCount(reviewShareInfo.getFansCount());
                                    anchorInfo.setFollowCount(reviewShareInfo.getFollowCount());
                                    reviewInfo.setAnchorInfo(anchorInfo);

                                    reviewInfo.setTitle(reviewShareInfo.getTitle());
                                    reviewInfo.setForeshowId(reviewShareInfo.getForeshowId());
                                    reviewInfo.setLiveId(reviewShareInfo.getLiveId());
                                    reviewInfo.setLiveThumb(reviewShareInfo.getLiveThumb());
                                    reviewInfo.setShortUrl(reviewShareInfo.getShortUrl());
                                    reviewInfo.setWatchCount(reviewShareInfo.getWatchCount());

                                    LiveReViewPlayActivity.launch(context, reviewInfo);
                                }
                            }
                            break;
                            
                        case 30:
                            // checkLiveShareAllowed has no case for type 30, so text with the
                            // marker always ends in the toast and never reaches the meeting
                            // screen.
                            if(checkLiveShareAllowed(chatMsg)){
                                LiveMeetingShareInfo meetingShareInfo = parseLiveMeetingShareInfo(chatMsg);
                                if (meetingShareInfo != null) {
                                    LiveMeetingActivity.start(context, meetingShareInfo.getForeshowId(),meetingShareInfo.getBigImage());
                                }
                            }
                            break;
                    }
                } else {
                    // Same toggle as the other renders: checkbox, edit flag and background change
                    // together.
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

        // Returning true uses up the long press, so the click listener does not also fire. In edit
        // mode the press is used up with no action.
        viewFinder.findView(itemView, R.id.ll_msg_share).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!adapter.isEditMode()) {
                    handleLongClick(false, false);
                }
                return true;
            }
        });
    }

    /**
     * Each call parses the whole message text with a new Gson. Malformed JSON is caught and
     * logged, giving null, and every caller checks for null.
     */
    private static LiveShareInfo parseLiveShareInfo(ChatMsgEntity msgEntity) {
        LiveShareInfo info = null;
        try {
            info = new Gson().fromJson(msgEntity.getText(), LiveShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }
    
    /**
     * Same pattern as parseLiveShareInfo, for type 30.
     */
    private static LiveMeetingShareInfo parseLiveMeetingShareInfo(ChatMsgEntity msgEntity) {
        LiveMeetingShareInfo info = null;
        try {
            info = new Gson().fromJson(msgEntity.getText(), LiveMeetingShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Same pattern as parseLiveShareInfo, for type 29.
     */
    private static LiveReviewShareInfo parseLiveReviewShareInfo(ChatMsgEntity msgEntity) {
        LiveReviewShareInfo info = null;
        try {
            info = new Gson().fromJson(msgEntity.getText(), LiveReviewShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // The views are looked up again on every bind.
        shareIcon = (ImageView) viewFinder.findView(itemView, R.id.im_share_news_icon);
        shareTitle = (TextView) viewFinder.findView(itemView, R.id.im_share_news_context);
        logoText = (TextView) viewFinder.findView(itemView, R.id.im_logo_icon);
        // The icon is reset to visible first because types 13, 14 and 23 hide it when they have no
        // image, and these views are bound again for other messages.
        shareIcon.setVisibility(View.VISIBLE);
        // A type outside these cases changes nothing but the icon's visibility, so the title and
        // image keep their previous content.
        switch (chatMsg.getType()) {
            case 7:

                // Type 7 shows the logo or the default drawable, and uses the content when the
                // title is empty. It does not set shareTitleText.
                if (chatMsg.getImshareinterest() != null) {

                    if (!StringUtils.isEmpty((Object) chatMsg.getImshareinterest().getBlog_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getImshareinterest().getBlog_logo(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon.setImageResource(R.drawable.im_priritor_share_news_default);
                    }
                    shareIcon.setVisibility(View.VISIBLE);

                    String blogName = "";
                    if (!StringUtils.isEmpty((Object) chatMsg.getImshareinterest().getBlog_title())) {
                        blogName = chatMsg.getImshareinterest().getBlog_title();
                    } else {
                        blogName = chatMsg.getImshareinterest().getBlog_content();
                    }
                    shareTitle.setText(blogName);
                }
                break;

            case 8:
                if (chatMsg.getImaskinterest() != null) {

                    if (!StringUtils.isEmpty((Object) chatMsg.getImaskinterest().getInterest_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getImaskinterest().getInterest_logo(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon.setImageResource(R.drawable.im_priritor_share_news_default);
                    }

                    shareIcon.setVisibility(View.VISIBLE);

                    // An empty interest name clears the title text.
                    if (!StringUtils.isEmpty((Object) chatMsg.getImaskinterest().getInterest_name())) {
                        shareTitle.setText(chatMsg.getImaskinterest().getInterest_name());
                    } else {
                        shareTitle.setText("");
                    }
                    // Only types 8 and 14 set the drawable and text of logoText. Other types leave
                    // it as an earlier bind set it.
                    logoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon,
                            0, 0, 0);
                    logoText.setText(R.string.im_interest_text);
                }
                break;

            case 9:
                // Types 9 and 20 bind the same way; type 9 relies on the visibility reset above
                // instead of setting it again.
                if (chatMsg.getImsharenews() != null) {

                    if (!StringUtils.isEmpty((Object) chatMsg.getImsharenews().getImgurl())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getImsharenews().getImgurl(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon.setImageResource(R.drawable.im_priritor_share_news_default);
                    }
                    shareTitle.setText(chatMsg.getImsharenews().getTitle());
                    shareTitleText = chatMsg.getImsharenews().getTitle();
                }

                break;

            case 20:
                if (chatMsg.getImsharenews() != null) {

                    if (!StringUtils.isEmpty((Object) chatMsg.getImsharenews().getImgurl())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getImsharenews().getImgurl(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon.setImageResource(R.drawable.im_priritor_share_news_default);
                    }
                    shareIcon.setVisibility(View.VISIBLE);
                    shareTitle.setText(chatMsg.getImsharenews().getTitle());
                    shareTitleText = chatMsg.getImsharenews().getTitle();
                }

                break;

            case 13:
                if (chatMsg.getImshareinterest() != null) {

                    // Types 13 and 23 use the same title-then-content fallback as type 7, but they
                    // hide the icon instead of showing the default drawable.
                    if (!StringUtils.isEmpty((Object) chatMsg.getImshareinterest().getBlog_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getImshareinterest().getBlog_logo(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        // Here a missing image hides the icon instead of showing the default.
                        shareIcon.setVisibility(View.GONE);
                    }

                    String boName = "";
                    if (!StringUtils.isEmpty((Object) chatMsg.getImshareinterest().getBlog_title())) {
                        boName = chatMsg.getImshareinterest().getBlog_title();
                    } else {
                        boName = chatMsg.getImshareinterest().getBlog_content();
                    }
                    shareTitle.setText(boName);
                    shareTitleText = boName;
                }

                break;

            case 14:
                if (chatMsg.getImaskinterest() != null) {

                    // Like type 8, except that a missing logo hides the icon.
                    if (!StringUtils.isEmpty((Object) chatMsg.getImaskinterest().getInterest_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getImaskinterest().getInterest_logo(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty((Object) chatMsg.getImaskinterest().getInterest_name())) {
                        shareTitle.setText(chatMsg.getImaskinterest().getInterest_name());
                    } else {
                        shareTitle.setText("");
                    }
                    logoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon,
                            0, 0, 0);
                    logoText.setText(R.string.im_interest_text);
                }

                break;

            case 23:

                // Uses the post content when the title is empty, and sets shareTitleText for
                // trackShareClick.
                if (chatMsg.getmPosts() != null) {

                    if (!StringUtils.isEmpty((Object) chatMsg.getmPosts().getImage_url())) {
                        ImageLoader.getInstance().displayImage(chatMsg.getmPosts().getImage_url(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon.setVisibility(View.GONE);
                    }
                    
                    String postName = "";
                    if (!StringUtils.isEmpty((Object) chatMsg.getmPosts().getTitle())) {
                        postName = chatMsg.getmPosts().getTitle();
                    } else {
                        postName = chatMsg.getmPosts().getContent();
                    }
                    shareTitle.setText(postName);
                    shareTitleText = postName;
                }
                break;
            case 28:
                // The live types parse the text on every bind. If parsing fails, nothing is set
                // and the icon and title keep their previous content.
                LiveShareInfo liveInfo = parseLiveShareInfo(chatMsg);
                if (liveInfo != null) {
                    if (!StringUtils.isEmpty((Object) liveInfo.getAvatar())) {
                        ImageLoader.getInstance().displayImage(liveInfo.getAvatar(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon
                                .setImageResource(R.drawable.im_priritor_share_news_default);
                    }
                    shareTitle.setText(liveInfo.getTitle());
                    shareTitleText = liveInfo.getTitle();
                }
                
                break;
                
            case 29:
                LiveReviewShareInfo reviewShareInfo = parseLiveReviewShareInfo(chatMsg);
                if (reviewShareInfo != null) {
                    // The user image stands in as the icon, with the default drawable when it is
                    // empty.
                    if (!StringUtils.isEmpty((Object) reviewShareInfo.getUserImage())) {
                        ImageLoader.getInstance().displayImage(reviewShareInfo.getUserImage(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon
                                .setImageResource(R.drawable.im_priritor_share_news_default);
                    }
                    shareTitle.setText(reviewShareInfo.getTitle());
                    shareTitleText = reviewShareInfo.getTitle();
                }
                
                break;
                
            case 30:
                LiveMeetingShareInfo meetingShareInfo = parseLiveMeetingShareInfo(chatMsg);
                if (meetingShareInfo != null) {
                    // Like type 28, with the avatar as the icon and the title from the meeting
                    // share data.
                    if (!StringUtils.isEmpty((Object) meetingShareInfo.getAvatar())) {
                        ImageLoader.getInstance().displayImage(meetingShareInfo.getAvatar(), shareIcon,
                                MsgUtils.getDisplayOptions());
                    } else {
                        shareIcon
                                .setImageResource(R.drawable.im_priritor_share_news_default);
                    }
                    shareTitle.setText(meetingShareInfo.getTitle());
                    shareTitleText = meetingShareInfo.getTitle();
                }
                
                break;
        }
    }

    @Override
    protected int getLeftLayoutRes() {
        return R.layout.msg_share_left_view;
    }

    @Override
    protected int getRightLayoutRes() {
        // This render has a layout for each side, unlike one whose right layout is 0.
        return R.layout.msg_share_right_view;
    }
}
