/*
 * Lets the user pick a travel note's cover from its images and returns the pick to the caller.
 * initGrid reads the note held by EditTravelFragment's shared instance, keeps one image per url,
 * appends an empty Image and shows a header preview plus a three-column thumbnail grid. Tapping a
 * thumbnail, or getView matching the current cover, records the position in selection and updates
 * the preview. onBackPressed turns that into the activity result and then drops the view
 * references.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.TravelDetailHeaderView;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeTravelCoverActivity extends BaseTravelActivty {

    private CoverGridViewAdapter adapter;
	GridView coverGrid = null;
	private LinearLayout headerLayout = null;
	private TopBarHelper actionBarView = null;

	private List<Image> images = null;
	private DisplayMetrics metrics = null;
	private int thumbSize = 0;
	/**
	 * selection[0] is the grid position and stays -1 until an item is clicked; a click sets
	 * selection[1] to 0, which onBackPressed requires before returning an image.
	 */
	int[] selection = { -1, 8 }; // 记录选中的有效图片和位置
	TravelDetailHeaderView headerView = null;
	Image coverImage = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().show();
		setContentView(R.layout.activity_change_travel_cover_layout);

		initActionBar();
		initGrid();

	}

	@SuppressWarnings("deprecation")
	private void initGrid() {
		// Requires EditTravelFragment's shared instance to exist with a loaded travel mode.
		TravelMode.Data mode = EditTravelFragment.getInstance().travelMode.data;

		List<Image> originImages = TravelUtils.getImages(EditTravelFragment.getInstance().travelMode);

		// keep only images with distinct urls
		this.images = new ArrayList<Image>();
		// Each image is compared against all kept ones, so the first image with a given url wins:
		// urls a, b, a keep a and b in that order.
		for(int i = 0; i < originImages.size(); i++) {
			Image img = originImages.get(i);
			boolean noDumplicate = true;
			for(int j = 0; j < images.size(); j++) {
				if(TravelUtils.getImageUrl(img).equals(TravelUtils.getImageUrl(images.get(j)))) {
					noDumplicate = false;
					break;
				}
			}
			if(noDumplicate) {
				images.add(img);
			}
		}
		// The count shown in the header excludes the empty Image appended next.
		mode.imgCount = images.size();
		coverImage = new Image(mode.coverImg,mode.localPath);
		final Image cover = new Image();
		// This empty Image becomes the last grid cell.
		images.add(cover);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Three thumbnails fill the width minus 10 dp: on a 1080-pixel screen where 10 dp is 30
		// pixels, each cell is (1080 - 30) / 3 = 350 pixels square.
		thumbSize = (metrics.widthPixels - DisplayUtils.dpToPx(this.getApplicationContext(), 10)) / 3;

		headerLayout = (LinearLayout) findViewById(R.id.travelHeader);
		headerView = new TravelDetailHeaderView(this);
		headerView.setUserImage(mode.userImg);
		headerView.setCoverImage(coverImage);
		headerView.setTitle(mode.title);
		headerView.setCounts("" + mode.dayCount, "" + mode.imgCount, "" + mode.favoriteCount, "" + mode.commentCount);
		headerLayout.addView(headerView);

		coverGrid = (GridView) findViewById(R.id.coverPictures);
		adapter = new CoverGridViewAdapter();
		coverGrid.setAdapter(adapter);
		coverGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The image comes from the tag that getView set on the selection mark, not from
				// the adapter list.
				Image img = (Image) view.findViewById(R.id.selectedCover).getTag();
				// The position and the 0 flag together tell onBackPressed which entry to return.
				selection[0] = position;
				selection[1] = 0;
				coverImage = img;
				headerView.setCoverImage(img);
			}
		});
	}

	private void initActionBar() {
		actionBarView = new TopBarHelper(this, true);

		actionBarView.getBackButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ChangeTravelCoverActivity.this.onBackPressed();
			}
		});

		actionBarView.getTitleView().setText(getResources().getString(R.string.setting_travel_cover));
		actionBarView.getRightButton().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		Image img = null;
		// An image is returned only after a click has set both selection slots; otherwise the
		// result is RESULT_CANCELED and the image extra is null.
		if (selection[0] != -1 && selection[1] == 0 && images != null) {

			// selection[0] indexes images, which includes the appended empty Image, so choosing
			// the last cell returns that entry.
			img = images.get(selection[0]);
		}
		if (img == null) {
			setResult(RESULT_CANCELED, intent);
		} else {
			setResult(RESULT_OK, intent);
		}

		intent.putExtra("image", img);
		// The result and extra are set before clearReferences nulls the image list and views.
		this.clearReferences();
		System.gc();
		System.runFinalization();
		super.onBackPressed();
	}

	protected void clearReferences() {
		if (coverGrid != null) {
			coverGrid = null;
		}
		if (headerLayout != null) {
			headerLayout = null;
		}
		if (actionBarView != null) {
			actionBarView = null;
		}
		if (images != null) {
			images = null;
		}

		if (metrics != null) {
			metrics = null;
		}
		if (headerView != null) {
			headerView = null;
		}

		if (coverImage != null) {
			coverImage = null;
		}

		if (adapter != null) {
			adapter = null;
		}
	}

	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The back key is consumed here so it goes through onBackPressed and sets a result.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keycode, event);
	}

	class CoverGridViewAdapter extends BaseAdapter {

		/**
		 * A new holder is created on every getView call, and no view recycling happens.
		 */
		private ViewHolder holder = null;

		public class ViewHolder {
			public ImageView thumbnail = null;
			public View selectedMark = null;
		}

		public Object getItem(int position) {
			return getImage(position);
		}

		public int getCount() {
			// Returns zero once clearReferences has nulled the list.
			return images == null ? 0 : images.size();
		}

		public Image getImage(int posi) {
			return images.get(posi);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, and a new cell is inflated each time and sized thumbSize
			// square.
			convertView = getLayoutInflater().inflate(R.layout.cover_thumbnail, null);
			holder = new ViewHolder();
			convertView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.coverThumbnail);
			holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(thumbSize, thumbSize));
			holder.selectedMark = convertView.findViewById(R.id.selectedCover);

			convertView.setTag(holder);

			Image img = getImage(position);

			// The selection mark starts hidden, and the click listener only updates the header,
			// not this mark.
			holder.selectedMark.setVisibility(View.GONE);
			if (img != null) {

				holder.selectedMark.setTag(img);
				// Images without a url show the default cover drawable instead of being loaded.
				if(TextUtils.isEmpty(TravelUtils.getImageUrl(img))) {
					holder.thumbnail.setBackgroundResource(R.drawable.travel_cover_default);
				} else {
					TravelUtils.loadImage(holder.thumbnail, img, 1, BundleKeys.CacheMode.NO_CACHE);
				}

				String selectedCover = TravelUtils.getImageUrl(coverImage);
				String aimUrl = TravelUtils.getImageUrl(img);
				// select the thumbnail matching the current cover
				if (selectedCover.equals(aimUrl)) {
					// performItemClick runs the grid's click listener, so when the current cover's
					// cell is drawn it is marked as chosen and onBackPressed returns it even
					// without a tap.
					coverGrid.performItemClick(convertView, position, position);
				}
			}

			return convertView;
		}
	}
}
