/*
 * Declares the playback controls a video list row must offer on top of BaseViewHolder: reset,
 * pause, release, start, whether it is playing, and the current position.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;

public abstract class BaseVideoItem extends BaseViewHolder {

    public BaseVideoItem(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
        super(context, itemType, bottomType, adapter);
    }

    public abstract void reset();

    public abstract void pause();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void start();

    public abstract int getCurrentPosition();
}
