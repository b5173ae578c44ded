/*
 * Checks the screen that combines k-means colour reduction with Canny. A picked four-stripe
 * picture is first shown unchanged. Setting the second bar to two colours then shows edges as
 * black on white, and saving writes image0.png under bc/both in external storage. With the
 * threshold box cleared, a recount shows only the k-means colours.
 */
package com.galrilia.bc.svp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syvenia.Pictures;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowBothTest {

	@Test
	public void barsRunKmeansThenInvertedCannyAndSaveWritesTheResult() throws Exception {
		ShowBoth screen = Robolectric.setupActivity(ShowBoth.class);
		ImageView image = screen.findViewById(R.id.imageView1);
		// The stripes are white, near-white 0xFFF0F0F0, blue and blue, making a picture 40 by 30
		// with borders at x = 9/10, 19/20 and 29/30.
		Bitmap picture = Pictures.stripes(30, Color.WHITE, 0xFFF0F0F0, Color.BLUE, Color.BLUE);

		screen.getFilepath(null);
		Pictures.pick(screen, Pictures.save(picture, "both.png"));
		assertTrue(Pictures.shown(image).sameAs(picture));

		// Two colours merge the two whites, so the only edge left is the white-blue border.
		((SeekBar) screen.findViewById(R.id.SeekBar2)).setProgress(2);
		Bitmap page = Pictures.shown(image);
		// The AND is black if either pixel beside the white-blue border is black. x = 10 sits on
		// the white to near-white border and x = 30 sits between the two blues; both must stay
		// white.
		assertEquals(Color.BLACK, page.getPixel(19, 15) & page.getPixel(20, 15));
		assertEquals(Color.WHITE, page.getPixel(10, 15));
		assertEquals(Color.WHITE, page.getPixel(30, 15));

		screen.saveCurrent(null);
		File saved = new File(Environment.getExternalStorageDirectory(), "bc/both/image0.png");
		// The PNG written to external storage is decoded and compared pixel by pixel with the
		// bitmap shown.
		assertTrue(Pictures.read(saved).sameAs(page));

		// With the threshold box cleared, a recount shows the k-means colours alone.
		CheckBox threshold = screen.findViewById(R.id.checkBox2);
		threshold.performClick();
		screen.buttonRecount(null);
		Bitmap colours = Pictures.shown(image);
		// Exactly two colours must remain, and x = 5 (white) and x = 15 (near-white) must share
		// one of them.
		assertEquals(2, Pictures.colours(colours).size());
		assertEquals(colours.getPixel(5, 5), colours.getPixel(15, 5));
	}
}
