/*
 * Full-screen pager that shows travel items one per page. onCreateView inflates the content, and
 * onViewCreated adds it, finds the ViewPager, then builds one
 * TravelDetailiInfoLargePicItemFragment per entry from the arguments. initViewPager must therefore
 * run before initFragments. With type "travelDetails" the entries come from a map under "data";
 * otherwise they come from a serialized list, and the pager opens at "pos".
 */
package com.alsaria.travelnote.fuck.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.adapter.fragmentPagerAdapter;
import com.alsaria.travelnote.fuck.bean.SeralizableMap;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 旅游攻略的大图模式fragment
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoLargePicFragment extends BaseTravelFragment{
	private ViewPager viewPager;
	public ArrayList<TravelList> travelList;
	public Map<String, TravelList> travelListMap;
	public fragmentPagerAdapter pagerAdapter;//整个viewPager的adapter
	private List<BaseTravelFragment> fragments;
	private View rootView;
	private BaseTravelActivty activity;
	/**
	 * Used when the framework recreates the fragment; activity is then taken from getActivity in
	 * initFragments.
	 */
	public TravelDetailiInfoLargePicFragment() {
	}

	public TravelDetailiInfoLargePicFragment(BaseTravelActivty ac) {
		activity=ac;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    this.layoutInflater = inflater;
		// The content is inflated with no parent and only attached later by addContent in
		// onViewCreated; the returned view comes from the base class.
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_largepic_fragment, null);
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		addContent(rootView);
		initViewPager();
		initFragments();
		super.onViewCreated(root,savedInstanceState);
	}

	private void initFragments() {
		fragments = new ArrayList<>();
		if (activity == null) {
			activity = (BaseTravelActivty) getActivity();
		}
        new ActionBarView((BaseTravelActivty) getActivity(), true).hideActionBar();
		// getArguments must be non-null here. A missing "pos" gives 0, and a missing "showBottom"
		// gives false.
		Bundle bundle = getArguments();
		int pos = bundle.getInt("pos");
		String type = bundle.getString("type");
		Boolean showBottom= bundle.getBoolean("showBottom",false);
		String destId= bundle.getString("destId");
		if("travelDetails".equals(type)){
			SeralizableMap seralizableMap = (SeralizableMap) bundle.get("data");
			travelListMap = seralizableMap.getTravelListMap();
			// Page order follows the map's iteration order. Each page gets its key, its index i
			// and the map size as the total.
			Set<Entry<String, TravelList>> entrySet = travelListMap.entrySet();
			Iterator<Entry<String, TravelList>> iterator = entrySet.iterator();
			int i = 0;
			String isClickCommentLike = bundle.getString("isClickCommentLike");
			while(iterator.hasNext()){
				Entry<String, TravelList> next = iterator.next();
				String key = next.getKey();
				// The same isClickCommentLike value is passed to every page, and each page also
				// gets a reference to this fragment.
				fragments.add(new TravelDetailiInfoLargePicItemFragment(activity, this, travelListMap.get(key),key,i,travelListMap.size(),type,showBottom,destId,isClickCommentLike));
				i++;
			}
		}else{
			travelList = (ArrayList<TravelList>) bundle.getSerializable("data");
			for (int k = 0; k < travelList.size(); k++) {
				fragments.add(new TravelDetailiInfoLargePicItemFragment(activity, this, travelList.get(k),null,k,travelList.size(),type,showBottom,destId,null));
			}
		}
		// The child fragment manager is used because the pages are nested inside this fragment.
		pagerAdapter = new fragmentPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pos);
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
	}
}
