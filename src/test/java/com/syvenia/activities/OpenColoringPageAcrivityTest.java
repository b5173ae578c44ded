/*
 * Checks the saved-page picker. With no pages it shows a "no items " toast, and while
 * Globals.currentPage is null launchColoring starts nothing. Two pages saved through FileHandler
 * then appear as thumbnails, once each even after the activity restarts, and tapping the second
 * opens the colouring screen on that page's state. Finally launchCP plus a picked picture opens
 * the colouring screen, which builds and saves a third page while a progress dialog shows.
 */
package com.syvenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrilia.bc.svp.R;
import com.syvenia.Pictures;
import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.Globals;
import com.syvenia.entities.ThumbnailButton;
import com.syvenia.managers.DetectionManager;
import com.syvenia.utilitytools.FileHandler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenColoringPageAcrivityTest {

	@Test
	public void tappingAThumbnailOpensThatPageAndAPictureBecomesANewSavedPage() throws Exception {
		InitialActivity start = Robolectric.setupActivity(InitialActivity.class);
		// Cleared so that launchColoring has no page to open.
		Globals.currentPage = null;
		OpenColoringPageAcrivity empty = Robolectric.setupActivity(OpenColoringPageAcrivity.class);
		assertEquals("no items ", ShadowToast.getTextOfLatestToast());
		// With no page opened yet, there is nothing to colour.
		empty.launchColoring(null);
		assertNull(shadowOf(empty).getNextStartedActivity());
		Bitmap picture = Pictures.stripes(40, Color.WHITE, Color.RED, Color.WHITE, Color.BLUE, Color.WHITE, Color.GREEN);
		ColoringPage first = DetectionManager.getColouringPage(picture, Pictures.twoSurfaces());
		ColoringPage second = DetectionManager.getColouringPage(picture, Pictures.twoSurfaces());
		// The second page gets a different current state, so that opening it can be told apart
		// from opening the first.
		second.setCurrentState(Pictures.stripes(40, Color.RED, Color.RED, Color.RED, Color.BLACK, Color.WHITE, Color.WHITE));
		// Saved in this order, the pages become colouringPages0.cp and colouringPages1.cp, the
		// names that the thumbnails carry.
		FileHandler.savePageInternal(start, first);
		FileHandler.savePageInternal(start, second);

		ActivityController<OpenColoringPageAcrivity> controller = Robolectric.buildActivity(OpenColoringPageAcrivity.class)
				.setup();
		// Coming back to the picker lists the pages once, not once more.
		controller.pause().stop().restart().start().resume();
		OpenColoringPageAcrivity picker = controller.get();
		LinearLayout thumbnails = picker.findViewById(R.id.lin_layout1);
		// Two thumbnails must be listed, one per saved page, after the restart cycle above.
		assertEquals(2, thumbnails.getChildCount());
		// Child 1 is the second page saved.
		ThumbnailButton thumbnail = (ThumbnailButton) thumbnails.getChildAt(1);
		assertEquals("colouringPages1.cp", thumbnail.getPath());
		thumbnail.performClick();

		Intent opened = shadowOf(picker).getNextStartedActivity();
		ColoringActivity colouring = Robolectric.buildActivity(ColoringActivity.class, opened).setup().get();
		assertTrue(Pictures.shown((ImageView) colouring.findViewById(R.id.coloringView)).sameAs(second.getCurrentState()));

		picker = Robolectric.setupActivity(OpenColoringPageAcrivity.class);
		// launchCP asks for a picture through startActivityForResult; once the pick answers it,
		// the picker starts the colouring screen.
		picker.launchCP(null);
		Pictures.pick(picker, Pictures.save(picture, "new.png"));
		colouring = Robolectric.buildActivity(ColoringActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// The new page is the third file, index 2; waitFor runs the main looper until the file
		// exists and the dialog has closed.
		final File saved = new File(picker.getFilesDir(), "colouringPages2.cp");
		Pictures.waitFor(() -> saved.exists() && !progress.isShowing());
		ImageView page = colouring.findViewById(R.id.coloringView);
		assertTrue(Pictures.shown(page).sameAs(Globals.currentPage.getCurrentState()));
		// Reading the file back must give the same original colouring as the page in Globals, and
		// that page must have a surface mask of more than one entry.
		assertTrue(FileHandler.getPageFromInternal(picker, saved.getName()).getOriginalColoring()
				.sameAs(Globals.currentPage.getOriginalColoring()));
		assertTrue(Globals.currentPage.getSurfaceMask().length > 1);
	}
}
