// Stand-in for the scan screen's camera (a device, not available here): no preview frame is ever delivered
// and auto focus never reports; a frame given to buildPreviewFrame is read as the camera's YUV data.
package camera;

import android.os.Handler;

public class CameraManager {
	private static final CameraManager cameraManager = new CameraManager();

	public static CameraManager get() {
		return cameraManager;
	}

	/** the next preview frame would go to handler as message what (data, arg1 width, arg2 height) */
	public void requestPreviewFrame(Handler handler, int what) {
	}

	public void requestAutoFocus(Handler handler, int what) {
	}

	public PreviewFrame buildPreviewFrame(byte[] data, int width, int height) {
		return new PreviewFrame(data, width, height);
	}
}
