/*
 * Lets the user pick a gallery image, optionally blur it or reduce its colours with k-means, run
 * Canny edge detection, refine the edges, then save a coloring page and open the coloring screen.
 * Source keeps the picked image as the reset point, workingSource holds the preprocessed image
 * shown on the left, and detectionState holds the edge result shown on the right. Picking an image
 * enables one group of buttons, and running Canny enables the group that needs a detection.
 * Checkboxes decide which seek bars are enabled, and that enabled state decides whether k-means or
 * Canny runs. lastT1 and lastT2 carry the last Canny thresholds into edge prolonging.
 */
package com.galrilia.bc.svp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvenia.activities.ColoringActivity;
import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.Globals;
import com.syvenia.managers.DetectionManager;
import com.syvenia.utilitytools.FileHandler;
import com.syvenia.utilitytools.OtherTools;

public class AdvancedCreationActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	private Bitmap Source;
	private Bitmap workingSource;
	private Bitmap detectionState;
	private ImageView sourceView;
	private ImageView detectionView;
	private CheckBox Kmeans;
	private SeekBar KmeansProgress;
	private TextView KmeansText;
	private CheckBox T1;
	private SeekBar T1Progress;
	private TextView T1Text;
	private CheckBox T2;
	private SeekBar T2Progress;
	private TextView T2Text;
	private ColoringPage cp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getActionBar();
	    actionBar.hide();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced_creation);
		
		cp = new ColoringPage();

		this.sourceView = (ImageView) findViewById(R.id.imageView1);
		this.detectionView = (ImageView) findViewById(R.id.imageView2);
		this.Kmeans = (CheckBox) findViewById(R.id.checkBox3);
		this.T1 = (CheckBox) findViewById(R.id.checkBox1);
		this.T2 = (CheckBox) findViewById(R.id.checkBox2);

		this.KmeansProgress = (SeekBar) findViewById(R.id.SeekBar02);
		this.T1Progress = (SeekBar) findViewById(R.id.seekBar1);
		this.T2Progress = (SeekBar) findViewById(R.id.SeekBar01);

		this.T1Text = (TextView) findViewById(R.id.textView1);
		this.T2Text = (TextView) findViewById(R.id.TextView01);
		this.KmeansText = (TextView) findViewById(R.id.TextView02);

		// These start at the threshold bars' initial positions, so performProlongEdges has values
		// even before Canny runs.
		this.lastT1 = 50;
		this.lastT2 = 100;

		KmeansProgress.setMax(20);
		KmeansProgress.setProgress(5);

		T1Progress.setMax(255);
		T1Progress.setProgress(50);

		T2Progress.setMax(255);
		T2Progress.setProgress(100);

		// Called directly with a null bar so the labels show 5, 50 and 100 before the listeners
		// are attached; onProgressChanged ignores its arguments and reads every bar itself.
		this.onProgressChanged(null, 0, true);

		// add listeners
		KmeansProgress.setOnSeekBarChangeListener(this);
		T1Progress.setOnSeekBarChangeListener(this);
		T2Progress.setOnSeekBarChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.advanced_creation, menu);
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

	private final static int PICK_SOURCE_IMAGE = 43;

	public void launchSelectImage(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_SOURCE_IMAGE);
	}

	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent resultData) {
		// A cancelled pick or a result without data leaves the current image and the button state
		// unchanged.
		if (resultCode == RESULT_OK && resultData != null) {

			Uri uri = resultData.getData();

			Source = FileHandler.getSourceImageFromUri(this.getContentResolver(), uri);
			workingSource = Bitmap.createBitmap(Source);
			setEnableSourceRequiringButtons(true);
			// Shows the new image, clears any old detection and disables the detection buttons
			// until Canny runs again.
			performReset(null);
		}
	}

	public void performGauss(View v) {
		// Blurs stack: each press blurs the already processed image until k-means or reset
		// replaces it.
		workingSource = DetectionManager.ApplyGauss(workingSource);
		sourceView.setImageBitmap(workingSource);
	}

	public void performKmeans(View v) {
		if (Source != null) {
			int k = KmeansProgress.getProgress();

			// The bar is enabled only while the k-means checkbox is checked, so otherwise this
			// button does nothing.
			if (KmeansProgress.isEnabled()) {

				// The bar's range is 0..20, so a value of 0 is raised to 1 cluster.
				if (k < 1)
					k = 1;

				// Clusters come from Source rather than workingSource, so any earlier blur is
				// discarded.
				workingSource = DetectionManager.getKmeans(k, Source);
				sourceView.setImageBitmap(workingSource);
			}

		}
	}

	public void performCanny(View v) {
		if (Source != null) {
			int t1 = T1Progress.getProgress();
			int t2 = T2Progress.getProgress();

			// T1Progress is enabled only when both threshold checkboxes are checked.
			if (T1Progress.isEnabled()) {
				// The detection buttons are enabled only once Canny has run.
				setEnabledetectionRequiringButtons(true);
				// Clamps the low threshold to the high one; for example, t1 = 200 and t2 = 120 run
				// as 120 and 120.
				if (t1 > t2)
					t1 = t2;
				detectionState = DetectionManager.getCanny(workingSource, t1, t2);
				detectionView.setImageBitmap(detectionState);
				// Kept for performProlongEdges, which halves them on each press.
				lastT1 = t1;
				lastT2 = t2;
			}
		}
	}

	/**
	 * onActivityResult calls this with a null view, and it needs Source to be set.
	 */
	public void performReset(View v) {
		workingSource = Bitmap.createBitmap(Source);
		setEnabledetectionRequiringButtons(false);
		sourceView.setImageBitmap(workingSource);
		detectionView.setImageDrawable(getResources().getDrawable(R.drawable.blank));
		detectionState = null;
	}

	private void setEnableSourceRequiringButtons(boolean b) {
		((Button) this.findViewById(R.id.button4)).setEnabled(b);
		((Button) this.findViewById(R.id.button5)).setEnabled(b);
		((Button) this.findViewById(R.id.button6)).setEnabled(b);
		((Button) this.findViewById(R.id.button7)).setEnabled(b);
	}

	/**
	 * These buttons act on detectionState: they are off after a reset, when it is null, and on
	 * once Canny has produced it.
	 */
	private void setEnabledetectionRequiringButtons(boolean b) {
		((Button) this.findViewById(R.id.button2)).setEnabled(b);
		((Button) this.findViewById(R.id.button3)).setEnabled(b);
		// Saving builds the page from the detection.
		((Button) this.findViewById(R.id.button8)).setEnabled(b);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// All three labels refresh whenever any bar moves, whichever bar it was.
		setDisplayer(KmeansProgress.getProgress(), KmeansText);
		setDisplayer(T1Progress.getProgress(), T1Text);
		setDisplayer(T2Progress.getProgress(), T2Text);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void performThickEdges(View v) {
		detectionState = DetectionManager.ApplyThickEdges(detectionState);
		detectionView.setImageBitmap(detectionState);
	}

	public void launchColoring(View view) {
		// Passes the page to ColoringActivity through static Globals, with a flag telling it to
		// load that page.
		Globals.currentPage = cp;
		Globals.LoadFromCurrentPage = true;
		Intent intent = new Intent(this, ColoringActivity.class);
		startActivity(intent);
	}

	public void performSave(View v) {
		// Builds the page from the original image and the current edges, stores it internally,
		// then opens the coloring screen.
		cp = OtherTools.createPage(Source, detectionState);
		FileHandler.savePageInternal(getApplicationContext(),cp);
		launchColoring(v);
	}

	int lastT1;
	int lastT2;

	public void performProlongEdges(View v) {
		// Integer halving on each press: 50 and 100 become 25 and 50, then 12 and 25, and repeated
		// presses reach 0.
		lastT1 /= 2;
		lastT2 /= 2;
		
		detectionState = DetectionManager.ApplyProlongEdges(lastT1, lastT2, detectionState, workingSource);
		detectionView.setImageBitmap(detectionState);
	}

	private void setDisplayer(int toDisplay, TextView displayer) {
		String toPrint = "" + toDisplay;
		Log.i("Omalovankydebug", toPrint);

		displayer.setText(toPrint);
	}

	/**
	 * Checkbox handler: both threshold bars are enabled only when both threshold boxes are
	 * checked.
	 */
	public void performCheck(View v) {
		KmeansProgress.setEnabled(Kmeans.isChecked());
		T1Progress.setEnabled(T1.isChecked() && T2.isChecked());
		T2Progress.setEnabled(T1.isChecked() && T2.isChecked());
	}

}
