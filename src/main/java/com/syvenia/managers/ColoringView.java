/*
 * Draws a single filled, anti-aliased red circle when asked. drawCircle stores the centre and
 * radius, sets a one-shot flag and invalidates the view. The next onDraw paints the circle and
 * clears the flag, so a later redraw with no new drawCircle call paints nothing. The canvas from
 * the latest draw is kept in a static field that all instances share.
 */
package com.syvenia.managers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColoringView extends View {

	private float mPivotX = 0;
	private float mPivotY = 0;
	private float radius = 25;
	private boolean circle = false;
	private boolean keepTrack = true;
	public Paint mPaint = new Paint();
	public static Canvas mCanvas;
	private int lastState;

	public ColoringView(Context context) {
		super(context);
	}

	public ColoringView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColoringView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void drawCircle(float x, float y, float radius) {
		mPivotX = x;
		mPivotY = y;
		this.radius = radius;
		circle = true;
		invalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		mCanvas = canvas;
		if (circle) {
			// The flag is cleared before painting, so each drawCircle call yields exactly one
			// painted frame.
			circle = false;
			mPaint.setColor(Color.RED);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);
			mCanvas.drawCircle(mPivotX, mPivotY, radius, mPaint);
			super.onDraw(mCanvas);
		}
	}

}
