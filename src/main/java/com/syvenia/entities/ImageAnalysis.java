/*
 * Mutable holder for one image's detection state: the input bitmap, OpenCV matrices, colour and
 * edge counts, a per-pixel surface mask and surface areas. The constructor sets only the input
 * bitmap, so every other field keeps its default of 0, null or false until its setter is called.
 * Accessors store and return the objects themselves, with no copying or checks, so a caller that
 * edits a returned array or Mat changes the stored state.
 */
package com.syvenia.entities;

import android.graphics.Bitmap;

import java.util.Hashtable;

import org.opencv.core.Mat;

public class ImageAnalysis {
    /**
     * All counts start at 0, so a reader cannot tell an unset count from a measured zero.
     */
    private int colourCount;
    private int solidColourCount;
    private int edgeLength;
    private int otsu;
    private int threshold;

    private Mat source;
    private Mat simplified;
    private Bitmap inputsource;
    private int[] mask;

    private int surfaceCounter;
    private int clusterCount;
    /**
     * Null until setSurfacesSize is called. As a Hashtable, it rejects null keys and values.
     */
    private Hashtable<Integer, Integer> surfacesSize;
    /**
     * workingBitmap and workingMat are independent, so setting one never updates the other.
     */
    private Bitmap workingBitmap;
    private Mat workingMat;
    
    /**
     * setIsColouring and setColouring both write this same flag, so either can be used.
     */
    private boolean isColouring;
    
    
    
    
    public Bitmap getWorkingBitmap() {
		return workingBitmap;
	}
	public void setWorkingBitmap(Bitmap workingBitmap) {
		this.workingBitmap = workingBitmap;
	}
	public Mat getWorkingMat() {
		return workingMat;
	}
	public void setWorkingMat(Mat workingMat) {
		this.workingMat = workingMat;
	}
	/**
     * Number of colours with size big enough to be a colouring surface
     */
    public int getSolidColourCount() {
        return solidColourCount;
    }
    /**
     * Temporal value used for segmentation method, which adds smaller surfaces to the neighbouring bigger surfaces
     */
    public int getSurfaceCounter() {
        return surfaceCounter;
    }
    public void setSurfaceCounter(int surfaceCounter) {
        this.surfaceCounter = surfaceCounter;
    }
    /**
     * Surface areas keyed by surface mask values
     */
    public Hashtable<Integer, Integer> getSurfacesSize() {
        return surfacesSize;
    }
    public void setSurfacesSize(Hashtable<Integer, Integer> surfacesSize) {
        this.surfacesSize = surfacesSize;
    }
    /**
     * Number of colours for segmentation
     */
    public int getClusterCount() {
        return clusterCount;
    }
    public void setClusterCount(int clusterCount) {
        this.clusterCount = clusterCount;
    }



    /**
     * The source Mat is not derived from this bitmap. It stays null until setSource, and later
     * setInputsource calls do not update it either.
     */
    public ImageAnalysis(Bitmap source){
        this.inputsource = source;

    }
    
    public int[] getMask() {
        return mask;
    }
    public void setMask(int[] mask) {
        this.mask = mask;
    }
    public Bitmap getInputsource() {
        return inputsource;
    }
    public void setInputsource(Bitmap inputsource) {
        this.inputsource = inputsource;
    }

    public Mat getSimplified() {
        return simplified;
    }
    public void setSimplified(Mat simplified) {
        this.simplified = simplified;
    }
    public Mat getSource() {
        return source;
    }
    public void setSource(Mat source) {
        this.source = source;
    }
    public int getColourCount() {
        return colourCount;
    }
    public void setColourCount(int colourCount) {
        this.colourCount = colourCount;
    }
    public int getEdgeLength() {
        return edgeLength;
    }
    public void setEdgeLength(int edgeLength) {
        this.edgeLength = edgeLength;
    }
    public int getOtsu() {
        return otsu;
    }
    public void setOtsu(int otsu) {
        this.otsu = otsu;
    }
    public int getThreshold() {
        return threshold;
    }
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
    public void setSolidColourCount(int solidColourCount) {
        this.solidColourCount = solidColourCount;
    }
	public void setIsColouring(boolean b) {
		this.isColouring = b;
		
	}
	public boolean isColouring() {
		return isColouring;
	}
	public void setColouring(boolean isColouring) {
		this.isColouring = isColouring;
	}

	
}
