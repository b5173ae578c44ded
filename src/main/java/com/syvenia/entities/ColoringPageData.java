/*
 * Serializable snapshot of a ColoringPage. The constructor flattens the page's three bitmaps into
 * ARGB int arrays with a row stride equal to the width, and copies its mask. getColoringPage
 * rebuilds ARGB_8888 bitmaps from those arrays. The dimensions come from the source image alone,
 * so the other two bitmaps must be at least that size, and the page's mask must be non-null.
 */
package com.syvenia.entities;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashSet;

public class ColoringPageData implements Serializable {

	private static final long serialVersionUID = 1502862039566812180L;

	private String name;
	private HashSet<Integer> palette;
	private int height,width;
	private int[] source,original, state,mask;

	public ColoringPageData(ColoringPage cp){
		// getPalette already includes the fixed colours, so after a restore they also become part
		// of the page's user palette.
		palette = cp.getPalette();
		name = cp.getName();
		height = cp.getSourceImage().getHeight();
		width = cp.getSourceImage().getWidth();
		mask = cp.getSurfaceMask().clone();

		source = new int[height*width];
		cp.getSourceImage().getPixels(source, 0, width, 0, 0, width, height);
		state = new int[height*width];
		cp.getCurrentState().getPixels(state, 0, width, 0, 0, width, height);
		original = new int[height*width];
		cp.getOriginalColoring().getPixels(original, 0, width, 0, 0, width, height);

	}

	public ColoringPage getColoringPage(){
		ColoringPage cp = new ColoringPage();
		cp.setName(name);
		cp.setPalette(palette);
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.setPixels(source, 0, width, 0, 0, width, height);
		cp.setSourceImage(bmp);
		Bitmap bmp1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp1.setPixels(original, 0, width, 0, 0, width, height);
		cp.setOriginalColoring(bmp1);
		Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp2.setPixels(state, 0, width, 0, 0, width, height);
		cp.setCurrentState(bmp2);
		// Set after setOriginalColoring, so the saved mask replaces the one that call recomputes.
		cp.setSurfaceMask(mask);
		return cp;
	}
	
	public Bitmap getSource(){
		return Bitmap.createBitmap(source, width, height, Bitmap.Config.ARGB_8888);
	}
	
	public Bitmap getOriginal(){
		return Bitmap.createBitmap(original, width, height, Bitmap.Config.ARGB_8888);
	}
	
	public Bitmap getCurrentState(){
		return Bitmap.createBitmap(state, width, height, Bitmap.Config.ARGB_8888);
	}
	
}
