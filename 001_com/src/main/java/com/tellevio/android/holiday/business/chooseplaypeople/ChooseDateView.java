/*
 * Builds a header view that shows a departure date and the adult and child counts. The constructor
 * inflates the layout and finds three text views, and each setter puts a fixed label before its
 * value. The views exist only when the fragment passed in is non-null, and the setters rely on
 * that.
 */
package com.tellevio.android.holiday.business.chooseplaypeople;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;

public class ChooseDateView implements IChoosePlayPeopleView {
	private View rootView;
	private Context context;
	private HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;

	private TextView dateView;
	private TextView adultNumView;
	private TextView childNumView;

	public ChooseDateView(LvmmBaseFragment fragment, ViewGroup root) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		initViews(fragment, root);
	}

	public void initViews(LvmmBaseFragment fragment, ViewGroup root) {
		// Any other fragment type throws ClassCastException here. A null fragment passes the cast
		// but leaves every view field null.
		this.fragment = (HolidayChoosePlayPeopleAbroadAndDomesticFragment) fragment;
		if (this.fragment != null) {
			context = this.fragment.getActivity();
			rootView = LayoutInflater.from(context).inflate(
					R.layout.holiday_abroad_choose_date_view_module, root, false);
			dateView = (TextView)rootView.findViewById(R.id.tvDate);
			adultNumView = (TextView)rootView.findViewById(R.id.tvAdultNum);
			childNumView = (TextView)rootView.findViewById(R.id.tvChildNum);
		}
	}

	public View getRootView() {
		return rootView;
	}
	
	public void setDate(String date){
		// Values of ten or more characters keep everything after their fifth character, so
		// "abcde12345" shows "12345". Shorter values are shown unchanged, and null is shown as
		// "null".
		if(date!=null&&date.length()>=10){
			date = date.substring(5);
		}
		dateView.setText("出发日期:"+date);
	}
	
	public void setAdultNum(String adultNum){
		adultNumView.setText("成人:"+adultNum);
	}
	
	public void setChildNum(String childNum){
		childNumView.setText("儿童:"+childNum);
	}
}
