/*
 * Recolors regions of a page bitmap after a tap and reshapes the black edge lines that bound those
 * regions. A tap is first scaled from view coordinates to bitmap pixels. fillSurface then recolors
 * every pixel sharing the tapped label in a precomputed mask. drawBoundedLines instead hands the
 * point to Fill, a breadth-first flood over the non-black pixels of the edge image. prolongEdges
 * and thickEdges work only on edge images, extending black lines along a second noisy image or
 * widening them. All pixel arrays are row-major and read as y*width + x, so the mask, edge image
 * and colored state must share one size.
 */
package com.syvenia.managers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.syvenia.utilitytools.OtherTools;
import com.syvenia.utilitytools.Utilities;

import java.util.HashSet;
import java.util.LinkedList;

public class PaintManager
{
	/**
	 * This method fills given area of images with chosen color
	 * 
	 * clickX, clickY - position of a click
	 * shapeMask - image representing shape to which belongs shape of interest
	 * targetHeight, targetWidth - size of view on display
	 * 
	 */
	public static Bitmap fillSurface(float clickX, float clickY, int[] shapeMask, Bitmap lastState, int targetHeight, int targetWidth, int color)
	{
		// The ratios map view coordinates onto bitmap pixels: for an 800-pixel-wide bitmap shown
		// in a 400-wide view, widthRatio is 2.0, and a tap at x 150.3 becomes round(300.6) = 301.
		float heightRatio = ((float)lastState.getHeight())/targetHeight;
		float widthRatio = ((float)lastState.getWidth())/targetWidth;
		
		int x = Math.round(clickX*widthRatio);
		int y = Math.round(clickY*heightRatio);
		
		// A tap outside the bitmap, or an index past the end of the mask, changes nothing and
		// returns the same bitmap object.
		if(x >= lastState.getWidth() || x < 0 ||  y >= lastState.getHeight() || y < 0 
				|| y*lastState.getWidth() + x < 0 || (y*lastState.getWidth() + x) >= shapeMask.length)
			return lastState;
		int shapeLabel = shapeMask[y*lastState.getWidth() + x];
		// Black pixels in the mask are edges, so tapping an edge paints nothing.
		if(shapeLabel == Color.BLACK)
			return lastState;
		
		int[] rework = OtherTools.bitmapToArray(lastState);
		// The whole mask is scanned, so every pixel carrying the tapped label is recolored, even
		// pixels not connected to the tap.
		for(int i = 0; i < shapeMask.length; i++){
			if(shapeMask[i] == shapeLabel){
				rework[i] = color;
			}
		}
		lastState = OtherTools.arrayToBitmap(rework, lastState.getHeight(), lastState.getWidth());
		return lastState;
	}
	
	/**
	 * This method fills given area of images with chosen color
	 * 
	 * clickX, clickY - position of a click
	 * clearImage - black and white image with edges of the shapes
	 * targetHeight, targetWidth - size of view on display
	 * 
	 * this method reworks using function Fill
	 */
	public static Bitmap drawBoundedLines(float clickX, float clickY, Bitmap clearImage, Bitmap lastState, int targetHeight, int targetWidth, int color)
	{
		// The caller's lastState is left unchanged; Fill works on this copy and returns a further
		// copy. Scaling uses the edge image's size, so lastState must match it.
		Bitmap rework = lastState.copy(Bitmap.Config.ARGB_8888, true);
		float heightRatio = ((float)clearImage.getHeight())/targetHeight;
		float widthRatio = ((float)clearImage.getWidth())/targetWidth;
		
		int x = Math.round(clickX*widthRatio);
		int y = Math.round(clickY*heightRatio);
		lastState = Fill(new Point(x, y), clearImage, rework, color);
		return lastState;
	}
	
	/**
	 * Fills connected component composed of non-black pixels from seed
	 * 
	 * clearImage - image containing black and white information about given shapes
	 * lastState - last state on which we want to make changes
	 */
	private static Bitmap Fill(Point seed, Bitmap clearImage, Bitmap lastState, int newColor)
	{
		// Both arrays are read with the edge image's width and height, so lastState must be at
		// least that large.
		int width = clearImage.getWidth();
		int height = clearImage.getHeight();
		int[] colorMap = new int[width*height];
		int[] rework = new int[width*height];
		clearImage.getPixels(colorMap, 0, width, 0, 0, width, height);
		lastState.getPixels(rework, 0, width, 0, 0, width, height);
		
		Bitmap result = lastState.copy(Bitmap.Config.ARGB_8888, true);
		LinkedList<Point> waitingroom = new LinkedList<Point>();
		HashSet<Point> inQue = new HashSet<Point>();
		
		//using breadth-first search
		if(seed.x >= 0 && seed.x < width && seed.y >= 0 && seed.y < height
				&& (colorMap[seed.x + seed.y*width]) != Color.BLACK)
		 waitingroom.add(seed);
		
		// Pixels are painted newColor when queued, not when polled, and pixels already holding
		// newColor are not entered. Each pixel is therefore queued at most once and the loop ends,
		// and a region already painted in newColor stops the spread. The seed itself is painted
		// only when one of its neighbours reaches it.
		while(waitingroom.isEmpty() == false)
		{
			Point analyzeCell = waitingroom.poll();
			// Only four-connected neighbours are followed, so a one-pixel diagonal edge line still
			// separates two regions, because crossing it would need a diagonal step.
			Point[] neighbours = Utilities.getNeighbours(analyzeCell.x, analyzeCell.y, width, height, 4);
			for(Point cell : neighbours)
			{
				// inQue holds copies of the points, and android Point compares by x and y, so
				// lookups match by position.
				if(colorMap[cell.x + cell.y*width] != Color.BLACK && rework[(cell.x + cell.y*width)] != newColor && !inQue.contains(cell))
				{
					waitingroom.add(new Point(cell));
					inQue.add(new Point(cell));
					rework[cell.x + cell.y*width] = newColor;
				}			
			}
		}
		result.setPixels(rework, 0, width, 0, 0, width, height);
		return result;
	}
	
	/**
	 * converts bitmap into int[]
	 */
	public static int[] bitmapToArray(Bitmap source)
	{
		// Pixels come back row-major with a stride equal to the width, which is the layout all
		// index arithmetic here assumes.
		int[] result = new int[source.getHeight() * source.getWidth()];
		source.getPixels(result, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		return result;
	}
	
	private static Bitmap arrayToBitmap(int[] source, Bitmap.Config colorMode, int height, int width)
	{
		// createBitmap from a color array gives an immutable bitmap.
		Bitmap result = Bitmap.createBitmap(source, width, height, colorMode);
		return result;
	}
	
	public static Bitmap prolongEdges(Bitmap clearImage, Bitmap noisyImage)
	{
		int width = clearImage.getWidth();
		int height = clearImage.getHeight();
		// Edges are extended into rework while the unchanged clear array is scanned, so pixels
		// blackened by one branch do not start scans of their own. noisyImage must have the same
		// size as clearImage.
		int[] clear = bitmapToArray(clearImage);
		int[] rework = clear.clone();
		int[] noisy = bitmapToArray(noisyImage);
		
		for(int y = 0; y < height; y++)
		{
			for(int x = 0; x < width ; x++)
			{
				if(clear[y*width + x] == Color.BLACK)
				{
					Point[] neighbours = Utilities.getNeighbours(x,  y, width, height, 8);
					for(Point p : neighbours)
					{
						// Each 8-neighbour of an edge pixel seeds a flood through noisy's black
						// pixels. Where noisy has a black stroke touching the edge, the whole
						// connected stroke is copied into rework as black.
						addBranch(p, noisy, rework, width, height);
					}
				}
			}
		}
		
		return arrayToBitmap(rework, clearImage.getConfig(), height, width);
	}
	
	private static void addBranch(Point source, int[] noisy, int[] rework, int width, int height)
	{
		LinkedList<Point> waitingroom = new LinkedList<Point>();
		// A source already black in rework starts no search, and that includes every edge pixel of
		// clear. The source itself is not painted here.
		if((rework[(source.x + source.y*width)]) != Color.BLACK)
			 waitingroom.add(source);
			
		while(waitingroom.isEmpty() == false)
		{
			Point analyzeCell = waitingroom.poll();
			Point[] neighbours = Utilities.getNeighbours(analyzeCell.x, analyzeCell.y, width, height, 8);
			for(Point cell : neighbours)
			{
				// Painting a cell black before queuing it also serves as the visited mark, so each
				// pixel enters the queue at most once and the search ends.
				if(((noisy[(cell.x + cell.y*width)]) == Color.BLACK) && (rework[(cell.x + cell.y*width)]) != Color.BLACK)
				{
					waitingroom.add(new Point(cell));
					rework[(cell.x + cell.y*width)] = Color.BLACK;
				}			
			}	
		}
	}
	
	public static Bitmap thickEdges(Bitmap bm)
	{
		Bitmap result = bm.copy(bm.getConfig(), true);
		int width = bm.getWidth();
		int height = bm.getHeight();
		int[] rework = new int[height * width];
		bm.getPixels(rework, 0, width, 0, 0, width, height);
		
		// Neighbours are chosen from the orig snapshot, so the widening is a single pass: a lone
		// black pixel becomes a plus shape of five pixels instead of spreading further during the
		// same scan.
		int[] orig = rework.clone();
		for(int i = 0; i < bm.getHeight(); i++)
		{
			for(int j = 0; j < bm.getWidth(); j++)
			{
				if(orig[(i*width + j)] == Color.BLACK)
				{
					Point[] neighbours = Utilities.getNeighbours(j, i, width, height, 4);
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
}
