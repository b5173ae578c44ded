/*
 * Shared constant values: storage folder and file-suffix names, a target image size, activity
 * request codes, per-mode colour and loop counts for detection, app UI colours, and numeric bounds
 * named after each detection mode.
 */
package com.syvenia.entities;

import android.graphics.Color;

public class Constants {

	public static final String HOME_FOLDER = "SyveNia";
	public static final String PAGES_FOLDER = "ColoringPages";
	public static final String TAG = "Omalovankydebug";

	public static final String SUFIX = ".cp";
	
	public static final int TARGET_WIDTH = 700;
	public static final int TARGET_HEIGHT = 500;
	
	/**
	 * SelectSource passes READ_REQUEST_CODE_IMAGE to its image picker. The two codes differ, so a
	 * result handler can tell the pickers apart by requestCode.
	 */
	public static final int READ_REQUEST_CODE_IMAGE = 42;
	public static final int READ_REQUEST_CODE_COLORING_PAGE = 43;
	
	public static final int MIN_SOLID_COUNT = 100;
	public static final int COLOR_COUNT = 10;
	public static final int SIMPLE_IMAGE_T1 = 50;
	public static final int SIMPLE_IMAGE_T2 = 100;
	public static final int COMPLICATED_LOOP_COUNT = 3;
	public static final int COMPLICATED_COLOR_COUNT = 10;
	public static final int PHOTO_COLOR_COUNT = 10;
	public static final int SIMPLE_COLOR_COUNT = 10;
	public static final int PHOTO_LOOP_COUNT = 1;
	public static final int SIMPLE_LOOP_COUNT = 1;
	public static final int PALETTE_WIDTH = 140;
	
	/**
	 * Color.rgb packs an opaque ARGB int, so for example rgb(241, 240, 255) is 0xFFF1F0FF.
	 */
	public static final int COLOR_BACKGROUND = Color.rgb(241, 240, 255);
	public static final int COLOR_APP_BACK = Color.rgb(68, 50, 102); // #443266
    public static final int COLOR_MENU_BACK = Color.rgb(195, 195, 229);
    public static final int COLOR_FOURTH = Color.rgb(140,72,159);
    
    public static final int RESOLVE_SOLID_SIMPLE_UPPER = 100;
    public static final int RESOLVE_SHADE_SIMPLE_UPPER = 20000;
    
    public static final int RESOLVE_SOLID_GENERAL_LOWER = 350;
    public static final int RESOLVE_SHADE_GENERAL_LOWER = 100000;
    
    public static final int RESOLVE_SOLID_ADVANCED_LOWER = 100;
    public static final int RESOLVE_SHADE_ADVANCED_UPPER = 60000;
    public static final int RESOLVE_SHADE_ADVANCED_LOWER = 0;
    
    public static final int RESOLVE_SHADE_PHOTOCARTOON_UPPER = 150000;
    public static final int RESOLVE_SHADE_PHOTOCARTOON_LOWER = 6000;
    public static final int RESOLVE_SOLID_PHOTOCARTOON_UPPER = 350;

	/**
	 * Holds no members. The static state that SelectSource uses lives in the top-level Globals
	 * class of this package.
	 */
	public static class Globals {
	}
}
