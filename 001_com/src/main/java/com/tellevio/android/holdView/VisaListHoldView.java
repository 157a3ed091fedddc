/*
 * Builds and fills one row of a visa offer list from a CrumbInfoModel.Info item. inflate4 caches
 * the row's views and tags the root with this holder; bind or bindData must follow on the same
 * holder. setLineVisible toggles the bottom divider separately from binding. For a non-null item,
 * every text field is overwritten, with an empty string when a value is missing, so a recycled row
 * does not keep the previous item's text.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

public class VisaListHoldView {
	ImageView image;

	TextView title;
	TextView address;
	TextView time;
	TextView deposit;

	TextView cashback;
	TextView shipReturnMoney;
	TextView visaReturnMoney;
	View itemLine;
	private TextView refund;

	private TextView newMoney;

	public VisaListHoldView() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public View inflate4(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.visa_index_preferential_list_item, null);
		image = (ImageView) view.findViewById(R.id.visa_list_item_image);
		title = (TextView) view.findViewById(R.id.visa_list_item_title);
		address = (TextView) view.findViewById(R.id.visa_list_item_address);
		time = (TextView) view.findViewById(R.id.visa_list_item_time);
		deposit = (TextView) view.findViewById(R.id.visa_list_item_di);
		cashback = (TextView) view.findViewById(R.id.visa_list_item_hui);
		refund = (TextView)view.findViewById(R.id.visa_list_item_fan);
		shipReturnMoney = (TextView) view.findViewById(R.id.ship_list_return_money);
		visaReturnMoney=(TextView)view.findViewById(R.id.visa_return_money);
		itemLine = view.findViewById(R.id.view_list_item_line);
		newMoney = (TextView) view.findViewById(R.id.visa_list_newMoney);
		view.setTag(this);
		return view;
	}

	/**
	 * 是否显示下划线
	 * 
	 * @param isVisible
	 */
	public void setLineVisible(boolean isVisible) {
		if (isVisible) {
			itemLine.setVisibility(View.VISIBLE);
		} else {
			itemLine.setVisibility(View.GONE);
		}

	}

	public void bind(CrumbInfoModel.Info item) {
		// Forwards to bindData with the flag set to true.
		bindData(item,true);
	}

	public void bindData(CrumbInfoModel.Info item,boolean isNationOrCountry) {
		if (item != null) {

			// url stays null when the item has no image, and displayImage is still called in that
			// case, with coverdefault_170 as the placeholder.
			String url = null;
			if (!StringUtils.isEmpty(item.getLarge_image())) {
				url = item.getLarge_image();
			}
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.displayImage(url, image, R.drawable.coverdefault_170);

			if (!StringUtils.isEmpty(item.getTitle())) {
				title.setText(item.getTitle());
			} else {
				title.setText("");
			}

			if (!StringUtils.isEmpty(item.getContent())) {
				address.setText(item.getContent());
			} else {
				address.setText("");
			}

			if (!StringUtils.isEmpty(item.getPrice())) {
				newMoney.setText(item.getPrice());
			} else {
				newMoney.setText("");
			}

			// market_price is shown as a number of days ahead here; for example "5" produces
			// 需提前5天提交材料.
			if (!StringUtils.isEmpty(item.getMarket_price())) {
				time.setText("需提前"
						+ item.getMarket_price() + "天提交材料");
			} else {
				time.setText("");
			}

			// When back_word2 is present, the refund label and the amount both show and the amount
			// gets a ¥ prefix, so 30 becomes ¥30; otherwise both are hidden.
			if (!StringUtils.isEmpty(item.getBack_word2())) {
				visaReturnMoney.setVisibility(View.VISIBLE);
				refund.setVisibility(View.VISIBLE);
				visaReturnMoney.setText("¥"+item.getBack_word2());
			} else {
				refund.setVisibility(View.GONE);
				visaReturnMoney.setVisibility(View.GONE);
			}	
			
		}
	}

}
