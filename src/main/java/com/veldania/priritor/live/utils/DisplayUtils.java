package com.veldania.priritor.live.utils;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 屏幕尺寸与相机预览尺寸
 */
public final class DisplayUtils {

	/** 把屏幕尺寸填进 size 并返回它 */
	public static Point getScreenSize(Activity activity, Point size) {
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * 选宽高比最接近屏幕（长边比短边）的预览尺寸，比例一样时取短边最接近屏幕短边的
	 */
	public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes) {
		Point screen = getScreenSize(activity, new Point());
		int screenShort = Math.min(screen.x, screen.y);
		double screenRatio = (double) Math.max(screen.x, screen.y) / screenShort;
		Camera.Size best = null;
		double bestRatioDiff = Double.MAX_VALUE;
		int bestShortDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int shortSide = Math.min(size.width, size.height);
			double ratioDiff = Math.abs((double) Math.max(size.width, size.height) / shortSide - screenRatio);
			int shortDiff = Math.abs(shortSide - screenShort);
			if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && shortDiff < bestShortDiff)) {
				best = size;
				bestRatioDiff = ratioDiff;
				bestShortDiff = shortDiff;
			}
		}
		return best;
	}
}
