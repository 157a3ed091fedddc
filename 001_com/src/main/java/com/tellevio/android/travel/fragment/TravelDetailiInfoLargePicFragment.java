package com.tellevio.android.travel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.adapter.fragmentPagerAdapter;
import com.tellevio.android.travel.bean.SeralizableMap;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.base.view.ActionBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片大图fragmentActivity Fragment
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoLargePicFragment extends BaseTravelFragment {

	private List<BaseTravelFragment> fragments;
	private BaseTravelActivty activity;
	public ArrayList<TravelList> travelList;
	public fragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private View rootView;
	public Map<String,TravelList> travelListMap;
	public TravelDetailiInfoLargePicFragment(){
	}

	public TravelDetailiInfoLargePicFragment(BaseTravelActivty activity){
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated without a parent. It is attached in onViewCreated through addContentView.
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_largepic_fragment,
				null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// findViewPager must run before setupPages, which uses viewPager.
		addContentView(rootView);
		findViewPager();
		setupPages();

		super.onViewCreated(view, savedInstanceState);
	}

	private void setupPages() {

		fragments = new ArrayList<BaseTravelFragment>();
		if (activity == null) {
			activity = (BaseTravelActivty) getActivity();
		}
		ActionBarView actionBarView = new ActionBarView(
				(BaseTravelActivty) getActivity(), true);
		actionBarView.initActionBar();
		// Arguments must be set; "pos", "type" and "data" are read without a null check.
		// "showBottom" defaults to false.
		Bundle bundle = getArguments();
		int pos = bundle.getInt("pos");
		String type = bundle.getString("type");
		Boolean showIcons = bundle.getBoolean("showBottom",false);
		String destId = bundle.getString("destId");

		// For "travelDetails", pages follow the map's iteration order, and each page also receives
		// its key and isClickCommentLike.
		if ("travelDetails".equals(type)) {
			travelListMap = ((SeralizableMap) bundle.get("data")).getTravelListMap();
			int index = 0;
			Iterator iter = travelListMap.entrySet().iterator();
			String isClickCommentLike = bundle.getString("isClickCommentLike");
			while (iter.hasNext()) {
				Map.Entry item = (Map.Entry) iter.next();
				String k = (String) item.getKey();
				fragments.add(new TravelDetailiInfoLargePicItemFragment(activity,this,travelListMap.get(k), k, index,travelListMap.size(),type,showIcons.booleanValue(),destId,isClickCommentLike));
				++index;
			}
		}else{
			// Any other type expects an ArrayList of TravelList and passes a null key.
			travelList = (ArrayList<TravelList>) bundle.getSerializable("data");
			for (int index = 0; index < travelList.size(); index++) {
				fragments.add(new TravelDetailiInfoLargePicItemFragment(
						activity, this, travelList.get(index),null, index,travelList.size(),type,showIcons.booleanValue(),destId,null));
			}
		}

		pagerAdapter = new fragmentPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// Called after setAdapter so pos can be applied. ViewPager clamps it to the page range.
		viewPager.setCurrentItem(pos);

	}


	private void findViewPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
	}
}
