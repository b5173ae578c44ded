/*
 * Fits a bitmap to a fixed target size. It scales the bitmap keeping its aspect ratio, turns fully
 * transparent pixels white, then pads it with white to the exact target and draws a black
 * one-pixel line along each edge of the padding. The target size comes from the static container
 * once reshapeImage(image, container) has set it, and from Constants otherwise. The container
 * stays set for every later call, including the one-argument reshapeImage, so the order of calls
 * decides which size is used.
 */
package com.syvenia.utilitytools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.syvenia.entities.Constants;

import java.util.Arrays;

/**
 * This class scales images to the target size and shape
 * so they can be used further
 *
 */
public class ImageTransformer
{
	private static ImageView container;
	public static Bitmap reshapeImage(Bitmap image, ImageView container)
	{
		ImageTransformer.container = container;
		return reshapeImage(image);
	}
	
	private static Bitmap disableTransparency(Bitmap bm)
	{
		Bitmap result;
		// An immutable input can't be written, so its pixels go into a blank bitmap of the same
		// size and config. A mutable input is changed in place and returned.
		if(!bm.isMutable())
		{
			result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
		}
		else
		{
			result = bm;
		}
		
		int[] imageArray = new int[bm.getHeight() * bm.getWidth()];
		bm.getPixels(imageArray, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		
		for(int j = 0; j < imageArray.length; j++)
		{
			// Only pixels equal to Color.TRANSPARENT, with all channels zero, become white; partly
			// transparent pixels keep their values.
			if(imageArray[j] == Color.TRANSPARENT)
				imageArray[j] = Color.WHITE;
		}
		
		result.setPixels(imageArray, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return result;
	}	
	
	public static Bitmap reshapeImage(Bitmap image)
	{
		int tWidth, tHeight;
		if(container == null)
		{
			tWidth = Constants.TARGET_WIDTH;
			tHeight = Constants.TARGET_HEIGHT;		
		}
		else
		{
			tWidth = container.getWidth();
			tHeight = container.getHeight();
		}
		float tRatio = (float)tWidth/(float)tHeight;
		float iRatio = (float)image.getWidth()/(float)image.getHeight();
		Bitmap resizedImage;
		//scale the image
		if(tRatio > iRatio)
		{
			float ratio = (float)tHeight/(float)image.getHeight();
			int newWidth = Math.round(image.getWidth() * ratio); 
			resizedImage = Bitmap.createScaledBitmap(image, newWidth, tHeight, false);
		}
		else
		{
			float ratio = (float)tWidth/(float)image.getWidth();
			int newHeight = Math.round(image.getHeight() * ratio);
			resizedImage = Bitmap.createScaledBitmap(image, tWidth, newHeight, false);	
		}
		//add white spaces to match target size
		Bitmap result = addWhiteSpaces(disableTransparency(resizedImage));
		return result;
	}
	
	private static Bitmap addWhiteSpaces(Bitmap image)
	{
		Bitmap result;
		int tWidth, tHeight;
		if(container == null)
		{
			tWidth = Constants.TARGET_WIDTH;
			tHeight = Constants.TARGET_HEIGHT;		
		}
		else
		{
			tWidth = container.getWidth();
			tHeight = container.getHeight();
		}
		
		if(image.getHeight() != tHeight || image.getWidth() != tWidth)
		{
			Log.i("addWhitespaces", "different size of image, trying to resize");
			
			int[] imageArray = new int[tWidth*tHeight];
			int backColor = Color.rgb(255,255,255);
			Arrays.fill(imageArray, backColor);
			
			// With equal widths, the padding goes above and below the image. Otherwise the image
			// is taken to match the target height and is centred horizontally. Integer halving
			// puts any odd extra pixel on the bottom or right side.
			if(tWidth == image.getWidth())
			{
				//if width is same, image will be generated with stripes 
				//above and below it. 
				int[] stripe = new int[tWidth];
				int strColor = Color.BLACK;
				Arrays.fill(stripe, strColor);
				//border height in pixels
				int borderHeight = (tHeight - image.getHeight())/2;
				image.getPixels(imageArray, borderHeight*tWidth, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());	
				result = Bitmap.createBitmap(tWidth, tHeight, image.getConfig());
				result.setPixels(imageArray, 0, tWidth, 0, 0, tWidth, tHeight);
				result.setPixels(stripe, 0, tWidth, 0, borderHeight, tWidth, 1);
				result.setPixels(stripe, 0, tWidth, 0, borderHeight + image.getHeight(), tWidth, 1);
				
			}
			else
			{
				int[] stripe = new int[tHeight];
				int strColor = Color.BLACK;
				Arrays.fill(stripe, strColor);
				//border width in pixels
				int borderWidth = (tWidth - image.getWidth())/2;
				// Offset borderWidth with stride tWidth shifts each image row right by borderWidth
				// inside the padded array. For a 450-wide image in a 600-wide target, the columns
				// start at 75, and the black lines fall on columns 75 and 525.
				image.getPixels(imageArray, borderWidth, tWidth, 0, 0, image.getWidth(), image.getHeight());	
				result = Bitmap.createBitmap(tWidth, tHeight, image.getConfig());
				result.setPixels(imageArray, 0, tWidth, 0, 0, tWidth, tHeight);
				result.setPixels(stripe, 0, 1, borderWidth, 0, 1, tHeight);
				result.setPixels(stripe, 0, 1, borderWidth + image.getWidth(), 0, 1, tHeight);	
			}			
		}
		else
		{
			result = image;
		}		
		return result;
	}
	
}
