/*
 * Lets the user pick an image or a saved page, turns the returned Uri into a ColoringPage through
 * FileHandler, keeps it in `page` and draws it with displayPage. Each detection button runs a
 * DetectionManager mode on that page and redraws it. launchColoring hands the page to
 * ColoringActivity through static fields in Globals, not through the Intent.
 */
package com.syvenia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilia.bc.svp.R;
import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.Constants;
import com.syvenia.entities.Globals;
import com.syvenia.managers.DetectionManager;
import com.syvenia.utilitytools.FileHandler;
import com.syvenia.utilitytools.OtherTools;

/**
 * Loads an image, runs one of the detection modes on it and shows the source, the detected
 * coloring and the palette together. Every handler below reads `page`, and does nothing until a
 * page has been loaded.
 */
public class SelectSource extends Activity {

	private ImageView source;
	private ImageView coloring;
	private ImageView palette;

	private TextView colorCount;
	private TextView surfaceCount;

	/**
	 * Both codes are stored only to be passed to startActivityForResult, and onActivityResult
	 * never compares requestCode against them.
	 */
	private int readRequestCode;
	private int loadRequestCode;

	private ColoringPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_source);

		source = (ImageView) findViewById(R.id.imageView1);
		coloring = (ImageView) findViewById(R.id.imageView2);
		palette = (ImageView) findViewById(R.id.paletteView2);

		colorCount = (TextView) findViewById(R.id.colorCount);
		surfaceCount = (TextView) findViewById(R.id.sectionCount);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_source, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The surface count label is set only by the detection handlers, because displayPage does not
	 * touch it, so after a fresh load it still shows the previous page's count.
	 */
	public void startReadyColoringDetect(View v) {
		if (page == null) return;
		DetectionManager.detectReadyColoring(page);
		displayPage();
		surfaceCount.setText("" + page.getSurfaceCount());
	}

	public void startSimpleImageDetect(View v) {
		if (page == null) return;
		DetectionManager.detectSimpleImage(page);
		displayPage();
		surfaceCount.setText("" + page.getSurfaceCount());
	}

	public void startComplicatedImageDetection(View v) {
		if (page == null) return;
		DetectionManager.detectComplicatedImage(page);
		displayPage();
		surfaceCount.setText("" + page.getSurfaceCount());
	}

	public void startPhotoDetection(View v) {
		if (page == null) return;
		DetectionManager.detectPhoto(page);
		displayPage();
		surfaceCount.setText("" + page.getSurfaceCount());
	}

	public void launchImageSelect(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		readRequestCode = Constants.READ_REQUEST_CODE_IMAGE;

		startActivityForResult(intent, readRequestCode);
	}

	/**
	 * Globals receives a reference to the same page object, so the next screen works on this page
	 * itself. The flag is set before startActivity so it is already in place when that screen
	 * starts.
	 */
	public void launchColoring(View view) {
		if (page == null) return;
		Globals.currentPage = page;
		Globals.LoadFromCurrentPage = true;
		Intent intent = new Intent(this, ColoringActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {

		// requestCode is not checked, so an OK result from either picker goes through the same
		// loading path. A cancelled pick or an Intent without data leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			if (resultData != null) {
				Uri uri = resultData.getData();
				ColoringPage loaded = FileHandler.getPageFromUri(getContentResolver(), uri);
				// A file that is neither a picture nor a page gives null, and the current page stays.
				if (loaded != null) {
					page = loaded;
					displayPage();
				}
			}
		}
	}

	/**
	 * Needs a non-null page. The colour count is taken from the source image, not the coloring.
	 * The palette bitmap is built at the palette view's current height and width, passed in that
	 * order.
	 */
	private void displayPage() {
		source.setImageBitmap(page.getSourceImage());
		colorCount.setText(OtherTools.getColorCount(page.getSourceImage())
				+ "");

		coloring.setImageBitmap(page.getOriginalColoring());
		palette.setImageBitmap(OtherTools.PaletteToBitmap(
				page.getPalette(),
				palette.getHeight(), palette.getWidth()));
	}

	public void startSave(View v) {
		if (page == null) return;
		FileHandler.savePageInternal(this, page);
	}

	public void startAutodetect(View v) {
		if (page == null) return;
		// Unlike the other detection handlers, this one assigns the returned page to the field, so
		// the count and display come from that object.
		page = DetectionManager.getAutomatizedColouring(page);
		surfaceCount.setText("" + page.getSurfaceCount());
		displayPage();
	}

	public void startAutocolor(View v) {
		if (page == null) return;
		page.setCurrentState(OtherTools.randomColoring(page.getSurfaceMask(),
				page.getOriginalColoring(), page.getSurfaceCount(),
				page.getPalette()));
		// displayPage puts the original coloring into the coloring view, so the current state must
		// be set after it to be the one shown.
		displayPage();
		coloring.setImageBitmap(page.getCurrentState());
	}

	public void startLoad(View v) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Any MIME type is allowed, so a saved page file can be chosen as well as an image.
		intent.setType("*/*");
		loadRequestCode = 28;

		startActivityForResult(intent, loadRequestCode);
	}

}
