package com.veldania.priritor.wrestle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.video.VideoDetailItem;

/**
 * Plays a match video from the position in its VideoDetailItem and shows the ticket price and
 * venue. When the match has a ticket page, the buy button opens it.
 */
public class WrestleVideoActivity extends BaseActivity implements View.OnClickListener {
    private VideoView videoView;
    private String ticketUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        VideoDetailItem item = (VideoDetailItem) getIntent().getSerializableExtra("VideoDetailItem");
        String ticketPrice = getIntent().getStringExtra("ticketPrice");
        String address = getIntent().getStringExtra("address");
        ticketUrl = getIntent().getStringExtra("ticketUrl");

        findViewById(R.id.goBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        TextView priceView = (TextView) findViewById(R.id.ticket_price);
        priceView.setText(getString(R.string.wrestle_ticket_price, ticketPrice));
        priceView.setVisibility(TextUtils.isEmpty(ticketPrice) ? View.GONE : View.VISIBLE);
        TextView addressView = (TextView) findViewById(R.id.match_address);
        addressView.setText(getString(R.string.wrestle_match_address, address));
        addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        View buyView = findViewById(R.id.buy_ticket);
        buyView.setOnClickListener(this);
        buyView.setVisibility(TextUtils.isEmpty(ticketUrl) ? View.GONE : View.VISIBLE);

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(item.getVideoUrl());
        videoView.seekTo(item.getPalyPosition());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;
            case R.id.buy_ticket:
                IntentUtils.openUrl(this, ticketUrl);
                break;
        }
    }
}
