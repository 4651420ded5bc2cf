package com.landetro.YDHZNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for more: it holds its own ListView; pulling down from the top asks its
 * listener for a refresh, reaching the last row (or tapping the footer) asks for the next page.
 * A page request stays open until the matching notifyDid* call, so none is asked twice at once.
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private ListView mListView;
	private TextView mFooter;
	private OnPullDownListener mListener;
	private boolean mAutoFetch;
	private boolean mBusy = true;
	private float mDownY = -1;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mListView = new ListView(context);
		mFooter = new TextView(context);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setGravity(android.view.Gravity.CENTER);
		mFooter.setText("加载中…");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more();
			}
		});
		mListView.addFooterView(mFooter, null, false);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible,
					int total) {
				if (mAutoFetch && total > 1 && first + visible >= total) {
					more();
				}
			}
		});
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** Fetches the next page on its own when the last row shows. */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetch = enable;
	}

	private void more() {
		if (!mBusy && mListener != null) {
			mBusy = true;
			mFooter.setText("加载中…");
			mListener.onMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = mListView.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mDownY >= 0
				&& ev.getY() - mDownY > getHeight() / 4 && mListener != null) {
			mBusy = true;
			mFooter.setText("刷新中…");
			mListener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void notifyDidLoad() {
		mBusy = false;
		mFooter.setText("更多");
	}

	public void notifyDidRefresh() {
		mBusy = false;
		mFooter.setText("更多");
	}

	public void notifyDidMore() {
		mBusy = false;
		mFooter.setText("更多");
	}
}
