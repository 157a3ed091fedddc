/*
 * Shows a list of image paths from the intent as a three-column grid of square thumbnails, with
 * the title and image count in the action bar. onCreate reads the bundle first, because the
 * adapter is built from the images and extra object it sets. It then makes the grid in code and
 * uses it as the content view. Tapping a thumbnail logs an optional analytics event and opens the
 * full-screen gallery at that image.
 */
package com.alsaria.route.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageGridviewShowActivity extends LvmmBaseActivity {

	private String title;
	private String[] images;
	/**
	 * Either a String event id or a Serializable value, and used on tap only when it is an
	 * EventIdsVo or a String.
	 */
	private Object commonObject;
	private GridView gridView;
	/**
	 * Row height for each cell, so thumbnails come out square.
	 */
	private int columnWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initGridView();
		// The grid is the whole content view, and the action bar is built after it is set.
		setContentView(gridView);
		setupViewPager();
	}

	private void setupViewPager() {
		ActionBarView mActionBar = new ActionBarView(this, true);
		mActionBar.showTitle().setText(title);
		mActionBar.showIcon();
		mActionBar.showRightButton();
		// The count is shown only when at least one image exists, though the right button is shown
		// either way.
		if(null != images && images.length>0){
			mActionBar.showRightButton().setText(images.length+"张");
		}
	}

	private void initGridView() {
		gridView = new GridView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setBackgroundColor(getResources().getColor(R.color.default_page_bg));
		gridView.setCacheColorHint(Color.TRANSPARENT);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Three columns with 10dp padding on all sides and 10dp gaps between cells.
		gridView.setNumColumns(3);
		int padding = DisplayUtils.dpToPx(10);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		// Takes the screen width minus two outer paddings and two inner gaps, split three ways,
		// e.g. 1080px with 30px padding gives (1080 - 120) / 3 = 320.
		columnWidth = (DisplayUtils.getScreenWidth(this) - (padding * 4)) / 3;
		ImageAdapter imageAdapter = new ImageAdapter(this, images, commonObject);
		gridView.setAdapter(imageAdapter);
	}

	private void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (null != bundle) {
			title = bundle.getString("title");
			images = bundle.getStringArray("images");
			// Tries the string form first and falls back to a Serializable under the same key.
			commonObject = bundle.getString("commonObject");
			if(commonObject==null){
				commonObject = bundle.getSerializable("commonObject");
			}
		}
	}

	/**
	 * Keeps its own reference to the image array and extra object, passed in at construction.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context context;
		private String[] images;
		private Object extra;

		@Override
		public Object getItem(int position) {
			return getImagePath(position);
		}

		ImageAdapter(Context context, String[] images, Object commonObject) {
			this.context = context;
			this.images = images;
			this.extra = commonObject;
		}

		@Override
		public int getCount() {
			// Null and empty arrays both yield zero cells.
			if (null != images && images.length>0) {
				return images.length;
			}
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String getImagePath(int position) {
			if (null != images && images.length > 0) {
				// Returns null when there are no images, and callers pass that on as an empty
				// path.
				return images[position];
			}
			return null;
		}

        private void loadImage(ImageView imageView, String url, int defaultImageId) {
            AppLogger.logInfo("initContent()...path:" + url);
            // An empty path is still passed on so the loader shows the default image.
            if (StringUtils.isEmpty(url)) {
                ImageLoader.display(url, imageView, defaultImageId);
            } else {
                // Paths not starting with "http", https included, get a fixed host prefix.
                if (!url.startsWith("http")) {
                    url = "http://pics.cdn.example/pics/" + url;
                }
                ImageLoader.display(url, imageView, defaultImageId);
            }
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The click listener is attached only when a view is created, so a recycled view keeps
			// it.
			if (null == convertView) {
				ImageView imageView = new ImageView(context);
				convertView = imageView;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, columnWidth);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// 行为统计
						if (null != extra) {
							if (extra instanceof EventIdsVo) {
								EventTracker.trackEvent(context, (EventIdsVo) extra);
							} else if(extra instanceof String){
								Analytics.logEvent(context, (String) extra);
							}
						}
						if (null != images && images.length > 0) {
							Intent intent = new Intent(context, ImageGalleryActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("images", images);
							// Reads the position from the tag set on each bind, so a recycled view
							// opens the image it currently shows.
							bundle.putInt("position", (int) v.getTag());
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
			ImageView imageView = (ImageView) convertView;
			// Updated on every bind, and the click listener relies on it.
			imageView.setTag(position);
			String path = null;
			if (null != images && images.length > 0) {
				path = getImagePath(position);
			}
            // Every bind reloads the image, with the default drawable standing in while it loads
            // or when the path is empty.
            this.loadImage(imageView, path, R.drawable.comm_coverdefault_any);
			return convertView;
		}
	}
}
