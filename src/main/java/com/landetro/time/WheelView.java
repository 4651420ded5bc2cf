/*
 * Draws adapter items around a fixed middle band and turns the list with vertical drags. Movement
 * collects in offset, and each full row height of it shifts currentItem by one. The remainder
 * shifts the text until release resets it. Every change of currentItem, from code or from a drag,
 * notifies the single listener.
 */
package com.landetro.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landetro.YDHZNew.R;

/**
 * A wheel of items: the current item sits in the middle band (wheel_val) with two items shown
 * above and below it; dragging up or down turns the wheel one item per row height.
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;

	/** Told when the current item changes. */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/** The items' text size in pixels. */
	public int TEXT_SIZE = 24;
	private WheelAdapter adapter;
	private int currentItem;
	private OnWheelChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY, offset;

	public WheelView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the current index into the new item range. With index 30 and a 28-item adapter,
		// min(30, 27) gives 27 and the listener fires. An empty adapter leaves the index as it
		// was.
		setCurrentItem(Math.min(currentItem, Math.max(0, adapter.getItemsCount() - 1)));
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to an item; an index outside the items is ignored. */
	public void setCurrentItem(int index) {
		// An unchanged index returns early, so the listener only hears real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		if (listener != null)
			listener.onChanged(this, old, index);
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	private int rowHeight() {
		// With the default TEXT_SIZE of 24, a row is 48 pixels and the measured height is 240.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(w, resolveSize(rowHeight() * VISIBLE, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int row = rowHeight();
		int mid = getHeight() / 2;
		Drawable band = getResources().getDrawable(R.drawable.wheel_val);
		band.setBounds(0, mid - row / 2, getWidth(), mid + row / 2);
		band.draw(canvas);
		if (adapter == null)
			return;
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Runs i from -3 to 3, one row past each visible edge, so a row sliding in during a drag
		// is drawn. Out-of-range indexes give null and are skipped.
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			String item = adapter.getItem(currentItem + i);
			if (item == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size lowers the baseline so the text sits near the row's
			// middle.
			canvas.drawText(item, getWidth() / 2f, mid + i * row + offset + TEXT_SIZE / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += e.getY() - lastY;
			lastY = e.getY();
			// The cast truncates toward zero. With 48-pixel rows, an offset of 100 gives 2, so
			// dragging down moves to earlier items and 4 pixels stay in offset.
			int rows = (int) (offset / rowHeight());
			if (rows != 0) {
				// The target index is clamped to the item range.
				int to = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - rows));
				offset -= rows * rowHeight();
				setCurrentItem(to);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(e);
	}
}
