package ez;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal Image Loader 的 ImageLoadingListener（混淆名）。
 */
public interface a_2 extends ImageLoadingListener {
}
