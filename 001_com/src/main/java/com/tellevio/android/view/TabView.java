/*
 * Draws a three-tab sort bar and reports the chosen sort as a string. Each click first resets
 * every tab to grey with its unselected icon, then highlights the clicked tab. Tabs 2 and 3 flip
 * between a descending and an ascending sort when the same sort is clicked again. The current sort
 * string is kept as the tag of selectedTab, so each click reads the previous choice from there,
 * and initView must have set selectedTab before any click arrives.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;

public class TabView extends LinearLayout implements View.OnClickListener{
	private FrameLayout tab1Layout;
	private FrameLayout tab2Layout;
	private FrameLayout tab3Layout;
	private TextView tab1Text;
	private TextView tab2Text;
	private TextView tab3Text;
	/**
	 * Last clicked tab; its tag holds the sort string now in effect, which onClick reads to decide
	 * whether to flip the order.
	 */
	private FrameLayout selectedTab;
	private Context context;

	private OnSortClickListener sortClickListener;

	public TabView(Context context) {
		super(context);
		initView(context);
	}
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this.context).inflate(R.layout.tabview_layout, this, true);

		tab1Layout = (FrameLayout)findViewById(R.id.tab_1_layout);
		tab1Layout.setOnClickListener(this);
		tab2Layout = (FrameLayout)findViewById(R.id.tab_2_layout);
		tab2Layout.setOnClickListener(this);
		tab3Layout = (FrameLayout)findViewById(R.id.tab_3_layout);
		tab3Layout.setOnClickListener(this);
		tab1Text = (TextView)findViewById(R.id.tab_1_tv);
		tab2Text = (TextView)findViewById(R.id.tab_2_tv);
		tab3Text = (TextView)findViewById(R.id.tab_3_tv);
		// Gives selectedTab and its tag a starting value, so the first onClick can call getTag
		// without a null selectedTab.
		setSelectedTab(tab1Layout, "recommend");
	}
	
	/**
	 * Tab 3 reuses tab 1's unselected icon; the selected icon is then set by onClick for the
	 * clicked tab only.
	 */
	private void resetTabStyles(){
		Drawable img1 = context.getResources().getDrawable(R.drawable.tab_desc_nocheck);
		Drawable img2 = context.getResources().getDrawable(R.drawable.tab_desc_2_nocheck);
		setTabStyle(tab1Text, img1, false);
		setTabStyle(tab2Text, img2, false);
		setTabStyle(tab3Text, img1, false);
	}
	
	/**
	 * The icon goes in the right-hand compound drawable slot, and only the text colour depends on
	 * selection.
	 */
	private void setTabStyle(TextView textView, Drawable img, boolean selected){
		if(selected){
			textView.setTextColor(context.getResources().getColor(R.color.color_d30775));
		} 
		else {
			textView.setTextColor(context.getResources().getColor(R.color.color_666666));
		}
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	}

	@Override
	public void onClick(View v) {
		if(!(v instanceof FrameLayout))
			return;
		
		resetTabStyles();
		Drawable img1, img2;
		// The previous type is read before the branches. If a FrameLayout with none of the three
		// ids is clicked, type keeps this value and every tab stays unselected.
		String type = (String) selectedTab.getTag();
		if(v.getId() == R.id.tab_1_layout){
			img1 = context.getResources().getDrawable(R.drawable.tab_desc_yescheck);
			setTabStyle(tab1Text, img1, true);
			type = "recommend";
		} else if(v.getId() == R.id.tab_2_layout){
			// Example: the first click on tab 2 gives "priceDesc", the second gives "priceAsc",
			// and a third gives "priceDesc" again, because "priceAsc" fails the equals test.
			img1 = context.getResources().getDrawable(R.drawable.tab_desc_2_yescheck);
			img2 = context.getResources().getDrawable(R.drawable.tab_ascen_2_yescheck);
			// a second click on a descending tab switches it to ascending
			if(!StringUtils.isEmpty(type) && type.equals("priceDesc")){
				type = "priceAsc";
				setTabStyle(tab2Text, img2, true);
			} else {
				type = "priceDesc";
				setTabStyle(tab2Text, img1, true);
			}
		} else if(v.getId() == R.id.tab_3_layout){
			img1 = context.getResources().getDrawable(R.drawable.tab_desc_2_yescheck);
			img2 = context.getResources().getDrawable(R.drawable.tab_ascen_2_yescheck);
			// The same toggle applies to time. A previous "priceDesc" does not match here, so
			// switching from tab 2 to tab 3 always starts at "timeDesc".
			if(!StringUtils.isEmpty(type) && type.equals("timeDesc")){
				type = "timeAsc";
				setTabStyle(tab3Text, img2, true);
			} else {
				type = "timeDesc";
				setTabStyle(tab3Text, img1, true);
			}
		}
		
		// Stores the new type on the clicked tab so the next click can decide whether to flip it.
		setSelectedTab((FrameLayout) v, type);
		
		// With no listener set, a click changes only the tab styles.
		if(sortClickListener != null)
			sortClickListener.onSort(type);
		
	}
	
	public void setOnSortClickListener(OnSortClickListener listener){
		this.sortClickListener = listener;
	}
	
	private void setSelectedTab(FrameLayout layout, String type){
		this.selectedTab = layout;
		this.selectedTab.setTag(type);
	}
	
	/**
	 * onSort receives one of "recommend", "priceDesc", "priceAsc", "timeDesc" or "timeAsc", or an
	 * unchanged type for an unknown tab.
	 */
	public interface OnSortClickListener {
		public void onSort(String type);
	}

}
