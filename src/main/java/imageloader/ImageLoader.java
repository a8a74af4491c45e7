package imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载器：每个调用都交给 Universal Image Loader 的全局实例。
 * ImageFetcher 是它在别处的名字（子类）。
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	protected final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
		loader.displayImage(uri, imageView, options.options);
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
		loader.displayImage(uri, imageView, options.options, listener);
	}

	/** 只下载进缓存，不显示 */
	public void loadImage(String uri, DisplayOptions options, ImageLoadingListener listener) {
		loader.loadImage(uri, options.options, listener);
	}

	public DiskCache getDiskCache() {
		return loader.getDiskCache();
	}

	public void pause() {
		loader.pause();
	}

	public void resume() {
		loader.resume();
	}
}
