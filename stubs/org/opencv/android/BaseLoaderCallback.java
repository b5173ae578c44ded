// Stand-in for OpenCV for Android's BaseLoaderCallback (org.opencv.android), which has no JVM
// build. The real one shows a dialog and closes the activity when the library can't be had;
// this one logs that and closes the activity.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BaseLoaderCallback implements LoaderCallbackInterface {

	protected Context mAppContext;

	public BaseLoaderCallback(Context context) {
		mAppContext = context;
	}

	@Override
	public void onManagerConnected(int status) {
		if (status != SUCCESS) {
			Log.e("OpenCVLoader", "OpenCV could not be loaded, status " + status);
			if (mAppContext instanceof Activity) {
				((Activity) mAppContext).finish();
			}
		}
	}
}
