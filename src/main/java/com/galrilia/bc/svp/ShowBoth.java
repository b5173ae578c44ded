/*
 * Shows an image and recomputes a filtered version whenever a seek bar moves, using optional
 * k-means colour reduction and then optional Canny edges with inverted colours, worked on through
 * an OpenCV Mat. originalImage is the unmodified source, and currentImage is the bitmap the result
 * is written into and displayed; a recount runs only when both are non-null. Images come from the
 * layout's initial drawable or from a document picked through getFilepath. saveCurrent writes
 * currentImage as a PNG to the first free numbered file under external storage. OpenCV is loaded
 * asynchronously in onCreate, and its callback only logs success.
 */
package com.galrilia.bc.svp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvenia.detection.EdgeDetection;
import com.syvenia.detection.Segmentation;
import com.syvenia.entities.Constants;
import com.syvenia.utilitytools.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class ShowBoth extends Activity implements SeekBar.OnSeekBarChangeListener {

	private ImageView image;
	private Bitmap originalImage;
	private Bitmap currentImage;
	private SeekBar colourBar;
	private SeekBar thresholdBar;
	private int color;
	private int threshold;
	private TextView colorDisplayer;
	private TextView thresholdDisplayer;
	private int readRequestCode;
	private static final String TAG = "Omalovankydebug";

	/**
	 * On success the callback only logs; any other status is passed to the base class handler.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				Log.i(TAG, "OpenCV loaded successfully");
			}
				break;
			default: {
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "spoustime openCV");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_both);

		this.colourBar = (SeekBar) findViewById(R.id.SeekBar2);
		this.thresholdBar = (SeekBar) findViewById(R.id.seekBar1);

		// Defaults are 5 colours and threshold 50, and each bar's maximum is five times its
		// default, giving 25 and 250.
		this.threshold = 50;
		this.color = 5;
		this.colourBar.setMax(color * 5);

		// Progress is set before the listeners are attached, so these initial values do not
		// trigger a recount.
		this.colourBar.setProgress(color);
		this.thresholdBar.setMax(threshold * 5);
		this.thresholdBar.setProgress(threshold);

		colourBar.setOnSeekBarChangeListener(this);
		thresholdBar.setOnSeekBarChangeListener(this);

		this.colorDisplayer = (TextView) findViewById(R.id.textView5);
		setDisplayer(color, colorDisplayer);
		this.thresholdDisplayer = (TextView) findViewById(R.id.textView2);
		setDisplayer(threshold, thresholdDisplayer);

		this.image = (ImageView) findViewById(R.id.imageView1);
		this.image.setBackgroundColor(0xFFAA66CC);
		// Starts from the bitmap in the layout's ImageView; currentImage stays null until a file
		// is picked, so until then recounts do nothing.
		this.originalImage = ((BitmapDrawable) this.image.getDrawable())
				.getBitmap();

		OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_8, this, mLoaderCallback);

	}

	private void setDisplayer(int toDisplay, TextView displayer) {
		String toPrint = "" + toDisplay;
		Log.d(TAG, toPrint);

		displayer.setText(toPrint);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_both, menu);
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
	 * Checkbox handler: each bar's enabled state decides whether runRecount runs its stage.
	 */
	public void chBEnabler(View v) {
		CheckBox colour = (CheckBox) this.findViewById(R.id.checkBox1);
		CheckBox threshold = (CheckBox) this.findViewById(R.id.checkBox2);

		this.colourBar.setEnabled(colour.isChecked());
		this.thresholdBar.setEnabled(threshold.isChecked());
	}

	public void saveCurrent(View v) {

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String here = "/bc/both/";
		String name = "image";
		String extension = ".png";
		String fileCheck = "";
		int index = 0;
		new File(root + here).mkdirs();
		// find the first unused file name
		while (true) {
			Log.i(TAG, "zkousim ulozit jako: " + root + here + name + index
					+ extension + '.');
			fileCheck = root + here + name + index++ + extension;
			File f = new File(fileCheck);
			if (!f.exists())
				break;

		}

		FileOutputStream out = null;

		try {
			File f = new File(fileCheck);
			try {
				f.createNewFile();
				out = new FileOutputStream(f);

				currentImage.compress(Bitmap.CompressFormat.PNG, 100, out);

				Log.i(TAG, "ULOZENO");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// PNG is a lossless format, the compression factor (100) is ignored
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent resultData) {
		// readRequestCode is 0 until getFilepath sets it.
		if (requestCode == this.readRequestCode && resultCode == Activity.RESULT_OK) {
			TextView filepath = (TextView) findViewById(R.id.textView1);

			Uri uri = null;
			String checkString = null;
			// Only a result that carries data updates the path label and the image.
			if (resultData != null) {
				uri = resultData.getData();
				checkString = uri.toString();
				filepath.setText(checkString);
				showImage(uri);
			}
		}
		return;
	}

	private void showImage(Uri uri) {
		try {
			originalImage = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
			// A copy with the same config and mutability that serves as the output bitmap for
			// displayMat.
			currentImage = originalImage.copy(originalImage.getConfig(),
					originalImage.isMutable());
		} catch (FileNotFoundException e) {
			// On a read failure currentImage becomes null, which clears the view and stops
			// recounts.
			currentImage = null;
			e.printStackTrace();
		} catch (IOException e) {
			currentImage = null;
			e.printStackTrace();
		}

		this.image.setImageBitmap(currentImage);
	}

	public void loadOriginal(View v) {
		Log.i(TAG, originalImage.toString());
		// Shows the original without touching currentImage, so the next recount replaces it on
		// screen.
		this.image.setImageBitmap(Bitmap.createBitmap(originalImage));
	}

	public void getFilepath(View v) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);

		intent.setType("*/*");

		// Stored so onActivityResult accepts only results for this request.
		readRequestCode = Constants.READ_REQUEST_CODE_IMAGE;
		startActivityForResult(intent, readRequestCode);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Any bar movement stores both values and recomputes at once.
		this.color = this.colourBar.getProgress();
		this.threshold = this.thresholdBar.getProgress();
		setDisplayer(color, this.colorDisplayer);
		setDisplayer(threshold, this.thresholdDisplayer);
		runRecount();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void buttonRecount(View v) {
		this.color = this.colourBar.getProgress();
		this.threshold = this.thresholdBar.getProgress();
		runRecount();
	}

	private void runRecount() {
		if (currentImage != null && originalImage != null) {
			Mat m = new Mat();

			// Each recount starts from originalImage, so results never stack.
			Utils.bitmapToMat(originalImage, m);
			Mat first = m;

			if (this.colourBar.isEnabled()) {
				// The colour bar allows 0, so k is raised to at least 1.
				if (color < 1)
					color = 1;
				first = Segmentation.runKmeans(m, color);
			}

			if (this.thresholdBar.isEnabled()) {
				// The low threshold is half the high one by integer division: 50 gives Canny(25,
				// 50), and 1 gives Canny(0, 1).
				first = EdgeDetection.Canny(first, threshold / 2, threshold);
				// Colours are inverted only when the edge stage runs.
				first = Utilities.invertColors(first);
			}

			displayMat(first);

		}
	}

	private void displayMat(Mat imgo) {
		// Writes into the existing currentImage rather than creating a new bitmap.
		Utils.matToBitmap(imgo, currentImage);
		ImageView image = (ImageView) findViewById(R.id.imageView1);
		image.setImageBitmap(currentImage);
	}

}
