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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Shows an image and redraws its Canny edges whenever the seek bar moves. The bar value is the
 * upper Canny threshold and half of it is the lower one.
 */
public class ShowSampleHippo extends Activity implements SeekBar.OnSeekBarChangeListener {
	
    private static final String TAG="Omalovankydebug";
    private int readRequestCode;
    private ImageView image;
    private SeekBar bar;
    private Bitmap originalImage;
    private Bitmap currentImage;
    private TextView thresholdDisplayer;
    private int threshold;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "spoustime openCV");
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_show_sample_hippo);
	    
	    //inicializace seekbaru s prahovanim
	    bar=(SeekBar)this.findViewById(R.id.seekBar1);
	    // The slider runs from 0 to 500 and starts in the middle at 250, which gives thresholds of
	    // 125 and 250.
	    threshold=250;//vasne v 2x vetsi kvuli kostrukci algoritmu pro vyhledavani hran - viz. dokumentace k cannymu
	    bar.setMax(threshold * 2);
	    // Progress is set before the listener is attached, so this initial value does not fire
	    // onProgressChanged. That callback would use thresholdDisplayer before it is looked up
	    // below.
	    bar.setProgress(threshold);
	    bar.setOnSeekBarChangeListener(this);
	    
	    //inicializace pole s hodnotami pro prahovani
	    thresholdDisplayer=(TextView)this.findViewById(R.id.textView2);
	    setThresholdDisplayer(threshold);
	    
	    //obrazek, taky optimalizace
	    image = (ImageView)this.findViewById(R.id.imageView1);
		image.setBackgroundColor(0xFFAA66CC);
		// Until a file is picked, originalImage is the layout's drawable and currentImage stays
		// null, so runRecount does nothing. The cast requires the layout drawable to be a
		// BitmapDrawable.
		originalImage=((BitmapDrawable)image.getDrawable()).getBitmap();
		
		//inicializace openCV
		OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_8, this, mLoaderCallback);
		
	}
	
	private void setThresholdDisplayer(int currThreshold){
		// This uses integer division, as runRecount does, so the shown T1 matches the value used:
		// progress 251 shows T1: 125.
		String text="T1: "+ currThreshold/2+", T2: "+currThreshold;
		Log.d(TAG, text);
		thresholdDisplayer.setText(text);
	}
	
	//callback po nacteni knihovny OpenCV
	 private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
	        @Override
	        public void onManagerConnected(int status) {
	            switch (status) {
	                case LoaderCallbackInterface.SUCCESS:
	                {
	                    Log.i(TAG, "OpenCV loaded successfully");
	                } break;
	                default:
	                {
	                    super.onManagerConnected(status);
	                } break;
	            }
	        }
	    };
	
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.show_sample_hippo, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
        case R.id.action_settings:
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}

//otevre souborovy manazer pro vyber obrazku
public void getFilepath(View view){
	Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");

    // Start the activity with the request code
    readRequestCode=Constants.READ_REQUEST_CODE_IMAGE;
    startActivityForResult(intent, readRequestCode);
}

//a tady je zdrojovy kod vysledku toho co tu vletelo z filemanagera...
@Override
/**
 * Reads the result from the START_ACTIVITY_FOR_RESULT and shows the result (the uri of the image opened in the file manager)
 */
public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    // If the request code seen here doesn't match, it's the
    // response to some other intent, and the code below shouldn't run at all.
    if (requestCode == readRequestCode && resultCode == Activity.RESULT_OK) {
        // A URI to the selected document is contained in the return intent.
        // Pull that uri using "resultData.getData()"
    	TextView filepath=(TextView)this.findViewById(R.id.textView1);
    	if (resultData != null) {
            Uri uri = resultData.getData();
            filepath.setText(uri.toString());
            showImage(uri);
        }
    }
}

private void showImage(Uri uri){
	try {
		// The image is decoded twice so Canny output can be written into currentImage while
		// originalImage stays the untouched source. If decoding throws, currentImage becomes null
		// and the view is cleared.
		originalImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		currentImage=MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);//od sejpovanyho se budou odvijet dalsi zmeny
	} catch (FileNotFoundException e) {
		currentImage=null;
		e.printStackTrace();
	} catch (IOException e) {
		currentImage=null;
		e.printStackTrace();
	}//no a tady nacitam obrazek z androida normalnim androidim zpusobem
	
	image.setImageBitmap(currentImage);//a tady do toho obrazek vlozim
}

public void loadOriginal(View view){//volano tlacitkem, zobrazi puvodni obrazek
	Log.i(TAG, originalImage.toString());
	image.setImageBitmap(Bitmap.createBitmap(originalImage));
}

public void runRecount(){
	if(currentImage!=null && originalImage!=null){
		Mat imgMat= new Mat();
		// Every recount starts from originalImage, so edges from the previous threshold never feed
		// into the next run.
		Bitmap currentBitmap=Bitmap.createBitmap(originalImage);
		Utils.bitmapToMat(currentBitmap, imgMat);//tahle fce mi z bitmapu udela matici
		// Canny needs a single-channel 8-bit image, and bitmapToMat gives four channels.
		Imgproc.cvtColor(imgMat, imgMat, Imgproc.COLOR_RGBA2GRAY);//převodím na grayscale, aby aplikovani canniho algoritmu bylo ciste
		Log.i(TAG, "spoustime cannyho s t1: "+threshold/2+"a t2:"+threshold);
		Imgproc.Canny(imgMat, imgMat, threshold/2, threshold);
		Log.i(TAG, "canny je v cili!");
		try
		{
			// This overwrites currentImage in place; both it and the Mat come from the same URI,
			// so their sizes match. Any failure is only logged, and the previous picture stays
			// shown.
			Utils.matToBitmap(imgMat, currentImage);//tohle prevede matici zpatky na bitmapu
			image.setImageBitmap(currentImage);
		}
		catch (Exception e){
			e.printStackTrace();
			Log.i(TAG, e.getMessage());
			Log.i(TAG, e.toString());
		}
	}
}

@Override
/**
 * Listener, který na pohyb sliderem provede cannyho algoritmus s nastaveny value
 */
public void onProgressChanged(SeekBar seekBar, int progress,
		boolean fromUser) {
	// This runs on every change, whether from the user or not, and Canny is computed on the UI
	// thread each time.
	threshold=progress;
	setThresholdDisplayer(threshold);
	runRecount();
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
}

public void saveCurrent(View view){
	Log.i(TAG, "ulozim obrazek az budu vedet jak na to");
	FileOutputStream out = null;

	// Directory path here
	String path1 = Environment.getExternalStorageDirectory().getAbsolutePath();
	String path2 = "/bc/edge_detection/";
	String filename = "image";// then + i++
	String extension = ".png"; // extension
	new File(path1 + path2).mkdirs();

	int i = 0;
	// Probes image0.png, image1.png and so on, and takes the first name that does not exist yet.
	while (true) {
		Log.i(TAG, "zkousim ulozit jako: " + path1 + path2
				+ filename + i + extension + ".");
		File f = new File(path1 + path2 + filename + i + extension);
		if (!f.exists()) {
			try {//jdem ho tam ulozit
				f.createNewFile();
				out = new FileOutputStream(f);
				// Write to the stream
				currentImage.compress(Bitmap.CompressFormat.PNG, 100, out);
				Log.i(TAG, "ULOZENO");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {//na konci zavru output stream...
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

}
