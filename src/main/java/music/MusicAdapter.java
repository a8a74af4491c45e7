package music;

import android.content.Context;

/**
 * 网页里的音乐播放列表的适配器，按宿主页面建
 */
public class MusicAdapter {

	private final Context context;

	public MusicAdapter(Context context) {
		this.context = context;
	}
}
