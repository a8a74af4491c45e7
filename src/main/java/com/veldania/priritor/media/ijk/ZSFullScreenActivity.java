/*
 * Shows one video full screen in landscape. It takes the address, title and starting state from
 * static fields that launch fills in, because onCreate reads those fields rather than intent
 * extras. onCreate builds the player, then registers a broadcast receiver and a screen event
 * monitor whose callbacks leave through exitFullScreen. exitRequested links exitFullScreen and
 * onPause: if it is still false when the activity pauses, onPause releases every player itself and
 * finishes.
 */
package com.veldania.priritor.media.ijk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veldania.priritor.media.R;
import com.veldania.priritor.media.utils.NetworkDialog;
import com.veldania.priritor.media.utils.ScreenEventMonitor;

public class ZSFullScreenActivity extends Activity
{
    public static int playState = -1;
    public static String videoUrl;
    public static String videoTitle;
    ZSVideoPlayer player;
    private ScreenEventMonitor controlPanel;

    /**
     * exitFullScreen sets this to true before it finishes, so the onPause that follows skips
     * releaseAll. Each onCreate resets it to false.
     */
    public static boolean exitRequested = false;

    /**
     * Chooses how onCreate starts playback: true clicks the player's start button, and false
     * prepares the video directly. launch always resets it to false.
     */
    static boolean clickOnResume = false;

    private Context context;

    VideoUpdateBroadCastRecever receiver;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;;


    /**
     * The statics must be set before startActivity because the new instance reads them in
     * onCreate. A second launch before that onCreate runs overwrites the first call's values.
     */
    public static void launch(Context context, int state, String url, String title){
        playState = state;
        videoUrl = url;
        videoTitle = title;
        clickOnResume = false;
        Intent intent = new Intent(context,ZSFullScreenActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_fullscreen);

        player = (ZSVideoPlayer)findViewById(R.id.jcvideoplayer);
        player.setUp(videoUrl, videoTitle);
        player.setState(playState);
        player.initFullScreen();
        // When the player leaves full screen, it is released and the activity finishes. finish
        // sits in finally so the screen still closes when release throws.
        player.fullScreenListener = new ZSVideoPlayer.FullScreenListener() {
            @Override
            public void onEnterFullScreen() {
            }

            @Override
            public void onExitFullScreen() {
                try
                {
                    player.release();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally
                {
                    ZSFullScreenActivity.this.finish();
                }
            }

            @Override
            public boolean shouldIntercept() {
                return false;
            }
        };

        // Cleared here because the field is static and may still be true from an earlier
        // instance's exitFullScreen.
        exitRequested = false;

        if(clickOnResume){
            player.startButton.performClick();
        }else {

            player.isFullScreen = true;
            // prepareVideo stops whichever player was active before and registers this one as the
            // active player, so the next player to take over can stop it.
            player.prepareVideo();
        }
        player.resumePlay();

        if ( receiver == null)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_video");
            filter.addAction("net_status_action");
            // The priority matters because the receiver calls abortBroadcast on phone network
            // events, which stops that ordered broadcast from reaching lower-priority receivers.
            filter.setPriority(111120);
            receiver = new VideoUpdateBroadCastRecever();
            registerReceiver(receiver, filter);
        }

        if (controlPanel == null){
            controlPanel = new ScreenEventMonitor(context);
            // Every home, recent apps, screen on, screen off and user-present event ends full
            // screen through exitFullScreen.
            controlPanel.setSystemDialogListener(new ScreenEventMonitor.SystemDialogListener() {
                @Override
                public void onHomeKey() {
                    exitFullScreen();
                }

                @Override
                public void onRecentApps() {
                    exitFullScreen();
                }

                @Override
                public void onScreenOff() {
                    exitFullScreen();
                }
            });
            controlPanel.setScreenListener(new ScreenEventMonitor.ScreenListener() {
                @Override
                public void onScreenOn() {
                    exitFullScreen();
                }

                @Override
                public void onScreenOff() {
                    exitFullScreen();
                }

                @Override
                public void onUserPresent() {
                    exitFullScreen();
                }
            });
            controlPanel.register();
        }
        powerManager=(PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is created here but acquired only in onResume. onPause releases it, so each
        // acquire is matched by one release.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving by the home key ends full screen first, which sets exitRequested, so the later
        // onPause does not call releaseAll.
        exitFullScreen();
        ZSVideoPlayer.fullScreenActive = false;
        try {
            player.quitFullScreen();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onUserLeaveHint();
    }

    /**
     * super is not called, so Back does not finish the activity by default. It only clears the
     * flag and asks the player to quit full screen.
     */
    public void onBackPressed()
    {
        ZSVideoPlayer.fullScreenActive = false;
        try
        {
            player.quitFullScreen();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause()
    {
        super.onPause();
        wakeLock.release();
        // A pause that did not come through exitFullScreen releases every player and closes the
        // screen.
        if (!exitRequested)
        {
            ZSVideoPlayer.fullScreenActive = false;

            ZSVideoPlayer.releaseAll(this);
            finish();
            return;
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is swallowed, so the monitor below is still unregistered.
        try
        {
            if (receiver != null)
            {
                unregisterReceiver(receiver);
                receiver = null;
            }
        }
        catch (Exception ignored)
        {
        }
        if (controlPanel != null){
            controlPanel.unregister();
            controlPanel = null;
        }
    }

    final void exitFullScreen() {

        // The flag is set before finish so the resulting onPause leaves out releaseAll. The stop
        // broadcast goes out after the player is released.
        exitRequested = true;
        player.release();
        VideoStatusBroadcaster.sendStopBroadcast(context);
        finish();
    }

    public class VideoUpdateBroadCastRecever extends BroadcastReceiver
    {
        public VideoUpdateBroadCastRecever()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("refresh_video"))
            {
                String status =  intent.getStringExtra("status");
                intent.getIntExtra("palyPosition", 0);
                // Only video_status_stop closes the screen.
                if ("video_status_stop".equals(status))
                {
                    finish();

                }
            }

            if (action.equals("net_status_action"))
            {
                String conectStatus = intent.getStringExtra("net_status");
                // This applies only on a phone data connection. When currentState is 2, the player
                // pauses and a dialog lets the user resume or close, and the broadcast is aborted
                // whatever the state.
                if ("net_status_phone".equalsIgnoreCase(conectStatus))
                {
                    if (player.currentState == 2)
                    {
                        player.pause();
                        NetworkDialog dialog = NetworkDialog.getInstance(ZSFullScreenActivity.this,new NetworkDialog.DialogClickListener() {
                            @Override
                            public void onContinueClick() {
                                player.resumePlay();
                            }

                            @Override
                            public void onCancelClick() {
                                finish();
                            }
                        });
                        // Showing a dialog on a finishing activity can fail with a bad window
                        // token, so the dialog is shown only while the activity is live.
                        if (!isFinishing())
                        {
                            dialog.show();
                        }

                    }
                    abortBroadcast();
                } else if ("net_status_no".equalsIgnoreCase(conectStatus))
                {

                }
            }
        }
    }
}
