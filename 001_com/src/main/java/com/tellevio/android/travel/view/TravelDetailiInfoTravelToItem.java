/*
 * Builds one titled section of destinations, which are cities, sights or entertainment spots, over
 * a grid fed by the same TravelData. The type string selects the heading, the "more" link text and
 * that link's click listener. The grid adapter and its item listener also receive type, so cells
 * and taps follow the same kind. The two-argument constructor only stores the context and inflates
 * nothing, while the four-argument one builds the whole section at once.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.TravelDetailiInfoTravelToItemAdapter;
import com.tellevio.android.travel.bean.TravelData;
import com.alsaria.base.view.WrapHeightGridView;

public class TravelDetailiInfoTravelToItem extends LinearLayout {

	Context context;
	
	public TravelDetailiInfoTravelToItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public TravelDetailiInfoTravelToItem(Context context,TravelData traveldata,String type, int category) {
		super(context);
		this.context = context;
		initItemViews(context, traveldata, type, category);
	}
	
	/**
	 * 初始化各item内容
	 */
	private void initItemViews(Context context, TravelData traveldata,
			String type, int category) {
		View view = View.inflate(context, R.layout.microtravel_detaili_info_travelto_item, null);
		
		// A type other than "city", "view" or "play" leaves the title and the more link as
		// inflated, but the grid below is still filled and wired.
		if("city".equals(type)){
			//更多城市
			TextView titleTextView = (TextView) view.findViewById(R.id.title);
			TextView moreTextView = (TextView)view.findViewById(R.id.more);
			titleTextView.setText("必去城市");
			moreTextView.setText("更多城市");
			moreTextView.setOnClickListener(new TravelToCityClickListener(this, traveldata));
			
		}else if("view".equals(type)){
			//更多景点
			TextView titleTextView = (TextView) view.findViewById(R.id.title);
			TextView moreTextView = (TextView)view.findViewById(R.id.more);
			// Category 0 or 1 gives the "must-visit" heading and any other value gives the
			// "nearby" one. For example, category 2 with type "view" shows the nearby-sights
			// title.
			if(category == 1 || category == 0){
				titleTextView.setText("必去景点");
			}else{
				titleTextView.setText("周边景点");
			}
			moreTextView.setText("更多景点");
			moreTextView.setOnClickListener(new TravelToViewClickListener(this, traveldata));

		}else if("play".equals(type)){
			//更多娱乐点
			TextView titleTextView = (TextView) view.findViewById(R.id.title);
			TextView moreTextView = (TextView)view.findViewById(R.id.more);
			if(category == 1 || category == 0){
				titleTextView.setText("必去娱乐点");
			}else{
				titleTextView.setText("周边娱乐点");
			}
			moreTextView.setText("更多娱乐点");
			moreTextView.setOnClickListener(new TravelToPlayClickListener(this, traveldata));
		}
		
		//item内容
		WrapHeightGridView gv = (WrapHeightGridView) view.findViewById(R.id.gv);
		// The item click listener gets the same type and data as the adapter, so a tapped cell can
		// be matched to the right kind of entry.
		gv.setAdapter(new TravelDetailiInfoTravelToItemAdapter(context, traveldata,type));
		gv.setOnItemClickListener(new TravelToItemClickListener(this, type,traveldata));
		
		addView(view);
	}
	
}
