/*
 * Tests Utilities.invertColors on a four-channel Mat, loading OpenCV directly because no
 * Robolectric runner is used.
 */
package com.syvenia.utilitytools;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class UtilitiesTest {

	@Test
	public void invertingAPictureWithAlphaInvertsItsColoursAndKeepsItOpaque() {
		nu.pattern.OpenCV.loadLocally();
		Mat picture = new Mat(2, 2, CvType.CV_8UC4, new Scalar(10, 200, 255, 255));

		Utilities.invertColors(picture);

		// Each colour channel becomes 255 minus its value (10 to 245, 200 to 55, 255 to 0), and
		// alpha stays 255.
		assertArrayEquals(new double[] { 245, 55, 0, 255 }, picture.get(1, 1), 0);
	}
}
