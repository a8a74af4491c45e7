// Stand-in for the camera's preview frame: the luminance (Y) plane of a YUV frame, read by zxing's
// PlanarYUVLuminanceSource, and drawn grey by toBitmap.
package camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public class PreviewFrame extends LuminanceSource {
	private final PlanarYUVLuminanceSource source;

	public PreviewFrame(byte[] data, int width, int height) {
		super(width, height);
		source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}

	public Bitmap toBitmap() {
		byte[] matrix = getMatrix();
		int[] pixels = new int[matrix.length];
		for (int i = 0; i < matrix.length; i++) {
			int grey = matrix[i] & 0xff;
			pixels[i] = 0xff000000 | grey * 0x010101;
		}
		return Bitmap.createBitmap(pixels, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	}
}
