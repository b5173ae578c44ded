/*
 * Tests two OtherTools helpers under Robolectric. The first labels a page's white regions into a
 * mask and leaves the black edges as they are. The second lays out a palette bitmap from a colour
 * set.
 */
package com.syvenia.utilitytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherToolsTest {

	@Test
	public void surfaceMaskLabelsEachFourConnectedWhiteRegionAndKeepsTheEdges() {
		// A black diagonal leaves two white corners that touch only diagonally, across it.
		int W = Color.WHITE, B = Color.BLACK;
		// The pixel array is read row by row, so index = y * 3 + x; the diagonal is at 0, 4 and 8,
		// the top-right corner is at 1, 2 and 5, and the bottom-left is at 3, 6 and 7.
		Bitmap page = Bitmap.createBitmap(new int[] {
				B, W, W,
				W, B, W,
				W, W, B }, 3, 3, Bitmap.Config.ARGB_8888);

		int[] mask = OtherTools.getSurfaceMask(page);

		assertEquals(B, mask[0]);
		assertEquals(B, mask[4]);
		assertEquals(mask[1], mask[2]);
		assertEquals(mask[1], mask[5]);
		assertEquals(mask[3], mask[6]);
		assertEquals(mask[3], mask[7]);
		// The two corners touch only across the diagonal, so they get different labels under
		// four-connectivity.
		assertNotEquals(mask[1], mask[3]);
		assertNotEquals(W, mask[1]);
		assertNotEquals(W, mask[3]);
	}

	@Test
	public void paletteColouringFillsTheLeftColumnFirstThenTheRight() {
		HashSet<Integer> colours = new HashSet<Integer>(
				Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN));

		Bitmap palette = OtherTools.GetPaletteColoring(colours, 300, 140);

		// The expected order is the set's own iteration order, not the order given to asList.
		Integer[] order = colours.toArray(new Integer[0]);
		// Three rows of 100 pixels: the first three colours on the left, the other two on the right.
		assertEquals((int) order[0], palette.getPixel(10, 50));
		assertEquals((int) order[1], palette.getPixel(69, 150));
		assertEquals((int) order[2], palette.getPixel(0, 299));
		assertEquals((int) order[3], palette.getPixel(70, 0));
		assertEquals((int) order[4], palette.getPixel(139, 199));
		// Five colours fill only five of the six cells, so the right column's third row stays
		// transparent.
		assertEquals(Color.TRANSPARENT, palette.getPixel(100, 250));
	}
}
