package eu;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import imageloader.DisplayOptions;

/**
 * Universal Image Loader 的 ImageLoader（混淆名）。
 */
public class d_2 extends cw.d_2 {

	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	public void a(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
		displayImage(uri, imageView, options, listener);
	}

	public void a(String uri, DisplayOptions options, ImageLoadingListener listener) {
		loadImage(uri, options, listener);
	}
}
