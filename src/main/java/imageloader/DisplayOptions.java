package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 图片显示参数，交给 Universal Image Loader 的 DisplayImageOptions。
 */
public class DisplayOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	protected DisplayOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class DisplayOptionsBuilder {

		protected final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public DisplayOptionsBuilder showImageOnLoading(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public DisplayOptionsBuilder showImageForEmptyUri(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		public DisplayOptionsBuilder showImageOnFail(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/** 加载前先清空 */
		public DisplayOptionsBuilder resetViewBeforeLoading(boolean reset) {
			builder.resetViewBeforeLoading(reset);
			return this;
		}

		public DisplayOptionsBuilder cacheInMemory(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		public DisplayOptionsBuilder bitmapConfig(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public DisplayOptionsBuilder displayer(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		public DisplayOptionsBuilder setLoadingImage(int resId) {
			return showImageOnLoading(resId);
		}

		public DisplayOptionsBuilder setEmptyImage(int resId) {
			return showImageForEmptyUri(resId);
		}

		public DisplayOptionsBuilder setFailImage(int resId) {
			return showImageOnFail(resId);
		}

		public DisplayOptionsBuilder setCacheInMemory(boolean cache) {
			return cacheInMemory(cache);
		}

		public DisplayOptionsBuilder setCacheOnDisk(boolean cache) {
			return cacheOnDisk(cache);
		}

		public DisplayOptionsBuilder setBitmapConfig(Bitmap.Config config) {
			return bitmapConfig(config);
		}

		public DisplayOptionsBuilder setDisplayer(BitmapDisplayer displayer) {
			return displayer(displayer);
		}

		public DisplayOptions build() {
			return new DisplayOptions(builder.build());
		}
	}
}
