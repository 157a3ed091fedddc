/*
 * Shows a five-star rating in half-star steps from a float, using three drawables (empty, half,
 * full) that XML attributes can replace. initViews inflates the star row, resolves the drawables
 * and starts every star empty; setRating splits the rating into its whole part and first decimal
 * digit and sets each star through applyStarState. Each star carries a state code (1 full, 2
 * empty, 3 half) that is stored as the view's tag and mapped to an index in starResIds.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.R;

import java.util.ArrayList;
import java.util.List;

public class StarView extends LinearLayout {
	private LayoutInflater inflater;

	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	/**
	 * Index 0 is empty, 1 half, 2 full; the image setters look states up by these indexes, so this
	 * order must hold.
	 */
	private List<Integer> starResIds;

	private TextView label;

	private float rating;

	private Context context;

	private LinearLayout starContainer;

	private boolean useSecondaryIcons = false;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initViews(context, attrs);
	}

	public StarView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initViews(context, null);
	}

	// 显示0到5星，0.5级的评分
	private void initViews(Context context, AttributeSet attrs) {

		starResIds = new ArrayList<Integer>();
		
		// With a null attrs, as from the one-argument constructor, each lookup falls back to its
		// default drawable.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.StarView);

		try {

			int emptyStarResId = tArray.getResourceId(
					R.styleable.StarView_emptyStar, R.drawable.review_big_star_off);

			int halfStarResId = tArray.getResourceId(
					R.styleable.StarView_halfStar, R.drawable.review_big_star_half);

			int fullStarResId = tArray.getResourceId(
					R.styleable.StarView_fullStar, R.drawable.review_big_star_on);

			starResIds.add(0, emptyStarResId);
			starResIds.add(1, halfStarResId);
			starResIds.add(2, fullStarResId);

		} catch (Exception e) {
			// On any failure the list is rebuilt from the built-in drawables, so it always ends
			// with exactly three entries.
			starResIds.clear();
			starResIds.add(0, R.drawable.review_big_star_off);
			starResIds.add(1, R.drawable.review_big_star_half);
			starResIds.add(2, R.drawable.review_big_star_on);
		} finally {
			// Recycled on both paths, after every read from the array.
			tArray.recycle();
		}

		// Inflated without a parent, so the layout params below set its width to match this view.
		starContainer = (LinearLayout) inflater.inflate(R.layout.view_star,
				null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(starContainer, lp);

		label = (TextView) starContainer.findViewById(R.id.star_lable);
		label.setVisibility(View.GONE);

		star1 = (ImageView) starContainer.findViewById(R.id.star_img1);
		star2 = (ImageView) starContainer.findViewById(R.id.star_img2);
		star3 = (ImageView) starContainer.findViewById(R.id.star_img3);
		star4 = (ImageView) starContainer.findViewById(R.id.star_img4);
		star5 = (ImageView) starContainer.findViewById(R.id.star_img5);

		// default star
		applyStarState(star1, 2);
		applyStarState(star2, 2);
		applyStarState(star3, 2);
		applyStarState(star4, 2);
		applyStarState(star5, 2);

	}

	public void setRating(float rating) {

		this.rating = rating;

		// Float.toString gives forms like "3.6", so f is the whole part and s the first decimal
		// digit; later digits are ignored. For 3.6, stars 1 to 3 are full, star 4 gets level 6
		// (half) and star 5 is empty.
		String ratingStr = Float.toString(this.rating);
		int dotIndex = ratingStr.indexOf(".");

		int f = Integer.parseInt(ratingStr.substring(0, dotIndex));
		int s = Integer.parseInt(ratingStr.substring(dotIndex + 1, dotIndex + 2));

		// Whole parts outside 0 to 5 fall to default and leave every star as it was.
		switch (f) {
			case 0:
				setStarLevel(star1, s);
				applyStarState(star2, 2);
				applyStarState(star3, 2);
				applyStarState(star4, 2);
				applyStarState(star5, 2);
				break;
			case 1:
				applyStarState(star1, 1);
				setStarLevel(star2, s);
				applyStarState(star3, 2);
				applyStarState(star4, 2);
				applyStarState(star5, 2);
				break;
			case 2:
				applyStarState(star1, 1);
				applyStarState(star2, 1);
				setStarLevel(star3, s);
				applyStarState(star4, 2);
				applyStarState(star5, 2);
				break;
			case 3:
				applyStarState(star1, 1);
				applyStarState(star2, 1);
				applyStarState(star3, 1);
				setStarLevel(star4, s);
				applyStarState(star5, 2);
				break;
			case 4:
				applyStarState(star1, 1);
				applyStarState(star2, 1);
				applyStarState(star3, 1);
				applyStarState(star4, 1);
				setStarLevel(star5, s);
				break;
			case 5:
				applyStarState(star1, 1);
				applyStarState(star2, 1);
				applyStarState(star3, 1);
				applyStarState(star4, 1);
				applyStarState(star5, 1);
				break;
			default:
				break;
		}
	}

	/**
	 * The level is a single decimal digit: 0 to 2 rounds down to empty, 3 to 7 to half, 8 and 9 up
	 * to full, so 2.9 fills the third star.
	 */
	private void setStarLevel(ImageView starView, int level){

        if(level < 3){
			applyStarState(starView, 2);
        }else if(level >= 3 && level < 8){
            applyStarState(starView, 3);
        }else if(level >= 8 && level < 10){
            applyStarState(starView, 1);
        }

	}

	private void applyStarState(ImageView starView, int starStatus){

		// The state code is kept on the view so it can be read back from the ImageView later.
		starView.setTag(starStatus);

		if (useSecondaryIcons)
			setSecondaryStarImage(starView, starStatus);
		else
			setStarImage(starView, starStatus);
	}

	/**
	 * Maps state codes to starResIds indexes: 1 to full (2), 2 to empty (0), 3 to half (1); any
	 * other code leaves the image as it is.
	 */
	private void setStarImage(ImageView starView, int tag){

		switch (tag) {
			case 1:
				starView.setImageResource(starResIds.get(2));
				break;
			case 2:
				starView.setImageResource(starResIds.get(0));
				break;
			case 3:
				starView.setImageResource(starResIds.get(1));
				break;
			default:
				break;
		}
	}

	private void setSecondaryStarImage(ImageView starView, int tag) {

		switch (tag) {
			case 1:
				starView.setImageResource(starResIds.get(2));
				break;
			case 2:
				starView.setImageResource(starResIds.get(0));
				break;
			case 3:
				starView.setImageResource(starResIds.get(1));
				break;
			default:
				break;
		}
	}
}
