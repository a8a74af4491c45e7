package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageUtils;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveRoomInfoRequest;
import com.veldania.priritor.live.net.resp.LiveGetRoomInfo;
import com.veldania.priritor.live.utils.ImageBlurUtils;

import live.engine.RequestSender;

/**
 * 从预告进入正在进行的直播：按预告 id 取房间信息，直播中就进入直播间，否则提示已结束或出错
 */
public class LiveSkipActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final int REQUEST_ROOM_INFO = 1005;

    private View progressView;
    private TextView tipView1;
    private TextView tipView2;

    public static void start(Context context, String foreshowId, String liveThumb) {
        Intent intent = new Intent(context, LiveSkipActivity.class);
        intent.putExtra("foreshowId", foreshowId);
        intent.putExtra("liveThumb", liveThumb);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_skip);
        progressView = findViewById(R.id.activity_skip_progress);
        tipView1 = (TextView) findViewById(R.id.activity_skip_tip_1);
        tipView2 = (TextView) findViewById(R.id.activity_skip_tip_2);
        findViewById(R.id.activity_skip_close).setOnClickListener(this);

        // 背景用预告封面的模糊图，封面还没缓存时用默认背景
        ImageView background = (ImageView) findViewById(R.id.activity_skip_bg);
        String liveThumb = getIntent().getStringExtra("liveThumb");
        Bitmap thumb = TextUtils.isEmpty(liveThumb) ? null : ZSImageUtils.getCachedBitmap(liveThumb);
        if (thumb != null) {
            background.setImageBitmap(ImageBlurUtils.blur(this, thumb, 10f));
        } else {
            background.setImageResource(R.drawable.live_skip_default_error_bg);
        }

        tipView1.setText(R.string.live_skip_loading_line_1);
        tipView2.setText(R.string.live_skip_loading_line_2);
        LiveRoomInfoRequest request = new LiveRoomInfoRequest(REQUEST_ROOM_INFO, this);
        request.setForeshowId(getIntent().getStringExtra("foreshowId"));
        RequestSender.getInstance().sendRequest(this, request);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        LiveGetRoomInfo roomInfo = (LiveGetRoomInfo) request.getResponse();
        LiveInfoJson record = roomInfo.getRecord();
        LiveUserInfo host = roomInfo.getHost();
        if (record != null && host != null && record.getLiveStatus() == 1) {
            LiveActivity.start(this, 0, false, host.getUserId(), host.getNickname(), host.getUserImage(),
                    record.getRoomId(), record.getWatchCount(), record.getShortUrl(), record.getTitle(),
                    record.getLiveId(), 0);
            finish();
        } else if (record != null && record.getLiveStatus() == 2) {
            showTips(getString(R.string.live_skip_delete), "");
        } else {
            showTips(getString(R.string.live_end_tips), "");
        }
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        showTips(getString(R.string.live_skip_error_line_1), getString(R.string.live_skip_error_line_2));
    }

    private void showTips(String line1, String line2) {
        progressView.setVisibility(View.GONE);
        tipView1.setText(line1);
        tipView2.setText(line2);
    }
}
