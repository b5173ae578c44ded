// Stand-in for OpenCV for Android's LoaderCallbackInterface (org.opencv.android), which has no
// JVM build: only the members that this app calls.
package org.opencv.android;

public interface LoaderCallbackInterface {

	/** The library is loaded and ready. */
	int SUCCESS = 0;

	void onManagerConnected(int status);
}
