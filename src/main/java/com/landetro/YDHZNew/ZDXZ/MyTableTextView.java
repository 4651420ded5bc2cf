/*
 * Draws the normal text first, then a gray hairline rectangle around the view's bounds, so each
 * cell gets a border.
 */
package com.landetro.YDHZNew.ZDXZ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 表格单元格：带灰色边框的文本。
 */
public class MyTableTextView extends TextView {

	private final Paint paint = new Paint();

	public MyTableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The right and bottom edges sit at width-1 and height-1 so the stroke stays inside the
		// view.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
	}
}
