package com.syvenia.managers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syvenia.Pictures;
import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.ImageAnalysis;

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
	public void aBlackBandStaysASurfaceInTheComplicatedAdvancedAndAutomaticDetections() {
		// 110 bright colours, each a solid stripe, and a black band three stripes wide.
		int[] colours = new int[113];
		for (int i = 0; i < colours.length; i++) {
			colours[i] = i >= 50 && i < 53 ? Color.BLACK : Color.rgb(130 + i, 250 - i, 130 + (i * 37) % 120);
		}
		Bitmap picture = Pictures.stripes(20, colours);
		ColoringPage page = new ColoringPage();
		page.setSourceImage(picture);
		ImageAnalysis analysis = new ImageAnalysis(picture);
		DetectionManager.AnalyzeImage(analysis);

		Bitmap automatic = DetectionManager.autodetection(page);
		DetectionManager.detectComplicatedImage(page);
		Bitmap advanced = DetectionManager.getDetectionFromAnalysis(analysis);

		// The band's middle is left white, for colouring, not filled in as an edge.
		assertEquals(Color.WHITE, page.getOriginalColoring().getPixel(515, 10));
		assertEquals(Color.WHITE, advanced.getPixel(515, 10));
		assertEquals(Color.WHITE, automatic.getPixel(515, 10));
	}

	@Test
	public void thePaletteHoldsThePicturesColours() {
		Bitmap picture = Pictures.stripes(20, Color.RED, Color.GREEN, Color.BLUE, Color.RED);

		HashSet<Integer> palette = DetectionManager.getPaletteFromBitmap(picture, 10);

		assertEquals(new HashSet<Integer>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE)), palette);
	}
}
