/*
 * Shows a read-only block for a domestic holiday order with the travel date, its weekday, the
 * day-night text and the traveller counts. The fragment supplies the context at construction.
 * setProductInfo must be called before createView, which otherwise returns null.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.ProductInfoModel;
import com.tellevio.android.holiday.utils.Utils;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 国内游产品信息（出游日期与人数）
 *
 */
public class HolidayOrderItemProductInfoDomestic {
	private Context context;
	private HolidayFillOrderFragment fragment;
	private ProductInfoModel productInfo;
	/** 日期 **/
	private TextView dateText;
	/** 人数信息 **/
	private TextView peopleText;

	public HolidayOrderItemProductInfoDomestic(HolidayFillOrderFragment fragment) {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		context = this.fragment.getActivity();
	}

	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_product_info, null);
		dateText = (TextView) view.findViewById(R.id.tvChooseDate);
		peopleText = (TextView) view.findViewById(R.id.tvPeopleInfo);
		if (productInfo == null) {
			view = null;
		} else {
			dateText.setText(productInfo.visitDate + " 周" + Utils.getChineseWeekday(productInfo.visitDate) + " " + productInfo.dayNight);
			String s = productInfo.adultNum + "成人";
			// Children are listed only when their count is above zero; for example, 2 adults and 1
			// child give "2成人,1儿童", while 2 and 0 give "2成人".
			if (productInfo.childNum > 0) {
				s = s + "," + productInfo.childNum + "儿童";
			}
			peopleText.setText(s);
		}
		return view;
	}

	public void setProductInfo(ProductInfoModel productInfo) {
		this.productInfo = productInfo;
	}

}
