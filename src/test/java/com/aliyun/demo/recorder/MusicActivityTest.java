package com.aliyun.demo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aliyun.demo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import util.StoragePaths;

/** The music picker lists the songs of AliyunDemo/mp3 and answers the chosen one with its start time. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Before
    public void emptyFolder() {
        File dir = new File(StoragePaths.rootDir + "AliyunDemo/mp3");
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    private String song(String name, String duration) throws Exception {
        File dir = new File(StoragePaths.rootDir + "AliyunDemo/mp3");
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[16]);
        String path = file.getAbsolutePath();
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0));
        }
        return path;
    }

    private MusicActivity open() {
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class);
        intent.putExtra("music_max_record_time", 15000);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String rowText(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.aliyun_music_name)).getText().toString();
    }

    @Test
    public void listsTheFolderAndAnswersTheChosenSong() throws Exception {
        String path = song("海边.mp3", "200000");
        song("notes.txt", null);
        MusicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.aliyun_music_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // "no music" first, then the one song; the text file is not listed
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("无音乐", rowText(list, 0));
        assertEquals("海边.mp3", rowText(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.aliyun_compelet_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(path, result.getStringExtra("mucenter_verticalsic_path"));
        assertEquals(0, result.getIntExtra("music_start_time", -1));
    }

    @Test
    public void theOtherTabShowsTheScanAndKeepsEachTabsChoice() throws Exception {
        song("a.mp3", "5000");
        MusicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.aliyun_music_list);
        MusicAdapter adapter = (MusicAdapter) list.getAdapter();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, adapter.getMode());

        // the media library has no music here: only "no music", nothing chosen
        activity.findViewById(R.id.aliyun_local_music).performClick();
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.getMode());
        // back to the folder: its song is still chosen
        activity.findViewById(R.id.aliyun_online_music).performClick();
        assertEquals(1, adapter.getMode());

        activity.findViewById(R.id.aliyun_back_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void aSongWhoseLengthCannotBeReadIsNotAnsweredAsTheOneBefore() throws Exception {
        song("海边.mp3", "200000");
        song("坏.mp3", null);
        MusicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.aliyun_music_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int good = "海边.mp3".equals(rowText(list, 1)) ? 1 : 2;
        list.findViewHolderForAdapterPosition(good).itemView.performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(3 - good).itemView.performClick();
        activity.findViewById(R.id.aliyun_compelet_btn).performClick();
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("mucenter_verticalsic_path"));
    }
}
