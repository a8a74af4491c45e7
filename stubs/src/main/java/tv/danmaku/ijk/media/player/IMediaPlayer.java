package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface: the listeners and the size getters the app uses.
 */
public interface IMediaPlayer {

	int MEDIA_ERROR_UNKNOWN = 1;

	int MEDIA_ERROR_IO = -1004;

	int getVideoWidth();

	int getVideoHeight();

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
