// Stand-in for OpenCV for Android's Utils (org.opencv.android), which has no JVM build: the two
// conversions between Bitmap and Mat that this app calls, on ARGB_8888 bitmaps.
package org.opencv.android;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

	/** Fills mat with the bitmap as a CV_8UC4 RGBA image of the same size. */
	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		ByteBuffer rgba = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
		bmp.copyPixelsToBuffer(rgba);
		mat.create(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
		mat.put(0, 0, rgba.array());
	}

	/**
	 * Writes a CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) mat of the bitmap's size into the
	 * bitmap's pixels, as the native original does whether or not the bitmap is mutable.
	 */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		if (mat.rows() != bmp.getHeight() || mat.cols() != bmp.getWidth()) {
			throw new IllegalArgumentException("Mat and Bitmap differ in size");
		}
		Mat rgba = new Mat();
		if (mat.channels() == 1) {
			Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
		} else if (mat.channels() == 3) {
			Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
		} else {
			rgba = mat.clone();
		}
		byte[] pixels = new byte[(int) rgba.total() * 4];
		rgba.get(0, 0, pixels);
		bmp.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
	}
}
