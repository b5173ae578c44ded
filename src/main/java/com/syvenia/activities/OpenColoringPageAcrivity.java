/*
 * Lists saved colouring pages as thumbnails and starts ColoringActivity either for a chosen page
 * or for a new image from the gallery. It hands over work only through Globals: currentPage with
 * LoadFromCurrentPage for a saved page, or sourceAddress with CreateNewFromUri for an image, both
 * of which ColoringActivity consumes in loadColouringPage.
 */
package com.syvenia.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrilia.bc.svp.R;
import com.syvenia.entities.Constants;
import com.syvenia.entities.Globals;
import com.syvenia.entities.ThumbnailButton;
import com.syvenia.utilitytools.FileHandler;

public class OpenColoringPageAcrivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
	    // Shows a toast before the layout is set when no saved pages exist.
	    if (FileHandler.getPageList(this).size()==0)
	    {
	        Toast.makeText(this, "no items ", Toast.LENGTH_SHORT).show();
	    }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_coloring_page_acrivity);
	}

	/**
	 * Loads the page into Globals before starting ColoringActivity, then finishes so Back does not
	 * return here.
	 */
	public void startColouringActivity(String address)
	{
	    Globals.LoadFromCurrentPage=true;
	    Globals.currentPage=FileHandler.getPageFromInternal(this, address);
		Intent intent = new Intent(this, ColoringActivity.class);
		startActivity(intent);
		OpenColoringPageAcrivity.this.finish();
	}
	
	   @Override

	   protected void onStart()
	   {
			  // onStart runs again whenever the picker comes back to the front.
			  ((LinearLayout) findViewById(R.id.lin_layout1)).removeAllViews();
			  for (String st:FileHandler.getPageList(this))
			  {
			        // Only paths containing both "colouringPages" and ".cp" get a thumbnail.
			        if (st.contains("colouringPages") && st.contains(".cp")) {
			        	ThumbnailButton b = new ThumbnailButton(this, st);

			        	b.setImageBitmap(FileHandler.getThumbnailFromPath(this, st));
			        	b.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 // The page path travels with the button, so every listener reads
								 // its own path.
								 String  address =  ((ThumbnailButton) v).getPath();
						          Toast.makeText(v.getContext(), "opening "+address, Toast.LENGTH_SHORT).show();
						          startColouringActivity(address);

							}
						});
			        	b.setPadding(0, 0, 0, 0);
			        	LinearLayout ll=(LinearLayout) findViewById(R.id.lin_layout1);
			        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // height and width = wrap_content
			        	// Adds 25-pixel gaps above and below each thumbnail.
			        	lp.setMargins(0, 25, 0, 25);
			        	b.setLayoutParams(lp);
			        	ll.addView(b);
			        }
			        
			        
			    }


		  
		  super.onStart();
	   }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.open_coloring_page_acrivity, menu);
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
     * Opens the gallery for an image; the pick comes back in onActivityResult.
     */
    public void launchCP(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");

        startActivityForResult(intent, Constants.READ_REQUEST_CODE_COLORING_PAGE);
        
    }
    
    public void launchColoring(View view) {
    	   // Nothing to colour before a page has been opened.
    	   if (Globals.currentPage == null) return;
    	   // Reopens the page already in Globals without loading anything again.
    	   Globals.LoadFromCurrentPage = true;
    	   Intent intent = new Intent(this, ColoringActivity.class);
		   startActivity(intent);
    }
	
	/**
	 * Any accepted pick with data, whatever the request code, becomes a new colouring; finishing
	 * this activity keeps it off the back stack.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
            Intent resultData) {
          Uri  uri;

		if (resultCode == RESULT_OK) {
			if (resultData != null) {
				uri = resultData.getData();
				Globals.sourceAddress=uri;
				Globals.CreateNewFromUri=true;
				
				Intent intent = new Intent(this, ColoringActivity.class);
				startActivity(intent);
				OpenColoringPageAcrivity.this.finish();

			}
		}
	}

}
