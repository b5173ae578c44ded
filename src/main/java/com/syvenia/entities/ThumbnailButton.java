package com.syvenia.entities;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Button showing the thumbnail of one saved colouring page; it keeps the name of the page's file
 * in internal storage.
 */
public class ThumbnailButton extends ImageButton {

	private String path;

	public ThumbnailButton(Context context, String path) {
		super(context);
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
