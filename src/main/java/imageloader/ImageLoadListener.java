package imageloader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载监听，只需重写关心的回调。
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
}
