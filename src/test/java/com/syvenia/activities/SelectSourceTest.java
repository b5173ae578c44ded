/*
 * Drives the source-selection screen. Before any pick, its five detection modes, autocolour, save
 * and launchColoring do nothing. After a seven-stripe picture is picked, the page shows two
 * colours and a colour count, and each mode must show a page whose count of surfaces plus edges is
 * above two and equals sectionCount. Autocolour then adds colours and save stores the page.
 * Loading that page after another pick restores its source, a text file changes nothing, and the
 * colouring screen opens on the coloured page.
 */
package com.syvenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilia.bc.svp.R;
import com.syvenia.Pictures;
import com.syvenia.utilitytools.OtherTools;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectSourceTest {

	@Test
	public void pickDetectColourSaveLoadAndOpenThePage() throws Exception {
		Robolectric.setupActivity(InitialActivity.class);
		SelectSource screen = Robolectric.setupActivity(SelectSource.class);
		ImageView source = screen.findViewById(R.id.imageView1);
		ImageView coloring = screen.findViewById(R.id.imageView2);
		TextView surfaces = screen.findViewById(R.id.sectionCount);
		// Seven stripes, 70 by 50, alternating white with red, blue and green, so the picture has
		// six colour borders.
		Bitmap picture = Pictures.stripes(50, Color.WHITE, Color.RED, Color.WHITE, Color.BLUE, Color.WHITE, Color.GREEN, Color.WHITE);

		Runnable[] modes = { () -> screen.startReadyColoringDetect(null), () -> screen.startSimpleImageDetect(null),
				() -> screen.startComplicatedImageDetection(null), () -> screen.startPhotoDetection(null),
				() -> screen.startAutodetect(null) };
		// Before a picture is picked, the buttons do nothing.
		for (Runnable mode : modes) {
			mode.run();
		}
		screen.startAutocolor(null);
		screen.startSave(null);
		screen.launchColoring(null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("", surfaces.getText().toString());

		screen.launchImageSelect(null);
		Pictures.pick(screen, Pictures.save(picture, "source.png"));
		Bitmap page = Pictures.shown(coloring);
		// Right after the pick, the coloring view must hold exactly two colours and colorCount
		// must have a value.
		assertEquals(2, Pictures.colours(page).size());
		assertNotEquals("", ((TextView) screen.findViewById(R.id.colorCount)).getText().toString());

		// Each mode shows its page and the count of its surfaces, the edges' black among them.
		for (Runnable mode : modes) {
			mode.run();
			// After each mode runs, sectionCount must parse as an integer; before the pick it was
			// still empty.
			int count = Integer.parseInt(surfaces.getText().toString());
			assertTrue(count > 2);
			assertEquals(count, surfacesAndEdges(Pictures.shown(coloring)));
		}

		screen.startAutocolor(null);
		Bitmap coloured = Pictures.shown(coloring);
		assertTrue(Pictures.colours(coloured).size() > 2);
		// startSave writes colouringPages0.cp, which the load below reads back; the source shown
		// at save time is kept for the comparison.
		screen.startSave(null);
		Bitmap savedSource = Pictures.shown(source);

		screen.launchImageSelect(null);
		// A second, two-stripe picture replaces the source, so that the load can be seen to
		// restore the saved one.
		Pictures.pick(screen, Pictures.save(Pictures.stripes(50, Color.BLACK, Color.WHITE), "other.png"));
		screen.startLoad(null);
		// startLoad asks for a file, and answering with the saved page file must bring back the
		// source that was saved with it.
		Pictures.pick(screen, Uri.fromFile(new File(screen.getFilesDir(), "colouringPages0.cp")));
		assertTrue(Pictures.shown(source).sameAs(savedSource));
		// A file that is neither a picture nor a page leaves the page as it is.
		File notes = new File(screen.getCacheDir(), "notes.txt");
		Files.write(notes.toPath(), "not a page".getBytes());
		screen.startLoad(null);
		Pictures.pick(screen, Uri.fromFile(notes));
		assertTrue(Pictures.shown(source).sameAs(savedSource));

		screen.launchColoring(null);
		Intent started = shadowOf(screen).getNextStartedActivity();
		ColoringActivity colouring = Robolectric.buildActivity(ColoringActivity.class, started).setup().get();
		assertTrue(Pictures.shown((ImageView) colouring.findViewById(R.id.coloringView)).sameAs(coloured));
	}

	/**
	 * Counts the distinct values in OtherTools.getSurfaceMask of the page, the number the test
	 * compares with the screen's sectionCount.
	 */
	private static int surfacesAndEdges(Bitmap page) {
		return OtherTools.getColors(OtherTools.getSurfaceMask(page)).size();
	}
}
