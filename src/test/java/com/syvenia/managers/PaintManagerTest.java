package com.syvenia.managers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syvenia.utilitytools.OtherTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintManagerTest {

	/** A white 6x4 page split by a black column at x = 2 into a left and a right surface. */
	private static Bitmap twoSurfaces() {
		Bitmap page = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		for (int y = 0; y < 4; y++) {
			page.setPixel(2, y, Color.BLACK);
		}
		return page;
	}

	@Test
	public void fillSurfaceFillsOnlyTheTouchedSurface() {
		Bitmap page = twoSurfaces();
		int[] mask = OtherTools.getSurfaceMask(page);

		// The view is twice the page's size, so a touch at (8, 2) lands on pixel (4, 1).
		Bitmap painted = PaintManager.fillSurface(8, 2, mask, page, 8, 12, Color.RED);

		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 6; x++) {
				int expected = x < 2 ? Color.WHITE : x == 2 ? Color.BLACK : Color.RED;
				assertEquals("pixel " + x + "," + y, expected, painted.getPixel(x, y));
			}
		}
	}

	@Test
	public void prolongEdgesAddsOnlyTheNewEdgesThatTouchExistingOnes() {
		Bitmap page = twoSurfaces();
		Bitmap noisy = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		noisy.eraseColor(Color.WHITE);
		// A new edge running right from the page's edge along y = 1, and a loose one at (5, 3).
		for (int x = 3; x < 6; x++) {
			noisy.setPixel(x, 1, Color.BLACK);
		}
		noisy.setPixel(5, 3, Color.BLACK);

		Bitmap prolonged = PaintManager.prolongEdges(page, noisy);

		for (int x = 3; x < 6; x++) {
			assertEquals(Color.BLACK, prolonged.getPixel(x, 1));
			assertEquals(Color.WHITE, prolonged.getPixel(x, 2));
		}
		assertEquals(Color.WHITE, prolonged.getPixel(5, 3));
		assertEquals(Color.BLACK, prolonged.getPixel(2, 3));
	}
}
