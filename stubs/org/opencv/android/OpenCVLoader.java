// Stand-in for OpenCV for Android's OpenCVLoader (org.opencv.android), which has no JVM build.
// initAsync takes the place of the OpenCV Manager app: it loads the native library that the
// openpnp OpenCV package ships for this machine and reports SUCCESS to the callback on the main
// thread, as the Manager's answer arrives there.
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OpenCVLoader {

	public static final String OPENCV_VERSION_2_4_8 = "2.4.8";

	public static boolean initAsync(String version, Context appContext,
			final LoaderCallbackInterface callback) {
		nu.pattern.OpenCV.loadLocally();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
			}
		});
		return true;
	}
}
