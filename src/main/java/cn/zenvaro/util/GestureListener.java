/*
 * Turns a horizontal fling into a call to left() or right(), which subclasses override; register
 * an instance as a view's touch listener so its detector sees every event.
 */
package cn.zenvaro.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸手势：水平快速滑动时，向左调用 left()，向右调用 right()；子类重写这两个方法
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private GestureDetector gestureDetector;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 can be null when the detector never saw the down event, so such a fling is ignored.
		if (e1 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		// 水平位移大于竖直位移才算左右滑动
		if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY()))
			return false;
		// Example: dx = -120 and dy = 30 calls left(). Equal horizontal and vertical distances
		// call neither. The override's result is returned as the handled flag.
		return dx < 0 ? left() : right();
	}

	public boolean left() {
		return false;
	}

	public boolean right() {
		return false;
	}
}
