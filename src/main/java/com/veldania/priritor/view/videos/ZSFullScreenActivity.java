/*
 * Plays a video full screen in landscape, reading its URL, title and starting state from static
 * fields that launch sets just before starting the activity. onCreate sets up the window and the
 * ZSVideoPlayer from those fields, starts playback and registers three receivers. Every network
 * and phone event ends in stopAndFinish. The static exiting flag decides how onPause behaves:
 * stopAndFinish sets it, so onPause skips its own close-and-finish path. The wake lock is created
 * in onCreate, acquired in onResume and released in onPause, and the receivers are unregistered in
 * onDestroy.
 */
package com.veldania.priritor.view.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.receiver.NetworkStateReceiver;
import com.veldania.priritor.receiver.PhoneStateReceiver;
import com.veldania.priritor.ui.NetStatusDialog;
import com.veldania.priritor.view.PlayerUtils;

public class ZSFullScreenActivity extends BaseActivity {

    ZSVideoPlayer videoPlayer;
    /**
     * Static, like the fields below, so launch can pass values to the new instance without intent
     * extras. The values stay until the next launch overwrites them. onCreate copies this into the
     * player unchanged.
     */
    public static int playState = -1;
    public static String videoUrl;
    public static String videoTitle;
    /**
     * True once stopAndFinish has begun tearing down, so the onPause that finish triggers does not
     * call closeFullScreen as well.
     */
    public static boolean exiting = false;
    /**
     * launch always clears this, so after a launch onCreate takes the UpdateDisplay branch rather
     * than clicking start.
     */
    static boolean autoPlay = false;
    VideoUpdateBroadCastRecever videoReceiver;
    PowerManager powerManager = null;
    WakeLock wakeLock = null;
    private NetworkStateReceiver networkReceiver;
    private PhoneStateReceiver phoneReceiver;

    /**
     * The static fields must be set before startActivity, because the new instance reads them in
     * onCreate.
     */
    static void launch(Context c, int playState, String videoUrl, String videoTitle) {
        ZSFullScreenActivity.playState = playState;
        ZSFullScreenActivity.videoUrl = videoUrl;
        ZSFullScreenActivity.videoTitle = videoTitle;
        autoPlay = false;
        Intent intent = new Intent(c, ZSFullScreenActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode hides the navigation bar, which returns only briefly after a swipe
        // from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.activity_fullscreen);
        videoPlayer = (ZSVideoPlayer) findViewById(R.id.jcvideoplayer);
        videoPlayer.setUp(videoUrl, videoTitle);
        videoPlayer.setState(playState);
        videoPlayer.prepareFullScreen();
        videoPlayer.playerCallback = new PlayCallback();
        // Reset per instance, because a value left true by an earlier stopAndFinish would make
        // this instance's onPause skip closing full screen.
        exiting = false;
        if (autoPlay) {
            videoPlayer.startButton.performClick();
        } else {
            UpdateDisplay();
        }
        // Runs in both branches, so playback starts whether or not start was clicked.
        videoPlayer.play();
        if (videoReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_video");
            filter.addAction("net_status_action");
            // A raised priority lets this receiver see ordered broadcasts early, so its
            // abortBroadcast can keep lower-priority receivers from getting the net status
            // broadcast.
            filter.setPriority(111120);
            videoReceiver = new VideoUpdateBroadCastRecever();
            registerReceiver(videoReceiver, filter);
        }
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver(context);
            // Disconnecting, switching to mobile data and any other change all end playback.
            networkReceiver.setListener(new NetworkStateReceiver.NetworkStateListener() {
                @Override
                public final void onDisconnected() {
                    stopAndFinish();
                }

                @Override
                public final void onMobileConnected() {
                    stopAndFinish();
                }

                @Override
                public final void onChanged() {
                    stopAndFinish();
                }
            });
            networkReceiver.register();
        }
        if (phoneReceiver == null) {
            phoneReceiver = new PhoneStateReceiver(context);
            phoneReceiver.setListener(new PhoneStateReceiver.PhoneStateListener() {
                @Override
                public final void onIncomingCall() {
                    stopAndFinish();
                }

                @Override
                public final void onOutgoingCall() {
                    stopAndFinish();
                }

                @Override
                public final void onCallStateChanged() {
                    stopAndFinish();
                }
            });
            phoneReceiver.register();
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but held only between onResume and onPause. onResume always follows
        // onCreate, so the lock exists before acquire.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, since the two callbacks alternate.
        wakeLock.acquire();
    }

    /**
     * Only completion is handled. Interception is always declined, and start needs no action.
     */
    class PlayCallback implements ZSVideoPlayer.PlayerCallback {

        @Override
        public void onStarted() {

        }

        @Override
        public boolean shouldIntercept() {
            return false;
        }

        @Override
        public void onCompleted() {
            // finish sits in finally, so the activity closes on completion even if stopping
            // playback throws.
            try {
                videoPlayer.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                finish();
            }
        }

    }

    @Override
    protected void onUserLeaveHint() {
        stopAndFinish();
        ZSVideoPlayer.isFullScreen = false;
        try {
            videoPlayer.backFromFullScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onUserLeaveHint();
    }

    /**
     * super is not called, so the default back handling, which would finish the activity, is
     * skipped.
     */
    @Override
    public void onBackPressed() {
        ZSVideoPlayer.isFullScreen = false;
        try {
            videoPlayer.backFromFullScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        // A pause that did not come from stopAndFinish, such as another window taking focus, still
        // closes full screen and ends the activity.
        if (!exiting) {
            ZSVideoPlayer.isFullScreen = false;
            ZSVideoPlayer.closeFullScreen(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // swallowed here.
        try {
            if (videoReceiver != null) {
                unregisterReceiver(videoReceiver);
                videoReceiver = null;
            }
        } catch (Exception e) {
        }

        if (networkReceiver != null) {
            networkReceiver.unregister();
            networkReceiver = null;
        }
        if (phoneReceiver != null) {
            phoneReceiver.unregister();
            phoneReceiver = null;
        }
    }

    /**
     * Makes this player the current one, releasing the previously current player.
     */
    private void UpdateDisplay() {
        videoPlayer.isFullScreenPlayer = true;
        // The previous current player is released before the reference is replaced, so the manager
        // keeps only this one.
        videoPlayer.setupMediaPlayer();
        if (VideoPlayerManager.getInstance(this).currentPlayer != null) {
            VideoPlayerManager.getInstance(this).currentPlayer.release();
        }
        VideoPlayerManager.getInstance(this).currentPlayer = videoPlayer;

    }

    public class VideoUpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_video")) {
                String updateStatus = intent.getStringExtra("status");
                intent.getIntExtra("palyPosition", 0);

                // Only the stop status closes the activity. Any other status on this action is
                // ignored.
                if ("video_status_stop".equals(updateStatus)) {
                    finish();
                }
            }
            if (action.equals("net_status_action")) {
                final String status = intent.getStringExtra("net_status");
                // On a mobile-network status, playback that is running is paused and the user is
                // asked. Continue resumes play, and cancel finishes the activity.
                if ("net_status_phone".equalsIgnoreCase(status)) {
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                        NetStatusDialog dialog = NetStatusDialog.create(ZSFullScreenActivity.this, new NetStatusDialog.NetDialogListener() {
                            @Override
                            public final void onContinue() {
                                videoPlayer.play();
                            }

                            @Override
                            public final void onCancel() {
                                finish();
                            }
                        });
                        // Showing a dialog for an activity that is already finishing would attach
                        // it to a window that is going away.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                    // Called for every mobile-network status, whether or not video was playing. It
                    // has effect only when the broadcast is ordered.
                    abortBroadcast();
                } else if ("net_status_no".equalsIgnoreCase(status)) {
                }
            }
        }

    }

    final void stopAndFinish() {
        // Set before finish, so the onPause that finish triggers sees the flag. The screen is
        // reset before the activity closes.
        exiting = true;
        videoPlayer.stopPlayback();
        PlayerUtils.resetScreen(context);
        finish();
    }

}
