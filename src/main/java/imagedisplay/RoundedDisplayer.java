package imagedisplay;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 按圆角半径（像素）显示图片
 */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

	public RoundedDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
