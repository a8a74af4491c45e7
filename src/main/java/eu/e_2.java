package eu;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Universal Image Loader 的 ImageLoaderConfiguration（混淆名），a_2 是它的 Builder。
 */
public class e_2 {

	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a_2 {

		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** 线程优先级 */
		public a_2 b(int priority) {
			builder.threadPriority(priority);
			return this;
		}

		/** 内存里同一图片只留一个尺寸 */
		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** 磁盘缓存文件名 */
		public a_2 b(FileNameGenerator generator) {
			builder.diskCacheFileNameGenerator(generator);
			return this;
		}

		/** 磁盘缓存大小（字节） */
		public a_2 c(int size) {
			builder.diskCacheSize(size);
			return this;
		}

		/** 任务顺序 */
		public a_2 a(QueueProcessingType type) {
			builder.tasksProcessingOrder(type);
			return this;
		}

		/** 打调试日志 */
		public a_2 b() {
			builder.writeDebugLogs();
			return this;
		}

		public e_2 c() {
			return new e_2(builder.build());
		}
	}
}
