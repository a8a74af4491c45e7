package eu;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import imageloader.DisplayOptions;

/**
 * Universal Image Loader 的 DisplayImageOptions（混淆名），a_2 是它的 Builder。
 */
public class c_2 extends cw.c_2 {

	protected c_2(DisplayImageOptions options) {
		super(options);
	}

	public static class a_2 extends DisplayOptions.DisplayOptionsBuilder {

		/** 加载中的图片 */
		public a_2 b(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		/** 地址为空时的图片 */
		public a_2 c(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		/** 加载失败的图片 */
		public a_2 d(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/** 加载前先清空 */
		public a_2 a(boolean reset) {
			builder.resetViewBeforeLoading(reset);
			return this;
		}

		/** 内存缓存 */
		public a_2 b(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		/** 磁盘缓存 */
		public a_2 d(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public a_2 a(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
