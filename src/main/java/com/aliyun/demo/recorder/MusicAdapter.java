package com.aliyun.demo.recorder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.demo.R;

import java.util.ArrayList;

import util.MusicScanTask;

/**
 * 音乐列表：第 0 行是“无音乐”，其后每行一首音乐。mode 是选中的行；
 * 选中的音乐比录制最长时间长时，行内的进度条选择从哪里开始截取
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    public interface SelectionListener {
        /** 截取的起始位置（毫秒） */
        void onProgressChanged(long progress);

        /** 选中的音乐路径，“无音乐”时为 null */
        void onMusicSelected(String path);
    }

    private ArrayList<MusicScanTask.MusicItem> musics = new ArrayList<>();
    private int mode;
    private int maxRecordTime;
    private SelectionListener selectionListener;

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 换一个列表显示，mode 为它上次选中的行（超出列表时选“无音乐”）
     */
    public void setMusics(ArrayList<MusicScanTask.MusicItem> musics, int mode) {
        this.musics = musics;
        this.mode = mode <= musics.size() ? mode : 0;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getItemCount() {
        return musics.size() + 1;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aliyun_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicViewHolder holder, int position) {
        final MusicScanTask.MusicItem music = position == 0 ? null : musics.get(position - 1);
        if (music == null) {
            holder.name.setText(R.string.aliyun_no_music);
            holder.info.setText("");
        } else {
            holder.name.setText(music.title);
            holder.info.setText((music.artist == null ? "" : music.artist + " ") + formatTime(music.duration));
        }
        boolean selected = position == mode;
        holder.itemView.setSelected(selected);
        // 只有选中的、比录制时间长的音乐可以选择起始位置
        int range = music == null ? 0 : music.duration - maxRecordTime;
        holder.seekBar.setVisibility(selected && range > 0 ? View.VISIBLE : View.GONE);
        holder.seekBar.setOnSeekBarChangeListener(null);
        holder.seekBar.setMax(Math.max(range, 0));
        holder.seekBar.setProgress(0);
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (selectionListener != null) {
                    selectionListener.onProgressChanged(seekBar.getProgress());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position == mode) {
                    return;
                }
                mode = position;
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onMusicSelected(music == null ? null : music.path);
                }
            }
        });
    }

    /** 毫秒写成 分:秒 */
    static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView info;
        SeekBar seekBar;

        MusicViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.aliyun_music_name);
            info = (TextView) itemView.findViewById(R.id.aliyun_music_info);
            seekBar = (SeekBar) itemView.findViewById(R.id.aliyun_music_seek);
        }
    }
}
