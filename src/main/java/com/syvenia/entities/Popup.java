/*
 * ProgressDialog subclass that adds no behaviour; its constructor only forwards the context.
 */
package com.syvenia.entities;

import android.app.ProgressDialog;
import android.content.Context;

public class Popup extends ProgressDialog {

	public Popup(Context context) {
		super(context);
	}

}
