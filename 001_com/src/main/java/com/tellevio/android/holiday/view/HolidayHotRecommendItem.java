/*
 * Not a View itself: createView inflates a block of nine keyword labels and registers this object
 * as their click listener, setKeywords then fills and reveals the labels, and a click opens the
 * list activity for that keyword. The keyword list set by setKeywords is shared with openKeyword,
 * so setKeywords must run after createView and before any label is clicked.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * holiday 热门推荐
 *
 */
public class HolidayHotRecommendItem implements View.OnClickListener {
	
	private Context context;
	private List<String> keywords;
	
	private LinearLayout firstLayout, secondLayout, thirdLayout;
	private TextView blankAddView;
	/**
	 * Labels one to nine map to keyword indexes 0 to 8; rows open after one, four and seven
	 * keywords, so each row holds three.
	 */
	private TextView textOne, textTwo, textThree, textFour, textFive, textSix, textSeven, textEight, textNine;
	
    public HolidayHotRecommendItem() {
    }
	
	/**
	 * Keeps the context for starting the activity later and returns a root inflated without a
	 * parent, for the caller to attach.
	 */
	public View createView(Context context) {
		
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.holiday_hot_recommend_item, null);
		firstLayout = (LinearLayout) root.findViewById(R.id.first_layout);
		secondLayout = (LinearLayout) root.findViewById(R.id.second_layout);
		thirdLayout = (LinearLayout) root.findViewById(R.id.third_layout);
		blankAddView = (TextView) root.findViewById(R.id.blank_add);
		
		textOne = (TextView) root.findViewById(R.id.one);
		textTwo = (TextView) root.findViewById(R.id.two);
		textThree = (TextView) root.findViewById(R.id.three);
		textFour = (TextView) root.findViewById(R.id.four);
		textFive = (TextView) root.findViewById(R.id.five);
		textSix = (TextView) root.findViewById(R.id.six);
		textSeven = (TextView) root.findViewById(R.id.seven);
		textEight = (TextView) root.findViewById(R.id.eight);
		textNine = (TextView) root.findViewById(R.id.nine);
		
		textOne.setOnClickListener(this);
		textTwo.setOnClickListener(this);
		textThree.setOnClickListener(this);
		textFour.setOnClickListener(this);
		textFive.setOnClickListener(this);
		textSix.setOnClickListener(this);
		textSeven.setOnClickListener(this);
		textEight.setOnClickListener(this);
		textNine.setOnClickListener(this);
		return root;
	}
	
	public void setBlankAddVisibility(int visibility) {
		blankAddView.setVisibility(visibility);
	}
	
	/**
	 * Example: five keywords enter at case 5 and fall through to fill labels five down to one and
	 * show the first and second rows, while the third row is left untouched; zero or more than
	 * nine keywords match no case and change nothing.
	 */
	public void setKeywords(List<String> keywords) {
		
		this.keywords = keywords;
		// cases fall through so that every keyword up to the list size is shown
		switch (keywords.size()) {
		case 9:
			textNine.setVisibility(View.VISIBLE);
			textNine.setText(keywords.get(8));
		case 8:
			textEight.setVisibility(View.VISIBLE);
			textEight.setText(keywords.get(7));
		case 7:
			textSeven.setVisibility(View.VISIBLE);
			textSeven.setText(keywords.get(6));
			thirdLayout.setVisibility(View.VISIBLE);
		case 6:
			textSix.setVisibility(View.VISIBLE);
			textSix.setText(keywords.get(5));
		case 5:
			textFive.setVisibility(View.VISIBLE);
			textFive.setText(keywords.get(4));
		case 4:
			textFour.setVisibility(View.VISIBLE);
			textFour.setText(keywords.get(3));
			secondLayout.setVisibility(View.VISIBLE);
		case 3:
			textThree.setVisibility(View.VISIBLE);
			textThree.setText(keywords.get(2));
		case 2:
			textTwo.setVisibility(View.VISIBLE);
			textTwo.setText(keywords.get(1));
		case 1:
			textOne.setVisibility(View.VISIBLE);
			textOne.setText(keywords.get(0));
			firstLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each label id maps to its keyword index, which openKeyword checks against the list size.
		switch (v.getId()) {
		case R.id.one:
			openKeyword(0);
			break;
		case R.id.two:
			openKeyword(1);
			break;
		case R.id.three:
			openKeyword(2);
			break;
		case R.id.four:
			openKeyword(3);
			break;
		case R.id.five:
			openKeyword(4);
			break;
		case R.id.six:
			openKeyword(5);
			break;
		case R.id.seven:
			openKeyword(6);
			break;
		case R.id.eight:
			openKeyword(7);
			break;
		case R.id.nine:
			openKeyword(8);
			break;
		}
	}
	
	private void openKeyword(int index) {
		// Guards against labels beyond the list, e.g. index 4 with four keywords gives 5 > 4 and
		// returns; empty keywords are skipped as well.
		if (index + 1 > keywords.size()) {
			return;
		}
		if (StringUtils.isEmpty(keywords.get(index)))
			return;
		Intent intent = new Intent(context, HolidayAbroadListActivity.class);
		// Keyword and the fixed source "from_nearby" travel inside a nested Bundle under the
		// "bundle" extra.
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keywords.get(index));
		bundle.putString("from", "from_nearby");
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}
	
}
