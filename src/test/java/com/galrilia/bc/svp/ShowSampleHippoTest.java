/*
 * Checks the edge-detection screen. A picked picture of two white and two blue stripes is shown as
 * it is. Setting the bar to 100 replaces it with Canny edges and updates the threshold label, and
 * saving writes image0.png under bc/edge_detection. Finally loadOriginal restores the picture.
 */
package com.galrilia.bc.svp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syvenia.Pictures;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowSampleHippoTest {

	@Test
	public void pickShowsThePictureTheBarDrawsItsEdgesAndSaveWritesThem() throws Exception {
		ShowSampleHippo screen = Robolectric.setupActivity(ShowSampleHippo.class);
		ImageView image = screen.findViewById(R.id.imageView1);
		// The picture is 40 by 30 with a single colour border between x = 19 and 20.
		Bitmap picture = Pictures.stripes(30, Color.WHITE, Color.WHITE, Color.BLUE, Color.BLUE);

		screen.getFilepath(null);
		Pictures.pick(screen, Pictures.save(picture, "hippo.png"));
		assertTrue(Pictures.shown(image).sameAs(picture));

		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(100);
		Bitmap edges = Pictures.shown(image);
		// Canny marks the white-blue border (x = 19 or 20) and nothing inside the stripes.
		assertEquals(Color.WHITE, edges.getPixel(19, 15) | edges.getPixel(20, 15));
		assertEquals(Color.BLACK, edges.getPixel(10, 15));
		assertEquals(Color.BLACK, edges.getPixel(30, 15));
		assertEquals("T1: 50, T2: 100", ((android.widget.TextView) screen.findViewById(R.id.textView2)).getText());

		screen.saveCurrent(null);
		File saved = new File(Environment.getExternalStorageDirectory(), "bc/edge_detection/image0.png");
		assertTrue(Pictures.read(saved).sameAs(edges));

		// loadOriginal must undo the detection and show the picked bitmap again.
		screen.loadOriginal(null);
		assertTrue(Pictures.shown(image).sameAs(picture));
	}
}
