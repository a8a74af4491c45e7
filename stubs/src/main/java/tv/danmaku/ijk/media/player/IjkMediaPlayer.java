package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ijkplayer's native player: there is no decoder here, so prepareAsync answers, on the
 * main thread, with an error (MEDIA_ERROR_UNKNOWN) and nothing ever plays.
 */
public class IjkMediaPlayer implements IMediaPlayer {

	private OnErrorListener onErrorListener;

	public void setAudioStreamType(int streamType) {
	}

	public void setDataSource(Context context, Uri uri) {
	}

	public void prepareAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onErrorListener != null) {
					onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		});
	}

	public void start() {
	}

	public void pause() {
	}

	public void release() {
	}

	public boolean isPlaying() {
		return false;
	}

	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public int getVideoWidth() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		return 0;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
	}
}
