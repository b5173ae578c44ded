package com.syvenia.managers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syvenia.Pictures;
import com.syvenia.entities.ColoringPage;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectionManagerTest {

	@Before
	public void loadOpenCV() {
		nu.pattern.OpenCV.loadLocally();
	}

	@Test
	public void autodetectAddsTheFainterEdgesThatTouchThePagesEdges() {
		// White left half with a faint grey band (10 levels darker) that runs into a black right half.
		Bitmap picture = Pictures.stripes(40, Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK);
		for (int x = 0; x < 30; x++) {
			for (int y = 15; y < 25; y++) {
				picture.setPixel(x, y, 0xFFF5F5F5);
			}
		}
		ColoringPage page = new ColoringPage();
		page.setSourceImage(picture);

		DetectionManager.autodetect(page);

		Bitmap edges = page.getOriginalColoring();
		// The band's border is too faint for the first pass but is found by the later ones.
		assertEquals(Color.BLACK, edges.getPixel(10, 14) & edges.getPixel(10, 15));
		assertEquals(Color.WHITE, edges.getPixel(10, 5));
		assertEquals(Color.WHITE, edges.getPixel(45, 20));
		// Above the band, the band, below it, the right half, and the edges.
		assertEquals(5, page.getSurfaceCount());
	}

	@Test
	public void thePaletteHoldsThePicturesColours() {
		Bitmap picture = Pictures.stripes(20, Color.RED, Color.GREEN, Color.BLUE, Color.RED);

		HashSet<Integer> palette = DetectionManager.getPaletteFromBitmap(picture, 10);

		assertEquals(new HashSet<Integer>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE)), palette);
	}
}
