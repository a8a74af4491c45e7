/*
 * Lets the user pick an audio file and a start offset within it, and returns both to the calling
 * activity. On creation it reads tagged audio files from a fixed folder into localMusics, builds
 * the views and adapter, then runs MusicScanTask on the thread pool, whose result fills
 * onlineMusics. Picking a track prepares the shared MediaPlayer and starts playLoopRunnable, which
 * replays a window of playDuration ms from clipStartTime over and over. onPause and onResume keep
 * the time left in that window, and onDestroy releases the player and retriever.
 */
package com.aliyun.demo.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import util.MusicScanTask;
import util.StoragePaths;

/**
 * 音乐页面
 */
public class MusicActivity extends Activity implements View.OnClickListener {

    private RecyclerView musicList;

    private MusicScanTask musicScanTask;

    private MusicAdapter musicAdapter;

    private ImageView backButton;
    private TextView completeButton;
    private TextView onlineTab;
    private TextView localTab;

    /**
     * One player is reused for every selection: it is reset before each new source and released
     * only in onDestroy.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Bound to the main looper, so playLoopRunnable and player calls run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until a track prepares without error, and is cleared again on any failure.
     */
    private String selectedPath;
    /**
     * 不大于录制最长时间,默认10秒
     */
    private int playDuration = 10 * 1000;
    /**
     * Offset in ms where each replay starts; set from the adapter's progress and returned with the
     * result.
     */
    private int clipStartTime;

    /**
     * Holds the adapter's mode from the last tab switch, so the next switch can pass it to
     * setMusics.
     */
    private int currentMode = 0;
    private int previousMode = 0;
    private ArrayList<MusicScanTask.MusicItem> onlineMusics = new ArrayList<>();
    private ArrayList<MusicScanTask.MusicItem> localMusics = new ArrayList<>();

    private boolean localSelected = false;
    /**
     * Set only when onPause finds the player running; onResume clears it after resuming.
     */
    private boolean wasPlaying = false;

    /**
     * Milliseconds already played in the current window when paused.
     */
    private int pausedOffset;

    /**
     * Shared by loadLocalMusic and track selection, then released in onDestroy.
     */
    private MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    private int maxRecordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_music);
        // loadLocalMusic must run first, because it sets maxRecordTime, which initViews hands to
        // the adapter.
        loadLocalMusic();
        initViews();

        // musicScanTask is created inside initViews, so the listener can only be attached after
        // it.
        musicScanTask.setScanListener(new MusicScanTask.ScanListener() {
            @Override
            public void onScanComplete(ArrayList<MusicScanTask.MusicItem> musics) {
                onlineMusics.clear();
                onlineMusics.addAll(musics);
                // The scan result always replaces onlineMusics, but the adapter gets it, with mode
                // 0, only while localSelected is true.
                if (localSelected) {
                    musicAdapter.setMusics(musics, 0);
                }
            }
        });
        musicScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadLocalMusic() {
        // Defaults to 10000 ms when the caller sends no limit.
        maxRecordTime = getIntent().getIntExtra("music_max_record_time", 10 * 1000);

        File folder = new File(StoragePaths.rootDir + "AliyunDemo/mp3");
        // The suffix match is case-sensitive, so a name ending in ".MP3" is skipped; a missing
        // folder makes listFiles return null.
        File[] musicArray = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                boolean accept = filename != null && (filename.endsWith(".mp3") || filename.endsWith(
                        ".m4a") || filename.endsWith(
                        ".m4r") || filename.endsWith(".aac"));
                return accept;
            }
        });
        // 目录不存在或无法读取时没有本地音乐
        if (musicArray == null) {
            return;
        }

        for (File music : musicArray) {
            String path = music.getAbsolutePath();
            MusicScanTask.MusicItem entity = new MusicScanTask.MusicItem();
            entity.path = path;
            try {
                // A file the retriever cannot open is skipped and never added.
                metadataRetriever.setDataSource(path);
            } catch (RuntimeException e) {
                e.printStackTrace();
                continue;
            }
            String artist = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            entity.artist = artist;
            String title = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            entity.title = title;
            // A missing or empty title tag falls back to the file name, e.g. "song.mp3".
            if (entity.title == null || entity.title.isEmpty()) {
                entity.title = music.getName();
            }
            // A missing or non-numeric duration tag is caught here, leaving entity.duration
            // unassigned, and the item is still added.
            try {
                String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                entity.duration = Integer.parseInt(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            localMusics.add(entity);
        }

    }

    private void initViews() {
        musicList = (RecyclerView) findViewById(R.id.aliyun_music_list);
        musicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        backButton = (ImageView) findViewById(R.id.aliyun_back_btn);
        backButton.setOnClickListener(this);
        completeButton = (TextView) findViewById(R.id.aliyun_compelet_btn);
        completeButton.setOnClickListener(this);
        onlineTab = (TextView) findViewById(R.id.aliyun_online_music);
        onlineTab.setOnClickListener(this);
        localTab = (TextView) findViewById(R.id.aliyun_local_music);
        localTab.setOnClickListener(this);

        musicScanTask = new MusicScanTask(this);
        musicAdapter = new MusicAdapter();
        // The adapter must receive the limit before any list is set.
        musicAdapter.setMaxRecordTime(maxRecordTime);
        musicAdapter.setSelectionListener(new MusicAdapter.SelectionListener() {
            @Override
            public void onProgressChanged(long progress) {
                // The pending replay is removed first, so only one loop runs after the offset
                // changes.
                handler.removeCallbacks(playLoopRunnable);
                clipStartTime = (int) progress;
                handler.postDelayed(playLoopRunnable, 0);
            }

            @Override
            public void onMusicSelected(String path) {
                // A new track always starts from its beginning.
                clipStartTime = 0;
                try {
                    handler.removeCallbacks(playLoopRunnable);
                    // The player is reset so it accepts a new data source, even when the path is
                    // empty.
                    player.reset();
                    if (path != null && !path.isEmpty()) {
                        metadataRetriever.setDataSource(path);
                        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        long totalTime = Long.parseLong(duration);
                        // 如果音乐时间短于限制时间，以音乐为时间
                        if (totalTime < maxRecordTime) {
                            playDuration = (int) totalTime;
                        } else {
                            playDuration = maxRecordTime;
                        }
                        player.setDataSource(path);
                        player.prepare();
                        player.setLooping(true);
                        handler.postDelayed(playLoopRunnable, 0);
                        selectedPath = path;
                    } else {
                        selectedPath = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedPath = null;
                }
            }
        });
        musicList.setAdapter(musicAdapter);
        // Runs the onlineTab branch of onClick to fill the list at startup.
        onlineTab.performClick();
    }

    private Runnable playLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run seeks back to clipStartTime and schedules itself playDuration ms later, so
            // playback repeats the window; looping covers the track end in between.
            player.seekTo(clipStartTime);
            player.start();
            handler.postDelayed(this, playDuration);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (player.isPlaying()) {
            wasPlaying = true;
            handler.removeCallbacks(playLoopRunnable);
            // Example: clipStartTime 2000 and position 5500 give pausedOffset 3500.
            pausedOffset = player.getCurrentPosition() - clipStartTime;
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPlaying) {
            wasPlaying = false;
            player.start();
            // With playDuration 10000 and pausedOffset 3500, the next replay fires after 6500 ms,
            // finishing the interrupted window.
            handler.postDelayed(playLoopRunnable, playDuration - pausedOffset);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (musicScanTask != null) {
            // Stops the scan so its listener does not fire after the activity is gone.
            musicScanTask.cancel(true);
        }
        handler.removeCallbacks(playLoopRunnable);
        // The player is stopped only if running, then released; it must not be used after this.
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        // 新的系统版本上 release 声明抛出 IOException
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Cancelling returns no data, so the caller keeps its previous music.
            this.setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v == completeButton) {
            Intent intent = new Intent();
            // 传递音乐路径和音乐起始位置
            intent.putExtra("mucenter_verticalsic_path", selectedPath);
            intent.putExtra("music_start_time", clipStartTime);
            // selectedPath may be null here if nothing was chosen or preparing failed.
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == onlineTab) {
            onlineTab.setSelected(true);
            localTab.setSelected(false);
            localSelected = false;
            // Saves the mode recorded on the last switch, reads the adapter's current mode, and
            // passes the saved one with localMusics.
            previousMode = currentMode;
            currentMode = musicAdapter.getMode();
            musicAdapter.setMusics(localMusics, previousMode);
        } else if (v == localTab) {
            onlineTab.setSelected(false);
            localTab.setSelected(true);
            localSelected = true;
            previousMode = currentMode;
            currentMode = musicAdapter.getMode();
            // This tab shows onlineMusics, the list the background scan fills.
            musicAdapter.setMusics(onlineMusics, previousMode);
        }
    }
}
