/*
 * Walks the advanced-creation screen from start to finish under Robolectric. A striped picture is
 * delivered as if it were picked, then smoothed with Gauss, reduced with k-means, edge-detected
 * with Canny, thickened, prolonged, reset and finally saved. Along the way the test checks which
 * buttons each step enables and that an unticked threshold box stops Canny. It also checks that
 * saving writes the first internal page file and opens the colouring screen on the page held in
 * Globals.currentPage.
 */
package com.galrilia.bc.svp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.syvenia.Pictures;
import com.syvenia.activities.ColoringActivity;
import com.syvenia.activities.InitialActivity;
import com.syvenia.entities.Globals;
import com.syvenia.utilitytools.DetectionAnalysis;
import com.syvenia.utilitytools.OtherTools;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedCreationActivityTest {

	/**
	 * Measures a bitmap with DetectionAnalysis.getEdgeLength over its pixel array; the test only
	 * compares two such values and expects thickening to raise the second.
	 */
	private static int black(Bitmap bitmap) {
		return DetectionAnalysis.getEdgeLength(OtherTools.bitmapToArray(bitmap));
	}

	@Test
	public void fromPickThroughEachStepToASavedPageInTheColouringScreen() throws Exception {
		Robolectric.setupActivity(InitialActivity.class);
		AdvancedCreationActivity screen = Robolectric.setupActivity(AdvancedCreationActivity.class);
		ImageView source = screen.findViewById(R.id.imageView1);
		ImageView detection = screen.findViewById(R.id.imageView2);
		// Five stripes, each 10 pixels wide and 40 high (white, red, white, blue, white), so the
		// colour borders fall between x = 9 and 10, 19 and 20, and so on.
		Bitmap picture = Pictures.stripes(40, Color.WHITE, Color.RED, Color.WHITE, Color.BLUE, Color.WHITE);
		assertFalse(screen.findViewById(R.id.button4).isEnabled());

		screen.launchSelectImage(null);
		// pick answers the startActivityForResult that launchSelectImage made, so these two calls
		// must stay in this order.
		Pictures.pick(screen, Pictures.save(picture, "advanced.png"));
		assertTrue(Pictures.shown(source).sameAs(picture));
		assertTrue(screen.findViewById(R.id.button4).isEnabled());
		assertFalse(screen.findViewById(R.id.button2).isEnabled());
		assertFalse(screen.findViewById(R.id.button8).isEnabled());

		screen.performGauss(null);
		assertFalse(Pictures.shown(source).sameAs(picture));
		screen.performKmeans(null);
		assertTrue(Pictures.colours(Pictures.shown(source)).size() <= 5);

		screen.performCanny(null);
		Bitmap edges = Pictures.shown(detection);
		// The edges are black on white, so the AND of the two pixels beside the white-red border
		// is black when either of them is black, which lets Canny mark either side; x = 5, in the
		// middle of a stripe, must stay white.
		assertEquals(Color.BLACK, edges.getPixel(9, 20) & edges.getPixel(10, 20));
		assertEquals(Color.WHITE, edges.getPixel(5, 20));
		assertTrue(screen.findViewById(R.id.button2).isEnabled());
		assertTrue(screen.findViewById(R.id.button8).isEnabled());
		screen.performThickEdges(null);
		assertTrue(black(Pictures.shown(detection)) > black(edges));
		screen.performProlongEdges(null);

		// Reset must bring back the picked bitmap, undoing Gauss and k-means, and turn button2 off
		// again.
		screen.performReset(null);
		assertTrue(Pictures.shown(source).sameAs(picture));
		assertFalse(screen.findViewById(R.id.button2).isEnabled());
		// With a threshold box unticked Canny does not run, so the edge buttons stay off.
		CheckBox t1 = screen.findViewById(R.id.checkBox1);
		t1.performClick();
		screen.performCanny(null);
		assertFalse(screen.findViewById(R.id.button2).isEnabled());
		assertFalse(screen.findViewById(R.id.button8).isEnabled());
		// The second click ticks the box again; without it the Canny call before the save would
		// not run either.
		t1.performClick();

		screen.performCanny(null);
		screen.performSave(null);
		// The save must write colouringPages0.cp to internal storage and leave in
		// Globals.currentPage a page whose original colouring equals the detection view's bitmap.
		assertTrue(new File(screen.getFilesDir(), "colouringPages0.cp").exists());
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ColoringActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(Globals.currentPage.getOriginalColoring().sameAs(Pictures.shown(detection)));

		// The colouring screen is built from the very intent that the save started, and it must
		// open showing the current page's state.
		ColoringActivity colouring = Robolectric.buildActivity(ColoringActivity.class, started).setup().get();
		ImageView page = colouring.findViewById(R.id.coloringView);
		assertTrue(Pictures.shown(page).sameAs(Globals.currentPage.getCurrentState()));
	}
}
