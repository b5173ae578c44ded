package com.syvenia.utilitytools;

import android.graphics.Color;

import java.util.Hashtable;

/**
 * this class has tools to measure some properties of detection masks
 * 
 *
 */
public class DetectionAnalysis
{
	/**
	 * @param clearImage
	 * 
	 * return dictionary with surface color as key
	 * and number of pixels of that surface as value
	 * 
	 */
	public static Hashtable<Integer, Integer> getSurfaceSizes(int[] clearImage)
	{
		//<<int representing color, int size>>
		Hashtable<Integer, Integer> surfaces = new Hashtable<Integer, Integer>();
		for(int c : clearImage)
		{
			if(c != Color.BLACK)//do not count edges as surfaces
			{
				if(surfaces.containsKey(c) == true)
					surfaces.put(c, surfaces.get(c) + 1);
				else
					surfaces.put(c, 1);
			}
		}
		return surfaces;	
	}
	
	/**
	 * @param clearImage
	 * 
	 * 
	 * return number of pixel with black color, representing edges
	 */
	public static int getEdgeLength(int[] clearImage)
	{
		int size = 0;
		for(int p : clearImage)
		{
			if(p == Color.BLACK)
				size++;
		}
		
		return size;
	}
}
