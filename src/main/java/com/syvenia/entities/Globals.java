/*
 * Process-wide static fields that pass pages and flags between screens and tasks, with no locking.
 * For example, SelectSource sets currentPage and LoadFromCurrentPage before starting
 * ColoringActivity.
 */
package com.syvenia.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class Globals {

	public static Bitmap sourceImage;
	public static Context c;
	public static Uri sourceAddress;
	public static int deviceWidth;
	public static int deviceHeight;
	
	public static boolean CreateNewFromUri = false;
	public static boolean LoadFromCurrentPage = false;
	public static boolean LoadFrombackPage = false;
	
	public static ColoringPage currentPage;
	
	public static ColoringPage backPage;
	
	public static ImageAnalysis detectionState;
}
