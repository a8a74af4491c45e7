/*
 * Scans the external image store for JPEG and PNG files, newest first by date taken. The results
 * are cached both as one flat list and grouped by parent folder name, and the flat list is also
 * stored under the key 所有图片. The single instance is created when the class loads and holds this
 * cache. Callers register ScanListener objects, call scanImages, then read the results through
 * getFolders or getImages. Listeners run in the scan's finally block, so they are notified after
 * every scan that gets past the reentry check, even when it returns early.
 */
package app.forum;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.veldania.priritor.MainApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：相册扫描类
 * */
public final class LocalImageLoader
{
	/**
	 * Created when the class loads, so MainApplication.getInstance() must already be usable the first time
	 * this class is touched.
	 */
	private static LocalImageLoader instance = new LocalImageLoader(MainApplication.getInstance().getApplicationContext());
	private Context context;

	/**
	 * The column order matters: scanImages reads column 0 as the row id and column 1 as the file
	 * path.
	 */
	private static final String[] PROJECTION = new String[]
	{ Media._ID, Media.DATA, Media.ORIENTATION };

	private static final String[] PROJECTION_BASIC = new String[]
	{ Media._ID, Media.DATA };

	private ScanListener lastListener;
	/**
	 * Listeners are never removed, and adding the same listener twice makes it fire twice per
	 * scan.
	 */
	private List<ScanListener> listeners = new ArrayList<ScanListener>();

	final List<ImageItem> images = new ArrayList<ImageItem>(); // 全部图片
	final Map<String, List<ImageItem>> imagesByFolder = new HashMap<String, List<ImageItem>>(); // 放在以文件夹名（集合存放在map中）
	/**
	 * This flag is true only while scanImages runs, and the finally block resets it. A later call
	 * therefore scans again.
	 */
	private boolean scanned = false; // 是否正在扫描标识

	private LocalImageLoader(Context context)
	{
		this.context = context;
	}

	/**
	 * 获取实例
	 */
	public static LocalImageLoader getInstance()
	{
		return instance;
	}

	/**
	 * 添加扫描监听
	 * */
	public void addListener(ScanListener listener)
	{

		lastListener = listener;
		listeners.add(listener);
	}

	/**
	 * 根据文件夹名获取图片列表
	 */
	public List<ImageItem> getImages(String folderName)
	{
		// Returns null for an unknown folder name, and for any name before the first completed
		// scan.
		return imagesByFolder.get(folderName);
	}

	/**
	 * 清空选中状态
	 */
	public void uncheckAll()
	{
		// This key exists once a scan has completed. Before that, get returns null and the loop
		// throws NullPointerException.
		List<ImageItem> list = imagesByFolder.get("所有图片");
		for (ImageItem item : list)
		{
			item.setChecked(false);
		}
	}

	/**
	 * 获得文件夹集合
	 */
	public Map<String, List<ImageItem>> getFolders()
	{
		return imagesByFolder;
	}

	/**
	 * 扫描图片
	 * */
	public synchronized void scanImages()
	{

		if (!scanned)
		{
			scanned = true;
		}
		else
		{
			return;
		}

		Cursor c = null;

		try
		{
			// The selection matches three MIME types. The DATE_TAKEN DESC order carries into the
			// flat list and every folder list.
			c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, PROJECTION, "mime_type=?" + " or " + "mime_type=?" + " or " + "mime_type=?", new String[]
			{ "image/jpeg", "image/png", "image/jpg" }, Media.DATE_TAKEN + " DESC");

			if (null == c)
			{
				return;
			}

			// A row count equal to the cached size keeps the previous lists, once built, and skips the rebuild.
			if (c.getCount() == images.size() && imagesByFolder.containsKey("所有图片"))
			{
				return;
			}

			// Both collections are cleared in place. The map returned by getFolders and the list
			// under 所有图片 are the same objects callers may already hold, while each folder list is
			// replaced by a new one.
			images.clear();
			imagesByFolder.clear();

			while (c.moveToNext())
			{

				int id = c.getInt(0);
				String path = c.getString(1);

				File f = new File(path);

				// Rows whose file no longer exists are skipped, so images can end up smaller than
				// the cursor count. Example: 100 rows with 3 missing files cache 97 items, so the
				// next scan's count check fails and the rebuild runs again.
				if (f.exists())
				{

					// Example: id 42 gives the external images content URI with 42 appended as its
					// last path segment.
					String uri = Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build().toString();

					// Grouping uses only the parent directory's name. Images in two different
					// directories that share a name, such as two Camera folders, land in one list.
					String folder = f.getParentFile().getName();

					ImageItem imageItem = new ImageItem();

					imageItem.setPath(path);
					imageItem.setUri(uri);
					images.add(imageItem);

					if (imagesByFolder.containsKey(folder))
					{
						imagesByFolder.get(folder).add(imageItem);
					}
					else
					{

						List<ImageItem> s = new ArrayList<ImageItem>();
						s.add(imageItem);
						imagesByFolder.put(folder, s);
					}
				}
			}
			// This key points at the same images list, so uncheckAll and getImages("所有图片") see
			// every item.
			imagesByFolder.put("所有图片", images);
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
			scanned = false;
			// This notification also runs when the query returned a null cursor or the count check
			// returned early, because both paths exit through finally.
			if (listeners.size() != 0)
			{
				for (ScanListener l : listeners)
				{
					l.onScanFinished();
				}
			}
		}
	}

	public interface ScanListener
	{
		void onScanFinished();
	}

	public static final class ImageItem implements Serializable
	{

		private String uri;
		private String path;
		private boolean checked = false;

		public String getUri()
		{
			return uri;
		}

		public void setUri(String uri)
		{
			this.uri = uri;
		}

		public String getPath()
		{
			return path;
		}

		public void setPath(String path)
		{
			this.path = path;
		}

		public boolean isChecked()
		{
			return checked;
		}

		public void setChecked(boolean checked)
		{
			this.checked = checked;
		}
	}

}
