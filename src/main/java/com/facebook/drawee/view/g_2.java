package com.facebook.drawee.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ZSImageView 加载图片的监听。
 */
public interface g_2 extends ImageLoadingListener {
}
