/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.MapView: a plain map view. It draws a
 * plain background (another shade for the satellite type), the circles, the own position, and each
 * marker as its bitmap or as a dot, with the title of the marker tapped; a tap goes to its AMap.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
	static final int TOUCH_SLOP = 30;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The plain map keeps no state of its own across a restart. */
	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		if (map == null)
			map = new AMap(this);
		return map;
	}

	public void onResume() {
		invalidate();
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (map != null)
			map.destroy();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		AMap m = getMap();
		canvas.drawColor(m.mapType == AMap.MAP_TYPE_SATELLITE ? Color.rgb(74, 96, 66) : Color.rgb(242, 239, 233));
		Projection p = m.getProjection();
		for (Circle c : m.circles) {
			Point s = p.toScreenLocation(c.options.center);
			float r = p.pixels(c.options.radius, c.options.center.latitude);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(c.options.fillColor);
			canvas.drawCircle(s.x, s.y, r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(c.options.strokeWidth);
			paint.setColor(c.options.strokeColor);
			canvas.drawCircle(s.x, s.y, r, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		if (m.myLocation != null) {
			Point s = p.toScreenLocation(m.myLocation);
			paint.setColor(Color.rgb(30, 120, 230));
			canvas.drawCircle(s.x, s.y, 10, paint);
		}
		paint.setTextSize(28);
		for (Marker k : m.markers) {
			Point s = k.pixel != null ? k.pixel : k.getPosition() == null ? null : p.toScreenLocation(k.getPosition());
			if (s == null)
				continue;
			if (k.options.icon != null && k.options.icon.bitmap != null) {
				canvas.drawBitmap(k.options.icon.bitmap, s.x - k.options.anchorU * k.options.icon.bitmap.getWidth(),
						s.y - k.options.anchorV * k.options.icon.bitmap.getHeight(), paint);
			} else {
				paint.setColor(Color.rgb(220, 50, 40));
				canvas.drawCircle(s.x, s.y, 12, paint);
			}
			if (k.infoWindowShown && k.getTitle() != null) {
				paint.setColor(Color.BLACK);
				String[] lines = k.getTitle().split("\n");
				for (int i = 0; i < lines.length; i++)
					canvas.drawText(lines[i], s.x + 16, s.y - 16 - 32 * (lines.length - 1 - i), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP)
			getMap().tap(e.getX(), e.getY());
		return true;
	}
}
