/*
 * Hosts two tabs over two stacked containers, switching which one is visible when the RadioGroup
 * selection changes and sliding an underline beneath the chosen tab. initViews wires the listeners
 * and selects the first tab. onCheckedChanged moves the underline from its last recorded x
 * position and hands the id to switchTab. Two header icons open the editing or the search screen,
 * and onResume picks the add icon from whether the cache holds an entry for the current user id.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.EditTravelActivity;
import com.alsaria.travelnote.fuck.activity.TravelSearchActivty;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

public class TravelFrame extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {


	private ImageView addTravelButton = null;
	private RadioButton tinyTravelButton;

	private FrameLayout travelContainer = null;
	private FrameLayout destinationContainer = null;
	private ImageView bottomLine = null;
	/**
	 * The x position the underline last moved to, used as the start of the next slide.
	 */
	private int mCurrX = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.travel_frame_layout, container,false);	
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews(view);
		super.onViewCreated(view, savedInstanceState);
	}

	
	private void initViews(View view) {
		
		RadioGroup tab = (RadioGroup) view.findViewById(R.id.tinyTravelTabs);
		tab.setOnCheckedChangeListener(this);
		travelContainer = (FrameLayout)view.findViewById(R.id.travel_container);
		destinationContainer = (FrameLayout)view.findViewById(R.id.destination_container);
		bottomLine = (ImageView)view.findViewById(R.id.bottom_line);
		tinyTravelButton = (RadioButton) view.findViewById(R.id.tinyTravel);
		// Checking the button after the listener is set runs onCheckedChanged if it was not
		// already checked; before layout the button width is still zero, so the underline width is
		// set from the label's text width right after.
		tinyTravelButton.setChecked(true);
		

		ViewGroup.LayoutParams lp = bottomLine.getLayoutParams();
		int width = TravelUtils.getTextWidth(tinyTravelButton.getPaint(), tinyTravelButton.getText().toString());
		lp.width = width;
		bottomLine.setLayoutParams(lp);
		
		addTravelButton = (ImageView) view.findViewById(R.id.add_travel);
		addTravelButton.setOnClickListener(this);
		ImageView searchButton = (ImageView) view.findViewById(R.id.search_travel);
		searchButton.setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		
				// An empty cache entry for this user shows the add icon; otherwise the edit icon
				// is shown.
				String userId = UserManager.getUserId(getActivity());
				if(TextUtils.isEmpty(CacheManager.getInstance().getCache(userId+""))){
					
					addTravelButton.setBackgroundResource(R.drawable.comm_add_icon_red);
				}else{		
					addTravelButton.setBackgroundResource(R.drawable.edit_travel_icon);
				}
		
		super.onResume();
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View view = group.findViewById(checkedId);
		int width = view.getWidth();
		int left = view.getLeft();
		ViewGroup.LayoutParams lp = bottomLine.getLayoutParams();
		lp.width = width;
		bottomLine.setLayoutParams(lp);
		bottomLine.clearAnimation();
		// The translation is relative to the line's layout position, which never changes, and
		// fillAfter keeps the offset after the 100 ms slide. Switching from a tab at x 0 to one at
		// x 300 slides from 0 to 300 and stores 300 as the next start.
		TranslateAnimation   animation = new TranslateAnimation(mCurrX, left, 0, 0);  
        animation.setInterpolator(new LinearInterpolator());  
        animation.setDuration(100);    
        animation.setFillAfter(true); 
		bottomLine.startAnimation(animation);
		mCurrX = left;
		switchTab(checkedId);
	}

	/**
	 * 按类目切换列表
	 */
	private void switchTab(int checkedId) {
		// Ids other than the two tabs leave both containers as they are.
		if(checkedId == R.id.tinyTravel){
			Analytics.logEvent(getActivity(), "");
			travelContainer.setVisibility(View.VISIBLE);
			destinationContainer.setVisibility(View.GONE);
		}else if(checkedId == R.id.destination){
			Analytics.logEvent(getActivity(), "");
			destinationContainer.setVisibility(View.VISIBLE);
			travelContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click other than search opens the editing screen.
		Intent intent = new Intent();
		if (v.getId() == R.id.add_travel) {
			intent.setClass(getActivity(), EditTravelActivity.class);
		}else if(v.getId() == R.id.search_travel){
			intent.setClass(getActivity(), TravelSearchActivty.class);
		}else{
			intent.setClass(getActivity(), EditTravelActivity.class);
		}
		startActivity(intent);
	}

}
