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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvenia.entities.Constants;
import com.syvenia.utilitytools.ImageTransformer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;

/**
 * Shows an image reduced to a chosen number of colours by k-means clustering of its pixel colours.
 */
public class ShowSegmentation extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	private static final String TAG = "Omalovankydebug";
	private int readRequestCode;
	private ImageView image;
	private SeekBar bar;
	private Bitmap originalImage;
	private Bitmap currentImage;
	private TextView colorDisplayer;
	private int color;

	// callback po nacteni knihovny OpenCV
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
		setContentView(R.layout.activity_show_segmentation);

		// inicializace seekbaru s nastavenim poctu barev
		bar = (SeekBar) this.findViewById(R.id.seekBar1);
		// The slider runs from 0 to 25 and starts at 5 clusters.
		color = 5;
		bar.setMax(color * 5);
		// This is set before the listener is attached, so it does not trigger a recount while
		// colorDisplayer is still null.
		bar.setProgress(color);
		bar.setOnSeekBarChangeListener(this);

		// inicializace pole s poctem barev
		colorDisplayer = (TextView) this.findViewById(R.id.textView2);
		setColorDisplayer(color);

		// obrazek, taky optimalizace
		image = (ImageView) this.findViewById(R.id.imageView1);
		image.setBackgroundColor(0xFFAA66CC);// aby bylo neco videt...
		originalImage = ((BitmapDrawable) image.getDrawable()).getBitmap();

		// inicializace openCV
		OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_8, this,
				mLoaderCallback);

	}

	//metoda pro nastaveni barev
	private void setColorDisplayer(int currColor) {
		String text = "" + currColor;
		Log.d(TAG, text);
		colorDisplayer.setText(text);
	}

	/**
	 * Only the view is updated; originalImage and currentImage keep their values, so the next
	 * recount works from the unresized source.
	 */
	public void startResize(View view) {//volano tlacitkem, spusti prepocet velikosti obrazku
		image.setImageBitmap(ImageTransformer.reshapeImage(
				originalImage, image));
	}

	public void getFilepath(View view) {// bere cestu souboru
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");

		readRequestCode = Constants.READ_REQUEST_CODE_IMAGE;// set request code tk se nebude stat to co se
								// nechce...
		startActivityForResult(intent, readRequestCode);
	}

	@Override
	/**
	 * Reads the result from the START_ACTIVITY_FOR_RESULT and shows the result
	 * (the uri of the image opened in the file manager)
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		if (requestCode == readRequestCode && resultCode == Activity.RESULT_OK) {
			TextView filepath = (TextView) this.findViewById(R.id.textView1);
			if (resultData != null) {
				Uri uri = resultData.getData();
				filepath.setText(uri.toString());
				showImage(uri);
			}
		}//podle navodu ziskam z navraceny aktivity hledanou cestu
	}

	private void showImage(Uri uri) {
		try {
			originalImage = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
			currentImage = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);// od sejpovanyho se budou
													// odvijet dalsi zmeny
		} catch (FileNotFoundException e) {
			currentImage = null;
			e.printStackTrace();
		} catch (IOException e) {
			currentImage = null;
			e.printStackTrace();
		}// no a tady nacitam obrazek z androida normalnim androidim zpusobem

		image.setImageBitmap(currentImage);// a tady do toho obrazek vlozim
	}

	// volano tlacitkem, zobrazi puvodni obrazek
	public void loadOriginal(View view) {
		Log.i(TAG, originalImage.toString());
		image.setImageBitmap(Bitmap.createBitmap(originalImage));
	}

	public void runRecount() {
		if (currentImage != null && originalImage != null) {
			Mat imgMat = new Mat();
			// Clustering always starts from originalImage, so each colour count is applied to the
			// source rather than to the previous result.
			Bitmap currentBitmap = Bitmap.createBitmap(originalImage);
			Utils.bitmapToMat(currentBitmap, imgMat);// tahle fce mi z bitmapu
														// udela matici
			Imgproc.cvtColor(imgMat, imgMat, Imgproc.COLOR_RGB2BGR);// upravuju
																		// kvuli
																		// nutnosti
																		// komunikace
																		// s
																		// kmeansem
			// K-means needs at least one cluster, so a bar at 0 counts as 1.
			if (color < 1)
				color = 1;
			Log.i(TAG, "spoustime K - means pro: "+color+"barev");
			imgMat=runKmeans(imgMat, color);

			try {
				// currentImage comes from the same URI as originalImage, so the sizes match, and
				// matToBitmap accepts the three-channel result. Failures are only logged.
				Utils.matToBitmap(imgMat, currentImage);// tohle prevede
														// matici zpatky na
														// bitmapu
				image.setImageBitmap(currentImage);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, e.getMessage());
				Log.i(TAG, e.toString());
			}
		}
	}

	@Override
	/**
	 * Listener, který na pohyb sliderem provede segmentaci K means s nastavenym
	 * poctem barev
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This logs the previous count; the new one is assigned below.
		Log.i(TAG, "color: jdu recount "+color);
		color= progress;
		setColorDisplayer(color);
		runRecount();
	}
	
	/**
	 * Metoda volci K means. Popis fce viz. OpenCV doc v clanku K means clustering
	 * @param colorCount pocet barev (shluku)
	 * @param image2apply predpoklada format bez alpha!!!
	 * @return obrazek prebarveny barvami stredu shluku
	 */
	private Mat runKmeans(Mat image2apply, int colorCount){
		// init promeneje
		Mat labels= new Mat();
		Mat centers = new Mat();
		Mat fixedType = new Mat();
		int attemps=1;
		int rows=image2apply.rows();
		int cols=image2apply.cols();
		
		// Each pixel becomes one row with one column per channel: a 640x480 image becomes 307200
		// rows of 3 values.
		Mat flat=image2apply.reshape(1, rows*cols);
		// kmeans needs floating-point samples, and dividing by 255 puts each channel into 0..1, so
		// 255 becomes 1.0.
		flat.convertTo(fixedType, CvType.CV_32F, 1/255.0);
		// Only the iteration count of 100 stops each run; the epsilon of 1 is not used with COUNT
		// alone. There is one attempt with k-means++ seeding.
		Core.kmeans(fixedType, colorCount, labels, new TermCriteria(TermCriteria.COUNT,100,1),attemps,Core.KMEANS_PP_CENTERS, centers);
		// This scales centres back to 0..255, so a centre value of 0.2 becomes 51.
		centers.convertTo(centers, CvType.CV_8UC1, 255);
		// labels holds one cluster index per sample row, and reshaping it to rows rows lets
		// labels.get(y, x) address pixel (y, x).
		labels=labels.reshape(labels.channels(), rows);
		// The new image has the same size and three-channel 8-bit type as the input, so put can
		// write three values per pixel.
		Mat newImg=Mat.zeros(image2apply.size(), image2apply.type());
		int[][] palete=new int[colorCount][3];//paleta barev
		for (int i=0; i<colorCount; i++){
			// Reversing the channels undoes the RGB2BGR swap and puts the output back in the
			// bitmap's RGB order: a centre held as (B, G, R) becomes (R, G, B).
			palete[i][0]=(int)centers.get(i, 2)[0];
			palete[i][1]=(int)centers.get(i, 1)[0];
			palete[i][2]=(int)centers.get(i, 0)[0];
		}// kanaly stredu se do palety ukladaji v obracenem poradi
		for (int y=0; y<rows;y++)
			for (int x=0; x<cols; x++){
				// Every label lies in 0..colorCount-1, so it always indexes the palette.
				int idx=(int)labels.get(y, x)[0];
				newImg.put(y, x, palete[idx][0],palete[idx][1],palete[idx][2]);
			}
		
		return newImg;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void saveCurrent(View view) {
		Log.i(TAG, "ulozim obrazek az budu vedet jak na to");
		FileOutputStream out = null;

		// Directory path here
		String path1 = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String path2 = "/bc/segmentation/";
		String filename = "image";// then + i++
		String extension = ".png"; // extension
		new File(path1 + path2).mkdirs();

		int i = 0;
		// Probes image0.png, image1.png and so on, and takes the first name that does not exist
		// yet.
		while (true) {
			Log.i(TAG, "zkousim ulozit jako: " + path1 + path2 + filename + i
					+ extension + ".");
			File f = new File(path1 + path2 + filename + i + extension);
			if (!f.exists()) {
				try {// jdem ho tam ulozit
					f.createNewFile();
					out = new FileOutputStream(f);
					// Write to the stream
					currentImage.compress(Bitmap.CompressFormat.PNG, 100, out);
					Log.i(TAG, "ULOZENO");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {// na konci zavru output stream...
					try {
						if (out != null)
							out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The loop exits after the first free name whether or not the write succeeded; a
				// failure is only printed.
				break;
			}

			i++;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.show_segmentation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
