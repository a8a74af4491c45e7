package imageloader;

/**
 * ImageLoader 的另一个名字。
 */
public class ImageFetcher extends ImageLoader {

	private static final ImageFetcher instance = new ImageFetcher();

	public static ImageFetcher getInstance() {
		return instance;
	}
}
