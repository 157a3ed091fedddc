/*
 * Lets the user pick a cover for the travel being edited in EditTravelFragment's shared instance.
 * setupViews collects that travel's images, drops duplicates by image URL and appends an empty
 * Image that stands for "no cover". It shows them in a grid of square cells sized to a third of
 * the screen width, under a header that previews the current cover. Grid taps toggle a selection
 * mark and update the header, and selectionState remembers the last tapped position and whether
 * its mark is shown. On back, the chosen Image is put in the calling intent with RESULT_OK if its
 * mark is visible; otherwise RESULT_CANCELED is set.
 */
package com.alsaria.travelnote.fuck.activity;

import android.app.Activity;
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

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.TravelDetailHeaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChangeTravelCoverActivity extends BaseTravelActivty {
	
	private GridView coverGrid = null;
	private LinearLayout headerContainer = null;
	private ActionBarView actionBar = null;
	private List<Image> coverImages = null;
	private DisplayMetrics metrics = null;
	private int thumbSize = 0;
	/**
	 * selectionState[0] is the last tapped grid position (-1 before any tap), and
	 * selectionState[1] records whether that position's mark was left VISIBLE or GONE.
	 */
	private int[] selectionState = {-1, View.GONE};
	private TravelDetailHeaderView headerView = null;
	/**
	 * The cover shown in the header; it starts as the travel's stored cover and changes whenever a
	 * tap shows a mark.
	 */
	private Image currentCover = null;
	private CoverAdapter coverAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().show();
		setContentView(R.layout.activity_change_travel_cover_layout);
        setupActionBar();
		setupViews();
	}
	
	
	private void setupViews(){
		
		// The travel data comes from EditTravelFragment's static instance, so that fragment must
		// already hold a travelMode when this screen opens.
		TravelMode.Data localTravel = EditTravelFragment.getInstance().travelMode.data;
		List<Image> allImages = TravelUtils.getAllImages(
				EditTravelFragment.getInstance().travelMode);
		// 避免重复的图片
		coverImages = new ArrayList<Image>();
		// An image is kept only if no earlier kept image has the same URL, so [a, b, a] becomes
		// [a, b].
		for (int i = 0, l = allImages.size(); i < l; i++) {
			Image curImage = allImages.get(i);
			boolean isNew = true;
			for (int j = 0; j < coverImages.size(); j++) {
				Image image = coverImages.get(j);
				if (TravelUtils.getImageUrl(curImage).equals(
						TravelUtils.getImageUrl(image))) {
					isNew = false;
					break;
				}
			}
			if (isNew)
				coverImages.add(curImage);
		}
		
		// imgCount is taken before the empty placeholder is appended, so it counts only the
		// distinct real images.
		localTravel.imgCount = coverImages.size();
		// Built from the stored cover URL and local path, so getView can compare it with each grid
		// image by URL.
		currentCover = new Image(localTravel.coverImg, localTravel.localPath);
		// 空图片，用于无封面图
		coverImages.add(new Image());
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each cell is a third of the screen width after 10dp of spacing; on a 1080px-wide screen
		// where dp2px(10) gives 30, cells are (1080 - 30) / 3 = 350px square.
		thumbSize = (metrics.widthPixels - DisplayUtils.dp2px(10)) / 3;
				
		headerContainer = (LinearLayout) findViewById(R.id.travelHeader);
		headerView = new TravelDetailHeaderView(this);
		headerView.setAvatar(localTravel.userImg);
		headerView.setCover(currentCover);
		headerView.setNickName(localTravel.title);
		headerView.setInfo(localTravel.dayCount + "", localTravel.imgCount + "", localTravel.favoriteCount
				+ "", localTravel.commentCount + "");
		headerContainer.addView(headerView);
		
		coverGrid = (GridView) findViewById(R.id.coverPictures);
		coverAdapter = new CoverAdapter();
		coverGrid.setAdapter(coverAdapter);
		coverGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
				// getView attached the holder as the cell's tag, and the mark's own tag holds the
				// cell's Image.
				CoverAdapter.CoverHolder holder = (CoverAdapter.CoverHolder) view.getTag();
				View selectedView = holder.selectedMark;
				// A hidden mark becomes the new selection and updates the header preview; tapping
				// a shown mark only hides it and leaves the header cover unchanged.
				if (selectedView.getVisibility() == View.GONE) {
					selectedView.setVisibility(View.VISIBLE);
					selectionState[1] = View.VISIBLE;
					currentCover = (Image) selectedView.getTag();
					headerView.setCover(currentCover);
				} else {
					selectedView.setVisibility(View.GONE);
					selectionState[1] = View.GONE;
				}
				// Only the previously tapped cell needs its mark cleared. Child views are indexed
				// from the first visible position, so position 7 with first visible 3 is child 4,
				// and a cell scrolled off screen gives null and is skipped.
				if (selectionState[0] != -1 && position != selectionState[0]) {
					View preSelected = coverGrid.getChildAt(selectionState[0] - coverGrid.getFirstVisiblePosition());
					if (preSelected != null) {
						preSelected = preSelected.findViewById(R.id.selectedCover);
						if (preSelected != null) {
							preSelected.setVisibility(View.GONE);
						}
					}
				}
				// Recorded after the checks above, so the next tap compares against this one.
				selectionState[0] = position;
				SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
			}
		});
	}

    private void setupActionBar() {
        actionBar = new ActionBarView(this, true);
        // The icon goes through onBackPressed, so it returns the same result as the back key.
        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionBar.showTitle().setText(
                getResources().getString(R.string.setting_travel_cover));
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The intent that started this activity is also used as the result intent.
        Intent i = getIntent();
        Image image = null;
        // A result needs a tapped position whose mark was left visible; if a later tap hid the
        // mark, the activity cancels instead.
        if (selectionState[0] != -1 && selectionState[1] == View.VISIBLE
                && coverImages != null) {
            image = coverImages.get(selectionState[0]);
        }
        if (null == image) {
            setResult(Activity.RESULT_CANCELED, i);
        } else {
            setResult(Activity.RESULT_OK, i);
        }
        // The "image" extra is added even when cancelling, and in that case it is null.
        i.putExtra("image", image);
        // Drops the view and list references before the activity finishes; after this, getCount
        // returns 0.
        releaseViews();
        System.gc();
        System.runFinalization();
        super.onBackPressed();
    }

	protected void releaseViews() {
		coverGrid = null;
		headerContainer = null;
		actionBar = null;
		coverImages = null;
		metrics = null;
		headerView = null;
		currentCover = null;
		coverAdapter = null;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed, so a result is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    class CoverAdapter extends BaseAdapter {

        /**
         * Holder for the cell being built in getView; it is replaced on each call.
         */
        private CoverAdapter.CoverHolder selectedView = null;

        public Image getImage(int i) {
            Image image = null;
            image = coverImages.get(i);
            return image;
        }

        @Override
        public Object getItem(int i) {
            return getImage(i);
        }

        @Override
        public long getItemId(int j) {
            return j;
        }

        @Override
        public int getCount() {
            if (coverImages == null)
                return 0;
            return coverImages.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            view = getLayoutInflater().inflate(R.layout.cover_thumbnail, null);
            selectedView = new CoverAdapter.CoverHolder();
            // Both the cell and its thumbnail are made thumbSize square.
            view.setLayoutParams(new AbsListView.LayoutParams(thumbSize,
                    thumbSize));
            selectedView.thumbView = (ImageView) view
                    .findViewById(R.id.coverThumbnail);
            selectedView.thumbView.setLayoutParams(new RelativeLayout.LayoutParams(
                    thumbSize, thumbSize));
            selectedView.selectedMark = view.findViewById(R.id.selectedCover);
            view.setTag(selectedView);
            Image image = getImage(i);
            // Every cell starts with its mark hidden, and the mark's tag carries the Image that a
            // tap reads back.
            selectedView.selectedMark.setVisibility(View.GONE);
            if (image != null) {
                selectedView.selectedMark.setTag(image);
                // An image with no URL shows the default cover drawable instead of being loaded.
                if (TextUtils.isEmpty(TravelUtils.getImageUrl(image))) {
                    selectedView.thumbView
                            .setBackgroundResource(R.drawable.travel_cover_default);
                } else {
                    TravelUtils.loadImageWithCache(selectedView.thumbView, image,
                            1, TravelConstant.CacheType.NO_CACHE);
                }
                // The cell whose URL matches the current cover is selected by simulating a tap,
                // which shows its mark and records its position in selectionState.
                if (TravelUtils.getImageUrl(currentCover).equals(
                        TravelUtils.getImageUrl(image))) {
                    coverGrid.performItemClick(view, i, i);
                }
            }
            return view;
        }

        public class CoverHolder {
            ImageView thumbView = null;
            View selectedMark = null;
        }
    }
}
