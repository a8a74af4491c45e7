package imageloader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 只关心加载完成的监听。
 */
public class LoadCompleteListener extends SimpleImageLoadingListener {
}
