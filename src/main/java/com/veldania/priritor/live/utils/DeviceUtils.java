package com.veldania.priritor.live.utils;

import android.content.Context;
import android.hardware.Camera;

/**
 * 直播推流用到的设备信息
 */
public class DeviceUtils {

	/**
	 * 前置摄像头是否倒装（个别机型的传感器方向为 90 度而不是 270 度），倒装时画面需要转 180 度
	 */
	public static boolean isCameraReversed(Context context) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return info.orientation == 90;
			}
		}
		return false;
	}
}
