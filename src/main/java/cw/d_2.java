package cw;

import android.widget.ImageView;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * Universal Image Loader 的 ImageLoader（混淆名）。
 */
public class d_2 extends ImageLoader {

	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	public void a(String uri, ImageView imageView, DisplayOptions options) {
		displayImage(uri, imageView, options);
	}

	public CacheFiles d() {
		return e();
	}

	public void f() {
		resume();
	}
}
