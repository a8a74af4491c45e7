package com.facebook.drawee.uil;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Universal Image Loader 的 CircleBitmapDisplayer（混淆名）：显示成圆形。
 */
public class b_2 extends CircleBitmapDisplayer {
}
