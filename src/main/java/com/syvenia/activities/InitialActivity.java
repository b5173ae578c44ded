/*
 * Start screen of the app: on creation it shows its layout and asks OpenCV to load, and each of
 * its six public launch methods starts one screen with an explicit intent. The launch methods take
 * the single View parameter that a layout's onClick attribute calls with, but none of them reads
 * it, so passing null works, as the tests do.
 */
package com.syvenia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrilia.bc.svp.AdvancedCreationActivity;
import com.galrilia.bc.svp.R;
import com.galrilia.bc.svp.ShowBoth;
import com.galrilia.bc.svp.ShowSampleHippo;
import com.galrilia.bc.svp.ShowSegmentation;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.OpenCVLoader;

/**
 * The start screen. It loads OpenCV for the colouring screens and opens each screen from its
 * button.
 */
public class InitialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initial);

		// initAsync returns at once and onCreate finishes before the library is ready; the stock
		// BaseLoaderCallback has no overridden handler, so nothing here waits for the result or
		// reacts to it.
		OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_8, this, new BaseLoaderCallback(this));
	}

	public void launchOpenColoringPage(View v) {
		startActivity(new Intent(this, OpenColoringPageAcrivity.class));
	}

	public void launchAdvancedCreation(View v) {
		startActivity(new Intent(this, AdvancedCreationActivity.class));
	}

	public void launchSelectSource(View v) {
		startActivity(new Intent(this, SelectSource.class));
	}

	public void launchEdgeDetection(View v) {
		startActivity(new Intent(this, ShowSampleHippo.class));
	}

	public void launchSegmentation(View v) {
		startActivity(new Intent(this, ShowSegmentation.class));
	}

	public void launchBoth(View v) {
		startActivity(new Intent(this, ShowBoth.class));
	}
}
