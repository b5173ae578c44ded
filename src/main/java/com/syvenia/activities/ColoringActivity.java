/*
 * Shows the colouring page held in Globals.currentPage, lets the user pick a colour from a palette
 * image and flood-fill regions by touch, switch between the page and its source photo, and save or
 * export the result. It talks to the picker activity only through static Globals fields: the
 * picker sets CreateNewFromUri or LoadFromCurrentPage, and loadColouringPage consumes them from
 * both onCreate and onStart. A new page is built on a worker thread (load, analyse, detect, build,
 * save), with progress posted through updateBarHandler and the final views set on the UI thread.
 * displayPage must run before the palette or fill colour are meaningful, since it sets the screen
 * size and the active colour.
 */
package com.syvenia.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.galrilia.bc.svp.R;
import com.syvenia.entities.Constants;
import com.syvenia.entities.Globals;
import com.syvenia.entities.ImageAnalysis;
import com.syvenia.managers.DetectionManager;
import com.syvenia.managers.PaintManager;
import com.syvenia.utilitytools.FileHandler;
import com.syvenia.utilitytools.ImageTransformer;
import com.syvenia.utilitytools.OtherTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ColoringActivity extends Activity {

	/**
	 * Fills start enabled; only startTemplate turns this flag off while the source photo is shown.
	 */
	public ColoringActivity ()
	{
		ColouringEnabled = true;
		
	}


	private int readRequestCode;
	private Matrix matrix;
	private ImageView image;
	private ImageView paletteView;
	private ImageView currentColor;
	private ScaleGestureDetector SGD;
	private ImageButton template;
	/**
	 * Active fill colour as an ARGB int, set by displayPage, updateColor, swapColor and the
	 * creation callback, and read by every fill in mainColouringListener.
	 */
	private int color;
	private final int MAX_T1=255;
	private final int MAX_T2=128;
	/**
	 * When false, mainColouringListener skips the fill for that one event and turns the flag back
	 * on; startTemplate also detaches the listener while it is false.
	 */
	private boolean ColouringEnabled;
	/**
	 * Built only in createNewColouring, so updateProgress must not run before that method has
	 * created it.
	 */
	private ProgressDialog barProgressDialog;
	private ImageButton menu;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coloring);
        // Created on the UI thread here, so the runnables that updateProgress posts from the
        // worker thread run on the UI thread; it must exist before loadColouringPage below starts
        // a creation.
        updateBarHandler =new Handler();

		image = (ImageView) findViewById(R.id.coloringView);
		paletteView = (ImageView) findViewById(R.id.paletteView);
		currentColor= (ImageView) findViewById(R.id.currentColor);
        template = (ImageButton) findViewById(R.id.imageButton2);
		image.setOnTouchListener(mainColouringListener);
		paletteView.setOnTouchListener(paletteListener);
		menu = (ImageButton) findViewById(R.id.imageButton1);
		menu.setOnClickListener(menuListener);
        // onStart calls this again right after onCreate; because each Globals flag is cleared on
        // first use, the second call does nothing and the page is not built twice.
        loadColouringPage();

	}

	/**
	 * Builds a page from Globals.sourceAddress for onActivityResult: the source is loaded and
	 * reshaped on the calling thread, and only detection runs in the background. displayPage in
	 * onActivityResult runs before the thread ends, so the views are set again here once detection
	 * is done.
	 */
	private void createNewColouringFromUri()
	{
		Log.i("Omalovankydebug","opening colouring page");
		// Created on the calling UI thread, so the runnable posted to it touches the views on that
		// thread.
		final Handler mHandler = new Handler();
		Globals.c = getApplicationContext();
        Globals.sourceImage=FileHandler.getSourceImageFromUri(this.getContentResolver(), Globals.sourceAddress);
		Globals.sourceImage=ImageTransformer.reshapeImage(Globals.sourceImage);
		Thread coloringProcess = new Thread(new Runnable() {
			  @Override
			  public void run() {
				  Log.i("Omalovankydebug","detection starts");
				  Globals.backPage = DetectionManager.getPageFromBitmap(Globals.sourceImage);
				  // Both globals now refer to the same page object, so fills on currentPage also
				  // change backPage.
				  Globals.currentPage=Globals.backPage;
				  Log.i("Omalovankydebug","detection ends");
				   mHandler.post(new Runnable() {
				    @Override
				    public void run() {
				    	Log.i("Omalovankydebug","displaying detection");

				    	// hiding the progress bar
						ProgressBar circularExpressBar = (ProgressBar) findViewById(R.id.progressBar1);
						circularExpressBar.setVisibility(View.INVISIBLE);
						
						// displaying the detected mask
						ImageView iw=(ImageView) findViewById(R.id.coloringView);
						iw.setImageBitmap(Globals.currentPage.getCurrentState());
						

						// displaying the new palette
						ImageView pw=(ImageView) findViewById(R.id.paletteView);
						pw.setImageBitmap(OtherTools.GetPaletteColoring(Globals.currentPage.getPalette(), Globals.deviceHeight, Constants.PALETTE_WIDTH));
				    	// Saving happens only after the views are updated, still on the UI thread.
				    	FileHandler.savePageInternal(Globals.c, Globals.currentPage);
				    }
				  });
			  }
			});
		coloringProcess.start();

	}
	

	
	
	
	
	/**
	 * Runs the full six-step creation on a worker thread while a horizontal progress dialog shows
	 * each step; every step adds 1 to the bar through updateProgress.
	 */
	public void createNewColouring() {
		// preparing the message box
        barProgressDialog = new ProgressDialog(this);
 
        barProgressDialog.setTitle("Preparing the Colouring");
        barProgressDialog.setMessage("currently doing...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        barProgressDialog.setMax(5);
        barProgressDialog.show();
       

        // starting the process
		Globals.c = getApplicationContext();
		// Fetched on the UI thread and captured as final so the worker thread can use it.
		final ContentResolver cr=this.getContentResolver();
		Thread coloringProcess = new Thread(new Runnable() {
			  @Override
			  public void run() {

						  try {
						  
						  
						  // Loading of the source image from its source
						  updateProgress(1,"1/6 loading image");
						  Globals.sourceImage=FileHandler.getSourceImageFromUri(cr, Globals.sourceAddress);
						  // Detection works on this reshaped copy, while Globals.sourceImage keeps
						  // the bitmap as loaded.
						  final Bitmap source=ImageTransformer.reshapeImage(Globals.sourceImage);

						  
						  // Analyzing of the source image and detecting objects
						  long t1=System.currentTimeMillis();
						  updateProgress(1,"2/6 analysing image");
						  Globals.detectionState=new ImageAnalysis(source);
						  DetectionManager.AnalyzeImage(Globals.detectionState);
						  long t2=System.currentTimeMillis();

						  
						  // Extraction of colouring from analyzed source; pre-coloring of detected objects
						  updateProgress(1,"3/6 detecting objects");
						  final Bitmap detection=DetectionManager.getDetectionFromAnalysis(Globals.detectionState);
						  long t3=System.currentTimeMillis();

						  
						  // Transformation of colouring page to uniform state
						  updateProgress(1,"4/6 creating the Colouring");
						  Globals.currentPage = DetectionManager.getColouringPage(source, detection);
						  long t4=System.currentTimeMillis();

						  // Saving of the created colouring page
						  updateProgress(1,"5/6 saving created Colouring");
						  FileHandler.savePageInternal(Globals.c, Globals.currentPage);
						  long t5=System.currentTimeMillis();

							// displaying created colouring
							updateProgress(1,"6/6 succesfuly finished - displaying the Colouring");
							// Logs the length of each step; for example t1=1000, t2=1400, t3=1500,
							// t4=1700, t5=1750 logs "time:400, 100, 200, 50, total: 750".
							Log.i("Omalovankydebug","time:"+(t2-t1)+", "+(t3-t2)+", "+(t4-t3)+", "+(t5-t4)+", total: "+(t5-t1));

						  
						   	// Views may only be changed on the UI thread, so the finished page is
						   	// handed over here.
						   	runOnUiThread(new Runnable() {
						    @Override
						    public void run() {
						    					    
						    								// displaying the detected mask
																ImageView iw=(ImageView) findViewById(R.id.coloringView);
																iw.setImageBitmap(detection);
																// Replaces the detection bitmap set just above
																// within the same pass, so the page's current state
																// is what stays shown.
																iw.setImageBitmap(Globals.currentPage.getCurrentState());
																

																// displaying the new palette
																ImageView pw=(ImageView) findViewById(R.id.paletteView);
																pw.setImageBitmap(OtherTools.GetPaletteColoring(Globals.currentPage.getPalette(), Globals.deviceHeight, Constants.PALETTE_WIDTH));
										    							
																// displaying template image
																ImageButton template = (ImageButton) findViewById(R.id.imageButton2);
																// 140x140 thumbnail of the source photo, scaled
																// without filtering.
																template.setImageBitmap(Bitmap.createScaledBitmap(Globals.currentPage.getSourceImage(), 140, 140, false));
										    							
										    							// swapping to color to be active
										    							int newColor=OtherTools.getRandomColor(Globals.currentPage.getPalette());
										    							color=newColor;
															    		Bitmap pickedColor = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
															    		pickedColor.eraseColor(newColor);
															    		ImageView currentColor= (ImageView) findViewById(R.id.currentColor);
															    		currentColor.setImageBitmap(pickedColor);
																 
						    }
						  });
						   
						   
						   
						   updateProgress(1," complete!");
							barProgressDialog.dismiss();
						   
						  
						  } catch (Exception e) {
							// On any failure the bar gets no further step and only the message
							// changes to the error; this path does not dismiss the dialog.
							e.printStackTrace();
							updateProgress(0," unexpected error");
							
							   Log.i("Omalovankydebug","error:"+e.getMessage());

						}
						  
						 
						  
			  }
			});
		   
		
		coloringProcess.start();

		
	}
	
	
	@Override
	protected void onStart() {
		
        super.onStart();
        // Runs every time the activity becomes visible, so flags set by the picker in the meantime
        // are acted on.
        loadColouringPage();


	}

	/**
	 * Checks the two flags separately and clears each before acting on it. For a new page, a blank
	 * page is shown first so displayPage has a palette and source to draw while the worker thread
	 * builds the real page.
	 */
	private void loadColouringPage() {
        if (Globals.CreateNewFromUri)
        {
        	Globals.CreateNewFromUri=false;
			Globals.currentPage = OtherTools.getBlankPage();
			displayPage();
        	createNewColouring();
        }

        if (Globals.LoadFromCurrentPage)
        {
        	Globals.LoadFromCurrentPage=false;
        	loadColouringFromCurrentPage();
        }	
	}
	
	private Handler updateBarHandler;
	
	/**
	 * Callable from any thread: the change is posted to the UI-thread handler, and val is added to
	 * the bar rather than set, so updateProgress(0, text) changes only the message.
	 */
	private void updateProgress(int val, CharSequence text)
	{
		final int value=val;
		final CharSequence messageText=text;
		
		 updateBarHandler.post(new Runnable() {
		    @Override
		    public void run() {
		    	barProgressDialog.setMessage(messageText);
		    	barProgressDialog.incrementProgressBy(value);
		    }
		  });
	}
	
	/**
	 * Inflates popup_layout into a non-focusable popup that still takes touches, including outside
	 * ones, and posts its display centred on screen.
	 */
	private void loadingPopup()
	{
	    
	    final LayoutInflater layoutInflater = getLayoutInflater();
		final View layout = layoutInflater.inflate(R.layout.popup_layout, null);
		final PopupWindow windows = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		windows.setFocusable(false);
		windows.setTouchable(true);
		windows.setOutsideTouchable(true);
		
		Runnable r = new Runnable() {
	        @Override
	        public void run() {
		
				 windows.showAtLocation(layout,Gravity.CENTER, 0, 0);
	        }
	    };
	  
	    layout.post( r);

	}
	 


	/**
	 * The picker has already put the chosen page in Globals.currentPage, so only the views need
	 * refreshing.
	 */
	private void loadColouringFromCurrentPage()
	{
		displayPage();

	}
	
	/**
	 * Opens popup_menu anchored to the menu button; every item goes to menuHandler and is reported
	 * as handled.
	 */
	private OnClickListener menuListener = new OnClickListener() {

	    @Override
	    public void onClick(View v) {
	        PopupMenu popup = new PopupMenu(ColoringActivity.this, menu);
	        MenuInflater inflater = popup.getMenuInflater();
	        inflater.inflate(R.menu.popup_menu, popup.getMenu());
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	             menuHandler(item);
	                return true;
	            }});
	        popup.show();

	    }};

	
	/**
	 * Maps popup items to actions: save the page internally, reset fills via loadOriginal, open
	 * the picker, or export the current bitmap; any other id is ignored.
	 */
	private void menuHandler(MenuItem item)
	{
		int i = item.getItemId();
		switch(i)
		{
		case R.id.saveCurrentState: 	FileHandler.savePageInternal(getApplicationContext(), Globals.currentPage);
										break;
		case R.id.clearColoring: 		loadOriginal(null);
										break;
		case R.id.open: 				getFilepath(null);
										break;
		case R.id.export: 				FileHandler.saveCurrent(getApplicationContext(), Globals.currentPage.getCurrentState());
										break;
			
		}
	}



	
	/**
	 * Fills the region under the finger on down, move and up, replacing the page's current bitmap
	 * and showing the result each time; other actions go to the view's own handling.
	 */
	private OnTouchListener mainColouringListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled=false;
			int action;

			 
			action = MotionEventCompat.getActionMasked(event);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			// No break here, so both ACTION_DOWN and ACTION_UP fall through into the ACTION_MOVE
			// block and fill as well.
			case MotionEvent.ACTION_UP:{Log.d("Omalovankydebug","");}
			case MotionEvent.ACTION_MOVE:{
				Log.i("Omalovankydebug","imagelistner");
				if (ColouringEnabled)
				{
					// Passes the view's height before its width, together with the surface mask
					// and the current bitmap.
					Globals.currentPage.setCurrentState(PaintManager.fillSurface(event.getX(), event.getY(), Globals.currentPage.getSurfaceMask(), Globals.currentPage.getCurrentState(), image.getHeight(), image.getWidth(), color));
				}
				else
				{
					// This event only re-enables colouring; nothing is filled.
					ColouringEnabled=true;
				}
				image.setImageBitmap(Globals.currentPage.getCurrentState());
				
				handled=true;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
	        {
				handled=view.onTouchEvent(event);
				break;
	        }
			
			case MotionEvent.ACTION_OUTSIDE:
	        {

				handled=view.onTouchEvent(event);
				break;
	        }
			default: handled=view.onTouchEvent(event);
			}
			return handled;
		}
	};
	
	
	/**
	 * Picks the colour under the finger from the bitmap shown in paletteView on down and move;
	 * touches outside the view are swallowed with no change.
	 */
	private OnTouchListener paletteListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled=false;
			int action;

			 
			action = MotionEventCompat.getActionMasked(event);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:{
				// The cast holds because setImageBitmap gives the view a BitmapDrawable.
				Bitmap palette=((BitmapDrawable)paletteView.getDrawable()).getBitmap();


				handled=true;
				int x=Math.round(event.getX());
				int y=Math.round(event.getY());
				
				// Touch points use view coordinates; for example, in a view 100 pixels wide,
				// x=99.6 rounds to 100 and is ignored.
				if (x>=paletteView.getWidth() || x<0)
				{
					break;
				}
				if (y>=paletteView.getHeight() || y<0)
				{
					break;
				}
			
				
				// getPixel throws if the point lies outside the bitmap, so the palette bitmap must
				// be at least as large as the view.
				int tappedColor = palette.getPixel(Math.round(event.getX()), Math.round(event.getY()));

				// showing chosen colour
					updateColor(tappedColor);

				break;
			}
			default: handled=view.onTouchEvent(event);
			}
			return handled;
		}
	};
	
	
	/**
	 * Shows the colour as a 140x140 swatch and makes it the fill colour for the next touches.
	 */
	private void updateColor(int newColor)
	{
		Bitmap pickedColor = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
		pickedColor.eraseColor(newColor);
		currentColor.setImageBitmap(pickedColor);
		color=newColor;
	}
	
	
	
	
	/**
	 * Needs Globals.currentPage with a palette, current state and source image. It stores the
	 * screen size in Globals for later palette drawing, draws a palette as tall as the screen,
	 * shows the page, picks a random starting colour and sets the template thumbnail.
	 */
	private void displayPage()
	{
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

		Globals.deviceHeight=height;
		Globals.deviceWidth=width;
		
		Bitmap bm = OtherTools.GetPaletteColoring(Globals.currentPage.getPalette(), height, Constants.PALETTE_WIDTH);
		paletteView.setImageBitmap(bm);
		image.setImageBitmap(Globals.currentPage.getCurrentState());
		
		// swapping to color to be active
		color=OtherTools.getRandomColor(Globals.currentPage.getPalette());
		Bitmap pickedColor = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
		pickedColor.eraseColor(color);
		currentColor.setImageBitmap(pickedColor);
		Bitmap templateImage=Bitmap.createScaledBitmap(Globals.currentPage.getSourceImage(), 140, 140, false);
		template.setImageBitmap(templateImage);

	}
	
	
	   /**
	    * Toggles between colouring and viewing the source photo. In source mode the touch listener
	    * is removed so touches cannot fill, and the template button always shows a thumbnail of
	    * whichever image is not in the main view.
	    */
	   public void startTemplate(View v) {
		        Log.i("Omalovankydebug","klikam");

		    	if (ColouringEnabled)
		    	{
		    		ColouringEnabled=false;
		    		image.setOnTouchListener(null);
				    Log.i("Omalovankydebug","source");

		    		image.setImageBitmap(Globals.currentPage.getSourceImage());
		    		template.setImageBitmap(Bitmap.createScaledBitmap(Globals.currentPage.getCurrentState(), 140, 140, false));
		    	}
		    	else
		    	{
				    Log.i("Omalovankydebug","template");

		    		ColouringEnabled=true;
		    		image.setOnTouchListener(mainColouringListener);
		    		image.setImageBitmap(Globals.currentPage.getCurrentState());
		    	    template.setImageBitmap(Bitmap.createScaledBitmap(Globals.currentPage.getSourceImage(), 140, 140, false));
		    	}
		    }
	   
	   
		/**
		 * Touches that no view consumed are logged and reported as handled.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			   Log.i("Omalovankydebug","wholelistener");

	    return true;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.coloring, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Writes the current state as a PNG into /bc/coloring/ on external storage under the first
     * free name imageN.png, counting from 0; with image0.png and image1.png present it writes
     * image2.png.
     */
    public void saveCurrent(View view) {
    	FileOutputStream out = null;

        String sd=Environment.getExternalStorageDirectory().getAbsolutePath();
        String folder="/bc/coloring/";
    	String img="image";
    	String sufix=".png";
    	new File(sd+folder).mkdirs();

    	
    	
    	
    	int counter=0;

    	// looking for the first free file name
    	while (true)
    	{
	        Log.i("Omalovankydebug","zkousim ulozit jako: "+sd+folder+img+counter+sufix+".");

    		File file = new File(sd+folder+img+counter+sufix);
	        if (!file.exists())
	        {
    	try {
    		// If the file can't be created, createNewFile throws and the catch below ends the loop
    		// without saving.
    		file.createNewFile();
    		try
            {
                out = new FileOutputStream(file);
                Globals.currentPage.getCurrentState().compress(Bitmap.CompressFormat.PNG, 100, out);
	            Log.i("Omalovankydebug","ULOZENO");

	    		// PNG is a lossless format, the compression factor (100) is ignored
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (out != null)
                    {
                        out.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            	
            }
    		
    		// The loop ends after the first free name is tried, whether or not the write
    		// succeeded.
    		break;
    	} catch (Exception e) {     e.printStackTrace(); break;}
	    	
	        }
	        else
	        {
	        	counter++;
	        }
        }
    }
    
    
    
    /**
     * Treats a picked URI ending in ".cp" as a saved page to load and anything else as an image
     * for a new page; the request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent resultData) {
        Uri uri;
      if (resultCode == Activity.RESULT_OK) {
        if (resultData != null) {
          uri = resultData.getData();
          Globals.sourceAddress=uri;
          
          String uriSt=uri.toString();
          int dotIndex=uriSt.lastIndexOf(".");
          String extension=dotIndex>=0 ? uriSt.substring(dotIndex) : "";
          Log.i("Omalovankydebug", "extension"+extension);
          
          if (extension.compareTo(".cp")==0)
          {
              Globals.currentPage=FileHandler.loadPageFromUri(this.getContentResolver(), uri);
          }
          else
          {
        	  createNewColouringFromUri();
          }
          // Runs for both branches, right after the worker thread in the image branch has started.
          displayPage();			
        }
      }
    }


   
   /**
    * The button's label is parsed as a decimal colour int; a label that is not a number throws
    * NumberFormatException.
    */
   public void swapColor(View view) {
       Button b = (Button)view;
	   color=Integer.parseInt(b.getText().toString());
   }
   
   /**
    * Makes the chosen image the page's source and rebuilds the original and current states from
    * it. The original is scaled to the exact view size if it is larger in either dimension; for
    * example, 1200x800 in a 1080x1500 view becomes 1080x1500, so the aspect ratio is not kept.
    */
   private void showImage(Uri uri) {
	    try {
            Bitmap loadedResized=ImageTransformer.reshapeImage(MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri), image);
            Globals.currentPage.setSourceImage(loadedResized);
            Globals.currentPage.setOriginalFromSource();
            if (image.getWidth()<Globals.currentPage.getOriginalColoring().getWidth() || image.getHeight()<Globals.currentPage.getOriginalColoring().getHeight())
            {
                Globals.currentPage.setOriginalColoring(Bitmap.createScaledBitmap(Globals.currentPage.getOriginalColoring(), image.getWidth(), image.getHeight(), false));
            }
            Globals.currentPage.setCurrentFromOriginal();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    // Runs even after a load error, so the view shows whatever state the page was left in.
	    image.setImageBitmap(Globals.currentPage.getCurrentState());
	}
   
   /**
    * Discards all fills by copying the original colouring back into the current state.
    */
   public void loadOriginal(View view)
   {
	   Globals.currentPage.setCurrentFromOriginal();
	   image.setImageBitmap(Globals.currentPage.getCurrentState());
   }
   
   /**
    * Opens the picker without waiting for a result; the picker reports back through Globals flags.
    */
   public void getFilepath(View view) {

       Intent intent =new Intent(this, OpenColoringPageAcrivity.class);
		startActivity(intent);
   }  
  
   

   
}
