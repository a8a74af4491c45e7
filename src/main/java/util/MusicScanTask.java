package util;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 在后台扫描媒体库中的音乐，完成后把列表交给 ScanListener
 */
public class MusicScanTask extends AsyncTask<Void, Void, ArrayList<MusicScanTask.MusicItem>> {

	/** 一首音乐：路径、歌手、标题、时长（毫秒） */
	public static class MusicItem {
		public String path;
		public String artist;
		public String title;
		public int duration;
	}

	public interface ScanListener {
		void onScanComplete(ArrayList<MusicItem> musics);
	}

	private final Context context;
	private ScanListener scanListener;

	public MusicScanTask(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setScanListener(ScanListener scanListener) {
		this.scanListener = scanListener;
	}

	@Override
	protected ArrayList<MusicItem> doInBackground(Void... params) {
		ArrayList<MusicItem> musics = new ArrayList<MusicItem>();
		String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION };
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		// 没有媒体库时没有音乐
		if (cursor == null) {
			return musics;
		}
		try {
			while (cursor.moveToNext() && !isCancelled()) {
				MusicItem item = new MusicItem();
				item.path = cursor.getString(0);
				item.artist = cursor.getString(1);
				item.title = cursor.getString(2);
				item.duration = cursor.getInt(3);
				musics.add(item);
			}
		} finally {
			cursor.close();
		}
		return musics;
	}

	@Override
	protected void onPostExecute(ArrayList<MusicItem> musics) {
		if (scanListener != null) {
			scanListener.onScanComplete(musics);
		}
	}
}
