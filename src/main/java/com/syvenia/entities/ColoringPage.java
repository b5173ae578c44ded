/*
 * Holds one coloring project: the source bitmap, the detected original coloring, the user's
 * current state, a per-pixel surface mask with its surface count, and a user palette that
 * getPalette merges with ten fixed colours. Every constructor ends in initBasicPalette, so both
 * palette sets are non-null afterwards. The Parcel constructor reads first, so a restored palette
 * is kept. Parceling carries the bitmaps, name, count, mask and user palette, but not the
 * thresholds or the fixed colours.
 */
package com.syvenia.entities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.syvenia.utilitytools.OtherTools;

import java.util.HashSet;

public class ColoringPage implements Parcelable {

	private String name;
	private int surfaceCount;
	private HashSet<Integer> palette;
	private HashSet<Integer> basicPalette;

	/**
	 * Only setOriginalColoring recomputes this from the coloring. The constructors assign
	 * originalColoring directly, so the mask stays null until setOriginalColoring or
	 * setSurfaceMask is called.
	 */
	private int[] surfaceMask;

	private Bitmap sourceImage;
	private Bitmap originalColoring;
	private Bitmap currentState;

	/**
	 * Not written to the Parcel, so a page rebuilt from one always comes back with 128 and 255.
	 */
	private int t1 = 128;
	private int t2 = 255;

	public ColoringPage() {
		name = "untitledImage";
		initBasicPalette();
	}

	public ColoringPage(Bitmap imageMask, Bitmap source) {

		name = "untitledImage";
		originalColoring = imageMask;
		sourceImage = source;
		initBasicPalette();
	}

	public ColoringPage(Bitmap imageMask, Bitmap temp, Bitmap source) {

		name = "untitledImage";
		originalColoring = imageMask;
		currentState = temp;
		sourceImage = source;
		t1 = 128;
		t2 = 255;
		initBasicPalette();
	}
	
	public ColoringPage(Parcel in) {
		readFromParcel(in);
		initBasicPalette();
	}

	private void initBasicPalette() {
		if (basicPalette == null) {
			basicPalette = new HashSet<Integer>();
			basicPalette.add(Color.parseColor("#1096DE"));
			basicPalette.add(Color.parseColor("#FF0097"));
			basicPalette.add(Color.parseColor("#EE1111"));
			basicPalette.add(Color.parseColor("#00A300"));
			basicPalette.add(Color.parseColor("#FFC40D"));
			basicPalette.add(Color.parseColor("#8B4513"));
			basicPalette.add(Color.parseColor("#603CBA"));
			basicPalette.add(Color.parseColor("#00ABA9"));
			basicPalette.add(Color.parseColor("#FFFFFF"));
			basicPalette.add(Color.parseColor("#E3A21A"));
		}
		if (palette == null) {
			palette = new HashSet<Integer>();
		}
	}

	/**
	 * Both setters make deep, mutable copies that keep the bitmap config, and each needs the
	 * bitmap it copies from to be non-null.
	 */
	public void setCurrentFromOriginal() {
		currentState = originalColoring.copy(originalColoring.getConfig(), true);
	}

	public void setOriginalFromSource() {
		originalColoring = sourceImage.copy(sourceImage.getConfig(), true);
	}

	public void setThresholds(int t1, int t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	public int getT1() {
		return t1;
	}

	public int getT2() {
		return t2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int[] getSurfaceMask() {
		return surfaceMask;
	}

	public void setSurfaceMask(int[] surfaceMask) {
		this.surfaceMask = surfaceMask;
	}

	public int getSurfaceCount() {
		return surfaceCount;
	}

	public void setSurfaceCount(int surfaceCount) {
		this.surfaceCount = surfaceCount;
	}

	/**
	 * Returns a new set on each call, so adding to it changes nothing in the page, and colours
	 * present in both sets merge into one entry.
	 */
	public HashSet<Integer> getPalette() {
		HashSet<Integer> result = new HashSet<Integer>(basicPalette);
		result.addAll(palette);
		return result;
	}

	/**
	 * Stores the given set itself. It must not be null, since getPalette adds all of it.
	 */
	public void setPalette(HashSet<Integer> palette) {
		this.palette = palette;
	}

	public Bitmap getOriginalColoring() {
		return originalColoring;
	}

	public void setOriginalColoring(Bitmap originalColoring) {
		this.originalColoring = originalColoring;
		surfaceMask = OtherTools.getSurfaceMask(originalColoring);
	}

	public Bitmap getCurrentState() {
		return currentState;
	}

	public void setCurrentState(Bitmap currentState) {
		this.currentState = currentState;
	}

	public Bitmap getSourceImage() {
		return sourceImage;
	}

	public void setSourceImage(Bitmap sourceImage) {
		this.sourceImage = sourceImage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(sourceImage, 0);
		dest.writeParcelable(originalColoring, 0);
		dest.writeParcelable(currentState, 0);
		dest.writeString(name);
		dest.writeInt(surfaceCount);
		dest.writeIntArray(surfaceMask);
		dest.writeSerializable(palette);

	}
	 private void readFromParcel(Parcel in) {
		 sourceImage = in.readParcelable(null);
		 originalColoring = in.readParcelable(null);
		 currentState = in.readParcelable(null);
		 name = in.readString();
		 surfaceCount = in.readInt();
		 surfaceMask = in.createIntArray();
		 palette = (HashSet<Integer>) in.readSerializable();

	 }

	 public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		 public ColoringPage createFromParcel(Parcel in) {
			 return new ColoringPage(in);
		 }

		 public ColoringPage[] newArray(int size) {
			 return new ColoringPage[size];
		 }
	 };

	/**
	 * Clears only the user colours; getPalette still returns the ten fixed ones.
	 */
	public void setBlankPalette() {
		palette = new HashSet<Integer>();
	}
}
