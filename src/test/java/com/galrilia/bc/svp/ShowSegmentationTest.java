/*
 * Checks the segmentation screen. A picked picture is shown unchanged, and the bar's value sets
 * how many colours k-means recolours it with; the test checks three colours and, at 0, one. Saving
 * writes image0.png under bc/segmentation, and startResize must make the shown bitmap match the
 * view's own size.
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
public class ShowSegmentationTest {

	@Test
	public void theBarRecoloursThePictureWithThatManyColoursAndSaveWritesIt() throws Exception {
		ShowSegmentation screen = Robolectric.setupActivity(ShowSegmentation.class);
		ImageView image = screen.findViewById(R.id.imageView1);
		// The five stripes, 50 by 20, are red, a slightly darker red, blue, a slightly darker blue
		// and yellow, so the test expects three colours to group them as the reds, the blues and
		// yellow.
		Bitmap picture = Pictures.stripes(20, Color.RED, 0xFFEE1111, Color.BLUE, 0xFF1111EE, Color.YELLOW);

		screen.getFilepath(null);
		Pictures.pick(screen, Pictures.save(picture, "segmentation.png"));
		assertTrue(Pictures.shown(image).sameAs(picture));

		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(3);
		Bitmap recoloured = Pictures.shown(image);
		// Exactly three distinct colours must remain after the bar is set to 3.
		assertEquals(3, Pictures.colours(recoloured).size());
		// The two reds share one colour, as do the two blues.
		assertEquals(recoloured.getPixel(5, 5), recoloured.getPixel(15, 5));
		assertEquals(recoloured.getPixel(25, 5), recoloured.getPixel(35, 5));

		screen.saveCurrent(null);
		File saved = new File(Environment.getExternalStorageDirectory(), "bc/segmentation/image0.png");
		assertTrue(Pictures.read(saved).sameAs(recoloured));

		// After startResize, the shown bitmap's width and height must equal the image view's.
		screen.startResize(null);
		assertEquals(image.getWidth(), Pictures.shown(image).getWidth());
		assertEquals(image.getHeight(), Pictures.shown(image).getHeight());

		// The bar at 0 recolours with one colour.
		((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(0);
		assertEquals(1, Pictures.colours(Pictures.shown(image)).size());
	}
}
