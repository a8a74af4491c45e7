package cz;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的 RoundedBitmapDisplayer（混淆名）：按圆角半径显示。
 */
public class b_2 extends RoundedBitmapDisplayer {

	public b_2(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
