/*
 * Shows the image URLs from the intent one page at a time in an AdapterViewFlipper, starting at
 * the given index. A gesture detector on the flipper turns horizontal flings into next or previous
 * pages and refreshes the position text after each one. The adapter loads each page's image
 * through the shared image loader, with a spinner shown while it loads.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片浏览：image_urls 中从 image_index 开始左右滑动查看，显示 n/总数
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private AdapterViewFlipper mPager;
	private TextView indicator;
	private String[] urls;
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// A missing index means the first page.
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		// No URLs become an empty array, so the adapter has zero pages instead of failing.
		if (urls == null) {
			urls = new String[0];
		}
		mPager = (AdapterViewFlipper) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		// An index out of range is ignored and the first page stays. Index 0 needs no call.
		if (pagerPosition > 0 && pagerPosition < urls.length) {
			mPager.setDisplayedChild(pagerPosition);
		}
		setIndicator();
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down makes onTouch claim the gesture. Without it the flipper
				// would get no later events and no fling would be seen.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A negative velocityX (finger moving left) shows the next page. The bounds checks
				// keep the position between 0 and the last index.
				if (velocityX < 0 && mPager.getDisplayedChild() < urls.length - 1) {
					mPager.showNext();
				} else if (velocityX > 0 && mPager.getDisplayedChild() > 0) {
					mPager.showPrevious();
				}
				// Runs after every fling, including one at either end that does not change the
				// page.
				setIndicator();
				return true;
			}
		});
		mPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	private void setIndicator() {
		// min covers the empty case: with no URLs this shows 0 of 0. With 5 URLs on child 2 it
		// shows 3 of 5.
		indicator.setText(getString(R.string.viewpager_indicator,
				Math.min(mPager.getDisplayedChild() + 1, urls.length), urls.length));
	}

	private class ImagePagerAdapter extends BaseAdapter {
		/**
		 * One options object serves every page: empty_photo replaces an image that fails, and
		 * memory caching reuses decoded bitmaps when a page comes back.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).build();

		public int getCount() {
			return urls.length;
		}

		public Object getItem(int position) {
			return urls[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled page view when available. The spinner shows at load start and hides on
		 * failure or completion.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImagePagerActivity.this).inflate(
						R.layout.image_detail_fragment, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
			image.setContentDescription(urls[position]);
			// 非图片文件(如录音)加载失败时显示默认图
			ImageLoader.getInstance().displayImage(urls[position], image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								android.graphics.Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}
					});
			return convertView;
		}
	}
}
