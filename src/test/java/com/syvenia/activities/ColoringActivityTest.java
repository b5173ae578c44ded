/*
 * Exercises the colouring screen on a page built from a six-stripe picture and a two-surface
 * template, a white page split by a black column at x = 30. Setup stores the page in
 * Globals.currentPage and sets LoadFromCurrentPage, so that each new screen opens on it. The tests
 * fill surfaces by touch, pick colours from the palette, use the tool button labelled -1, and swap
 * between the picture and the page. They also drive the popup menu's save, export, clear and open
 * items, and deliver results that either reopen a saved page or turn a picture into a new page
 * built off the main thread.
 */
package com.syvenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.galrilia.bc.svp.R;
import com.syvenia.Pictures;
import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.Globals;
import com.syvenia.managers.DetectionManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ColoringActivityTest {

	private Bitmap picture;
	private ColoringPage page;
	private ColoringActivity colouring;
	private ImageView view;

	@Before
	public void openAPageWithTwoSurfaces() {
		// Setting up the start screen first makes its OpenCV load request before any page is
		// built.
		Robolectric.setupActivity(InitialActivity.class);
		picture = Pictures.stripes(40, Color.WHITE, Color.RED, Color.WHITE, Color.BLUE, Color.WHITE, Color.GREEN);
		// getColouringPage combines the source picture with the template into the page whose
		// surfaces the touches fill.
		page = DetectionManager.getColouringPage(picture, Pictures.twoSurfaces());
		Globals.currentPage = page;
		Globals.LoadFromCurrentPage = true;
		colouring = Robolectric.setupActivity(ColoringActivity.class);
		view = colouring.findViewById(R.id.coloringView);
	}

	/** Touches the view over the page's pixel (x, y). */
	private static void touch(ImageView view, Bitmap shown, int x, int y) {
		// Maps the centre of the pixel into view coordinates by scaling with view size over bitmap
		// size; for example, pixel 10 of a 60-wide bitmap in a 120-wide view lands at 10.5 × 120 /
		// 60 = 21. Only a down event is sent.
		float viewX = (x + 0.5f) * view.getWidth() / shown.getWidth();
		float viewY = (y + 0.5f) * view.getHeight() / shown.getHeight();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
	}

	/**
	 * The current colour is read from the top-left pixel of the currentColor view's bitmap.
	 */
	private int currentColour() {
		return Pictures.shown((ImageView) colouring.findViewById(R.id.currentColor)).getPixel(0, 0);
	}

	/**
	 * Samples x = 0, 7, …, 56 on row 20: x % 30 keeps the left samples in 0..29, and 31 + x % 29
	 * keeps the right samples in 31..59; for example, x = 35 checks 5 and 37. Column 30, the edge,
	 * must stay black.
	 */
	private void assertPainted(int left, int right) {
		Bitmap shown = Pictures.shown(view);
		for (int x = 0; x < 60; x += 7) {
			assertEquals(left, shown.getPixel(x % 30, 20));
			assertEquals(right, shown.getPixel(31 + x % 29, 20));
		}
		assertEquals(Color.BLACK, shown.getPixel(30, 20));
	}

	@Test
	public void touchFillsTheSurfaceThePaletteAndSwapPickTheColourAndTheTemplateSwaps() {
		// A touch left of the edge must fill that whole surface with the current colour and leave
		// the right one white.
		touch(view, page.getCurrentState(), 10, 20);
		assertPainted(currentColour(), Color.WHITE);

		ImageView palette = colouring.findViewById(R.id.paletteView);
		// The colour at palette pixel (100, 5) is read first, and touching that same pixel must
		// make it the current colour.
		int picked = Pictures.shown(palette).getPixel(100, 5);
		touch(palette, Pictures.shown(palette), 100, 5);
		assertEquals(picked, currentColour());
		touch(view, page.getCurrentState(), 50, 20);
		// The left surface keeps whatever it was painted, read at (0, 0), while the right one
		// takes the picked colour.
		assertPainted(Pictures.shown(view).getPixel(0, 0), picked);

		// The tool buttons share imageButton1's parent; the one whose text is -1 is found and
		// clicked, after which a fill on the right leaves it white.
		ViewGroup tools = (ViewGroup) colouring.findViewById(R.id.imageButton1).getParent();
		for (int i = 0; i < tools.getChildCount(); i++) {
			View child = tools.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals("-1")) {
				child.performClick();
			}
		}
		touch(view, page.getCurrentState(), 50, 20);
		assertPainted(Pictures.shown(view).getPixel(0, 0), Color.WHITE);

		// imageButton2 toggles the view: the first click shows the source picture, and the second
		// goes back to the painted page.
		colouring.findViewById(R.id.imageButton2).performClick();
		assertTrue(Pictures.shown(view).sameAs(picture));
		colouring.findViewById(R.id.imageButton2).performClick();
		assertTrue(Pictures.shown(view).sameAs(page.getCurrentState()));
	}

	/**
	 * Opens the popup from imageButton1, then calls the popup's item listener directly with the
	 * item of that id instead of clicking a menu view.
	 */
	private void menu(int item) {
		colouring.findViewById(R.id.imageButton1).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	@Test
	public void theMenuSavesExportsClearsAndOpensAndSaveCurrentWritesAPng() throws Exception {
		touch(view, page.getCurrentState(), 10, 20);
		// The painted state is kept so that save, export, saveCurrent and reopening can all be
		// compared with it.
		Bitmap painted = page.getCurrentState();

		menu(R.id.saveCurrentState);
		// Saving the state must write colouringPages0.cp to internal storage; export writes
		// colouring.png under SyveNia/ColoringPages, and saveCurrent writes
		// bc/coloring/image0.png.
		File saved = new File(colouring.getFilesDir(), "colouringPages0.cp");
		assertTrue(saved.exists());
		menu(R.id.export);
		File exported = new File(Environment.getExternalStorageDirectory(), "SyveNia/ColoringPages/colouring.png");
		assertTrue(Pictures.read(exported).sameAs(painted));
		colouring.saveCurrent(null);
		assertTrue(Pictures.read(new File(Environment.getExternalStorageDirectory(), "bc/coloring/image0.png")).sameAs(painted));

		menu(R.id.clearColoring);
		assertTrue(Pictures.shown(view).sameAs(page.getOriginalColoring()));
		menu(R.id.open);
		// The open item must start the saved-page picker.
		assertEquals(OpenColoringPageAcrivity.class.getName(),
				shadowOf(colouring).getNextStartedActivity().getComponent().getClassName());

		// A saved page delivered as a result opens it.
		colouring.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
		assertTrue(Pictures.shown(view).sameAs(painted));
	}

	@Test
	public void aPictureDeliveredAsAResultBecomesANewPage() throws Exception {
		// Here the delivered file is a picture, not a page. waitFor runs the main looper until
		// Globals.currentPage has been replaced and the progress bar is hidden; the new page must
		// then be shown and saved as colouringPages0.cp.
		colouring.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Pictures.save(picture, "result.png")));
		Pictures.waitFor(() -> Globals.currentPage != page
				&& colouring.findViewById(R.id.progressBar1).getVisibility() == View.INVISIBLE);

		assertTrue(Pictures.shown(view).sameAs(Globals.currentPage.getCurrentState()));
		assertTrue(new File(colouring.getFilesDir(), "colouringPages0.cp").exists());
	}

	@Test
	public void aPageBuiltFromAPickedPicturePaintsWithTheColourItShows() throws Exception {
		// sourceAddress together with CreateNewFromUri makes the fresh screen build a page from
		// that URI while a ProgressDialog shows.
		Globals.sourceAddress = Pictures.save(picture, "picked.png");
		Globals.CreateNewFromUri = true;
		colouring = Robolectric.setupActivity(ColoringActivity.class);
		view = colouring.findViewById(R.id.coloringView);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// While the page is built the user picks a colour that no palette holds.
		Button picked = new Button(colouring);
		// The colour is passed as the button's text, the decimal form of the packed int
		// Color.rgb(1, 2, 3).
		picked.setText(String.valueOf(Color.rgb(1, 2, 3)));
		colouring.swapColor(picked);
		Pictures.waitFor(() -> !progress.isShowing());

		Bitmap built = Globals.currentPage.getCurrentState();
		// After the build, a touch a quarter across and halfway down must paint that pixel in the
		// current colour the screen shows, the one picked during the build.
		touch(view, built, built.getWidth() / 4, built.getHeight() / 2);
		assertEquals(currentColour(), Pictures.shown(view).getPixel(built.getWidth() / 4, built.getHeight() / 2));
	}
}
