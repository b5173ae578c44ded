/*
 * Reads the page at Globals.sourceAddress off the main thread and stores it in Globals.backPage on
 * the UI thread. execute must be given at least one Integer, since params[0] is read.
 */
package com.syvenia.entities;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.syvenia.utilitytools.FileHandler;

public class ColouringPageWorker extends AsyncTask<Integer, Void, ColoringPage> {

	private int data = 0;
	private ContentResolver cr;

	public ColouringPageWorker(ContentResolver cr) {
		this.cr = cr;
	}

	@Override
	protected ColoringPage doInBackground(Integer... params) {

		data = params[0];

		 ColoringPage page = FileHandler.getPageFromUri(cr, Globals.sourceAddress);

		return page;
	}

	@Override
	protected void onPostExecute(ColoringPage cp) {
		Globals.backPage = cp;
	}

}
