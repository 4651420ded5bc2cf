/*
 * A finger-drawing pad backed by an offscreen bitmap. Touches grow a path that is stroked onto the
 * bitmap, onDraw copies the bitmap to the screen, and clear and saveImage act on the same bitmap.
 * sheet() creates the bitmap on first use, and every entry point calls it first.
 */
package com.landetro.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landetro.YDHZNew.SignPic2;

/**
 * The signature pad of SignPic2: a white sheet, SignPic2.displayWidth by displayHeight, on which
 * the finger draws in color and strokeWidth. Message 2 on handler1 (the save button) hands the
 * upload on to SignPic2.uploadHandler as message 3.
 */
public class MyView2 extends View {

	public int color = Color.BLACK;
	public float strokeWidth = 6;
	private Bitmap bitmap;
	private Canvas canvas;
	private Path path;

	/**
	 * Bound to the looper of the thread that builds the view; message codes other than 2 are
	 * ignored.
	 */
	public Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2 && SignPic2.uploadHandler != null) {
				SignPic2.uploadHandler.sendMessage(Message.obtain(SignPic2.uploadHandler, 3));
			}
		}
	};

	public MyView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void sheet() {
		if (bitmap == null) {
			// The size comes from SignPic2's statics at first use only. Math.max keeps it at least
			// 1x1, because createBitmap rejects a zero size.
			bitmap = Bitmap.createBitmap(Math.max(1, SignPic2.displayWidth),
					Math.max(1, SignPic2.displayHeight), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		sheet();
		c.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		sheet();
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path = new Path();
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// A move or up event with no stroke begun, such as one right after clear, is dropped.
			if (path == null) {
				return true;
			}
			path.lineTo(x, y);
			// The whole path is restroked on each move, so a color change mid-stroke recolors the
			// stroke from its start.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setStrokeCap(Paint.Cap.ROUND);
			canvas.drawPath(path, paint);
			invalidate();
			break;
		}
		return true;
	}

	/** Wipes the sheet white. */
	public void clear() {
		sheet();
		canvas.drawColor(Color.WHITE);
		path = null;
		invalidate();
	}

	/** The signature as drawn. */
	public Bitmap saveImage() {
		sheet();
		// Returns the live bitmap, so later strokes or a clear change what the caller holds.
		return bitmap;
	}
}
