/*
 * Morphological operations on black-and-white edge bitmaps. Dilation widens black lines by one
 * pixel in all eight directions, while erosion rebuilds the image from neighbour counts alone.
 * Both read the input into an array and return a new mutable copy, leaving the input unchanged.
 */
package com.syvenia.utilitytools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.syvenia.entities.ColoringPage;

import java.util.Arrays;

public class ColoringSmoother
{
	public ColoringPage page;
	
	/*
	 * image dilation: paints all 8 neighbours of every black pixel black,
	 * which thickens the black edges
	 */
	public static Bitmap dilation(Bitmap bm)
	{
		Bitmap result = bm.copy(bm.getConfig(), true);
		int width = bm.getWidth();
		int height = bm.getHeight();
		int[] rework = new int[height * width];
		bm.getPixels(rework, 0, width, 0, 0, width, height);
		
		// The snapshot keeps newly blackened pixels from triggering more writes, so a single black
		// pixel grows into a 3×3 block rather than a streak.
		int[] orig = rework.clone();
		for(int i = 0; i < bm.getHeight(); i++)
		{
			for(int j = 0; j < bm.getWidth(); j++)
			{
				if(orig[(i*width + j)] == Color.BLACK)
				{
					Point[] neighbours = Utilities.getNeighbours(j, i, width, height, 8);
					for(Point p : neighbours)
					{
						rework[p.x + p.y*width] = Color.BLACK;
					}
				}
			}
		}
		
		result.setPixels(rework, 0, width, 0, 0, width, height);
		return result;
	}
	
	/*
	 * a pixel becomes black only if it has 2 to 4 black neighbours,
	 * all other pixels become white
	 */
	public static Bitmap erosion(Bitmap bm)
	{
		Bitmap result = bm.copy(bm.getConfig(), true);
		int width = bm.getWidth();
		int height = bm.getHeight();
		int[] rework = new int[height * width];
		int[] tmp = new int[height * width];
		bm.getPixels(tmp, 0, width, 0, 0, width, height);
		Arrays.fill(rework, Color.WHITE);
		
		for(int i = 0; i < bm.getHeight(); i++)
		{
			for(int j = 0; j < bm.getWidth(); j++)
			{
				// The pixel's own color is not counted. An isolated black pixel (0 neighbours) and
				// a pixel deep inside a solid black area (8) both turn white. A pixel on a
				// one-pixel line (2) stays black, and a white pixel beside a straight line (3)
				// turns black.
				int blackNeighbours = 0;
				Point[] neighbours = Utilities.getNeighbours(j, i, width, height, 8);
				for(Point p : neighbours)
				{
					if(tmp[p.x + p.y*width] == Color.BLACK)
					{
						blackNeighbours++;
					}
				}
				if(blackNeighbours > 1 && blackNeighbours < 5)
					rework[i*width + j] = Color.BLACK;
				
			}
		}
		
		result.setPixels(rework, 0, width, 0, 0, width, height);
		return result;
	}

}
