/*
 * Sends a refresh_video broadcast whose status extra is video_status_stop, so registered receivers
 * learn that video playback stopped.
 */
package com.veldania.priritor.media.ijk;

import android.content.Context;
import android.content.Intent;

public final class VideoStatusBroadcaster {

    public static void sendStopBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("refresh_video");
        intent.putExtra("status", "video_status_stop");
        context.sendBroadcast(intent);
    }
}
