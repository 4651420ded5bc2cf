/*
 * Adds a pull-down header and a load-more footer to a ListView, each hidden by a top padding equal
 * to minus its own height. onTouchEvent moves the header with the finger and steps headerState
 * through PULL, RELEASE and REFRESHING. onScrollStateChanged opens the footer when the last row
 * shows. Each then calls the listener and stays open until onRefreshFinish, and a refresh in
 * progress also blocks load-more.
 */
package com.landetro.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landetro.YDHZNew.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView that refreshes when pulled down past its header and loads more when scrolled to its
 * last row. The header and the footer stay hidden (a negative top padding) until then;
 * onRefreshFinish hides them again.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private View header, footer;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView state, lastTime;
	private int headerHeight, footerHeight;
	/**
	 * -1 means no start point is recorded. Down sets it and up clears it.
	 */
	private int downY = -1;
	private int headerState = PULL;
	private boolean loadingMore;
	private OnRefreshListener listener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.refreshlistview_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.iv_listview_header_down_arrow);
		progress = (ProgressBar) header.findViewById(R.id.pb_listview_header_progress);
		state = (TextView) header.findViewById(R.id.tv_listview_header_state);
		lastTime = (TextView) header.findViewById(R.id.tv_listview_header_last_update_time);
		// measure(0, 0) passes unspecified specs, giving the natural height before layout. That
		// height both hides the view and sets the release threshold.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		// Passing false keeps the header from acting as a clickable list item. The same holds for
		// the footer.
		addHeaderView(header, null, false);
		footer = LayoutInflater.from(context).inflate(R.layout.refreshlistview_footer, this, false);
		footer.measure(0, 0);
		footerHeight = footer.getMeasuredHeight();
		footer.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Hides the header or the footer after a refresh or a load-more. */
	public void onRefreshFinish() {
		if (headerState == REFRESHING) {
			headerState = PULL;
			showState();
			header.setPadding(0, -headerHeight, 0, 0);
			// Only a finished refresh updates the time; a finished load-more does not.
			lastTime.setText("最后刷新时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		if (loadingMore) {
			loadingMore = false;
			footer.setPadding(0, -footerHeight, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0)
				downY = (int) ev.getY();
			// The header moves at half the finger's distance. Moves before any recorded down start
			// from the current point.
			int pull = ((int) ev.getY() - downY) / 2;
			// This only applies at the top, going downward and not already refreshing. Returning
			// true stops the list from also scrolling on this move.
			if (headerState != REFRESHING && getFirstVisiblePosition() == 0 && pull > 0) {
				header.setPadding(0, pull - headerHeight, 0, 0);
				// Example with headerHeight 120: a 300 px drag gives pull 150, padding 30 and
				// RELEASE. A 200 px drag gives pull 100, padding -20 and PULL.
				int s = pull > headerHeight ? RELEASE : PULL;
				if (s != headerState) {
					headerState = s;
					showState();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			// Letting go past the threshold opens the whole header and asks for data. A shorter
			// pull just hides it again.
			if (headerState == RELEASE) {
				headerState = REFRESHING;
				showState();
				header.setPadding(0, 0, 0, 0);
				if (listener != null)
					listener.onRefresh();
			} else if (headerState == PULL) {
				header.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		// Down, up and non-pull moves still reach the ListView for scrolling and item clicks.
		return super.onTouchEvent(ev);
	}

	private void showState() {
		arrow.setVisibility(headerState == REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns half a turn in RELEASE and back in PULL.
		arrow.setRotation(headerState == RELEASE ? 180 : 0);
		progress.setVisibility(headerState == REFRESHING ? View.VISIBLE : View.GONE);
		state.setText(headerState == PULL ? getContext().getString(R.string.RefreshListView__refresh)
				: headerState == RELEASE ? "松开刷新" : "正在刷新...");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on idle or fling, but not during touch scroll. getCount includes header and
		// footer, so it needs at least one data row and the footer's position visible. Example: 10
		// rows give count 12, and it fires when position 11 shows.
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && !loadingMore && headerState != REFRESHING
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
			footer.setPadding(0, 0, 0, 0);
			// Scrolls to the just-opened footer so its loading view is on screen.
			setSelection(getCount() - 1);
			if (listener != null)
				listener.onLoadMoring();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
