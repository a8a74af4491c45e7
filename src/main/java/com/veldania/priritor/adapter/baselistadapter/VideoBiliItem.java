/*
 * Renders a list row that plays video inline: a player sized to the row width, with its height
 * taken from the item's aspect ratio, a HotConfigView given the title icon, and a title. The
 * constructor computes the video width once as the screen width minus 20 dp. getView inflates the
 * layout at the default ratio of 1.7, and bindData resizes to the item's own ratio, prepares the
 * player and registers its event callbacks. When play starts with a network and a URL, playVideo
 * records this row with a ListController manager, and reset clears that record. pause, release,
 * isPlaying, start and getCurrentPosition act on the player from IjkVideoPlayer.getInstance rather
 * than on this row's videoPlayer view.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.media.ijk.IjkVideoPlayer;
import com.veldania.priritor.media.ijk.ZSVideoPlayer;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.HotConfigView;

import app.forum.ScreenUtil;
import statistics.ChatStatistics;
import http.RequestManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class VideoBiliItem extends BaseVideoItem {

    private HotConfigView hotConfigView;
    private ZSVideoPlayer videoPlayer;
    private String imageUrl;
    private SigleBigImgBean item;
    /**
     * Set when playVideo succeeds and cleared by reset.
     */
    private boolean played;
    private RelativeLayout videoLayout;
    /**
     * -1 means nothing is recorded; bindData overwrites it with the manager's total count, not
     * with the row position.
     */
    private int currentPosition = -1;
    private int screenWidth,videoWidth;

    public VideoBiliItem(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
        super(context, itemType, bottomType, adapter);
        screenWidth = ScreenUtil.getScreenWidth(context);
        videoWidth = screenWidth - DensityUtils.dip2px(context, 20.0F);

    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_videobili, null);
        videoPlayer = (ZSVideoPlayer) itemView.findViewById(R.id.videoView);
        hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
        videoLayout = (RelativeLayout)itemView.findViewById(R.id.videolayout);

        // The four init calls run only for a HomeListManager, once for each inflated view.
        if (manager instanceof HomeListManager) {
            ((HomeListManager)manager).initVideoContainer();
            ((HomeListManager)manager).initVideoPlayer();
            ((HomeListManager)manager).initVideoWindow();
            ((HomeListManager)manager).initVideoListener();
        }
        applyAspectRatio(videoLayout, videoWidth, 1.7);
        applyAspectRatio(videoPlayer,videoWidth,1.7);
        return super.getView();
    }
    private static void applyAspectRatio(View v, int width, double aspectRatio) {
        // The cast requires the view to sit in a RelativeLayout; any other layout params throw a
        // ClassCastException.
        final RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.width = width;
        // Example: width 1020 and ratio 1.7 give height (int) 600.0 = 600.
        params.height = (int) (width / aspectRatio);
        v.setLayoutParams(params);
    }
    @Override
    public void bindData(final int position) {
        super.bindData(position);
        titleView.setOnClickListener(this);
        itemView.findViewById(R.id.bottomView).setOnClickListener(this);
        item = (SigleBigImgBean)adapter.getItem(position);
        // The ratio arrives multiplied by 100, so 178 means 1.78. A zero or negative value falls
        // back to the default ratio of 1.7.
        int scale = item.getImgRatio();
        if (scale > 0){
            // Locale.US keeps the decimal point a dot, so parseDouble accepts the text under any
            // default locale. Example: 133 becomes "1.33", and with width 1020 the height is (int)
            // 766.9 = 766.
            DecimalFormat oDf = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
            double aspectRatio = Double.parseDouble(oDf.format(scale/100.0));
            applyAspectRatio(videoLayout,videoWidth,aspectRatio);
            applyAspectRatio(videoPlayer,videoWidth,aspectRatio);
        } else {
            applyAspectRatio(videoLayout, videoWidth, 1.7);
            applyAspectRatio(videoPlayer,videoWidth,1.7);
        }
        imageUrl = item.getPhoneImageUrl();
        hotConfigView.setTitleIcon(item.getTitleIcon());
        titleView.setText(ListItemUtils.padTitle(context, item.getTitleIcon(), pickTitle(item)));
        if (manager instanceof ListController) {
            currentPosition = ((ListController) manager).getTotalCount();
        }
        videoPlayer.setVisibility(View.VISIBLE);
        // imageUrl is passed to setUp, and it is also the value that playVideo checks before
        // recording playback.
        videoPlayer.setUp( imageUrl,  "",  true,  "",  "");
        videoPlayer.setThumbImageUrl(item.getBigImgUrl());
        videoPlayer.setDuration(item.getDuration());
        // A new listener is set on every bind and captures that bind's position, which onPlay
        // passes to playVideo.
        videoPlayer.setPlayerEventListener(new ZSVideoPlayer.PlayerEventListener() {

            @Override
            public void onPlay() {
                playVideo(position);
            }

            @Override
            public boolean onPrepare() {
                if (manager instanceof HomeListManager) {
                    ((HomeListManager)manager).setVideoPreparing(true);
                } 
				return false;
            }

            @Override
            public void onReset() {
                reset();
            }
        });
    }

  
    @Override
    public void reset() {
        // After stopping and resetting the player, reset sends the ListController -1 as the bottom
        // type and turns refreshing off, undoing what playVideo set.
        videoPlayer.stopPlayback();
        videoPlayer.resetPlayer();
        currentPosition = -1;
        played = false;
        if (manager instanceof ListController) {
            ((ListController)manager).setBottomType(currentPosition);
            ((ListController)manager).setRefreshing(false);
        }
    }

  
    @Override
    public void pause() {
        IjkVideoPlayer.getInstance(context).mediaPlayer.pause();
    }

  
    @Override
    public void release() {
        IjkVideoPlayer.getInstance(context).mediaPlayer.release();
    }

  
    @Override
    public boolean isPlaying() {
        return IjkVideoPlayer.getInstance(context).mediaPlayer.isPlaying();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title:
            // Title and footer taps both hand the current item to bindData, but only when the
            // manager is a HomeListManager.
            case R.id.bottomView:
                if (manager instanceof HomeListManager) {
                    manager.bindData(item);
                } 
                break;
            default:
                break;
        }
    }

    public void playVideo(int position) {
        // Without a network nothing is logged or recorded, and played keeps its previous value.
        if(RequestManager.getInstance().isNetworkAvailable(context)) {
            // 统计视频列表播放量
            ChatStatistics.onEvent(context,"video.list.play",item.getTitle(),item.getInvoke().getSrpId());
            // An empty URL still logs the play event but skips the manager update and the played
            // flag.
            if (StringUtils.isNotEmpty((Object) imageUrl)) {
                // The position here is the one captured when the row was bound.
                if (manager instanceof ListController) {
                    ((ListController) manager).setSelectedPosition(position);
                    ((ListController) manager).setListener(this);
                    ((ListController) manager).setBottomType(position);
                    ((ListController) manager).setRefreshing(true);
                }
                played = true;
            }
        }
    }

  
    @Override
    public void start() {
        IjkVideoPlayer ijkVideoPlayer = IjkVideoPlayer.getInstance(context);
        if (ijkVideoPlayer.mediaPlayer != null) {
            try {
                ijkVideoPlayer.mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

  
    @Override
    public int getCurrentPosition() {
        return (int)(IjkVideoPlayer.getInstance(context).getPosition());
    }
}
