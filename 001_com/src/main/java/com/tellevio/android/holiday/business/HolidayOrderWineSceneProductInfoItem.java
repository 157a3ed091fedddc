/*
 * Fills the product summary card of a holiday order form from a ProductInfoModel. setProductInfo
 * must be called before createView, which otherwise returns null. createView decides the count
 * label, the included-items label and which count-changing control to show. It chooses by whether
 * the product's category is the hotel-combination category or the model's combHotelFlag is set,
 * and it attaches click and layout listeners. updateCounts later pushes new counts into the
 * plus/minus control.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.ProductInfoModel;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.util.ClassVerifier;

public class HolidayOrderWineSceneProductInfoItem {
	HolidayFillOrderFragment fragment;
	Context context;
	
	private LinearLayout dateLayout;
	private TextView dateText;
	private LinearLayout productNameLayout;
	TextView productNameText;
	ImageView arrowImage;
	private TextView dayNightText;
	private TextView countInfoText;
	private TextView countText;
	private TextView changeNumText;
	PlusAndMinusViewNew plusMinusView;
	private TextView includingInfoText;
	private TextView includingText;
	
	ProductInfoModel productInfo;
	
	public HolidayOrderWineSceneProductInfoItem(HolidayFillOrderFragment fragment) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.context = this.fragment.getActivity();
	}
	
	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_product_info_item, null);
		
		dateLayout = (LinearLayout) view.findViewById(R.id.llDateSelect);
		dateText = (TextView) view.findViewById(R.id.tvDate);
		productNameLayout = (LinearLayout) view.findViewById(R.id.llProductName);
		productNameText = (TextView) view.findViewById(R.id.tvProductName);
		arrowImage = (ImageView) view.findViewById(R.id.ivArrow);
		dayNightText = (TextView) view.findViewById(R.id.tvDayNight);
		countInfoText = (TextView) view.findViewById(R.id.tvCountInfo);
		countText = (TextView) view.findViewById(R.id.tvCount);
		changeNumText = (TextView) view.findViewById(R.id.tvChangeNum);
		plusMinusView = (PlusAndMinusViewNew) view.findViewById(R.id.productNum);
		includingInfoText = (TextView) view.findViewById(R.id.tvIncludingInfo);
		includingText = (TextView) view.findViewById(R.id.tvIncluding);
		// The layout is inflated and looked up before this check, so a missing model discards it
		// and returns null.
		if (productInfo == null) {
			return null;
		} else {
			dateText.setText(productInfo.visitDate);
			productNameText.setText(productInfo.productName);
			dayNightText.setText(productInfo.dayNight);
			// Both hotel-combination products and flagged combos count in portions; only the
			// category case says the contents are per portion.
			if (isHotelComb() || productInfo.combHotelFlag) {
				countInfoText.setText("份数:");
				countText.setText(productInfo.productNum + "份");
				if (isHotelComb()) {
					includingInfoText.setText("每份含:");
				} else {
					includingInfoText.setText("含:");
				}
			} else {
				countInfoText.setText("人数:");
				String countStr = "成人" + productInfo.adultNum;
				// For example, adultNum 2 with childNum 0 shows "成人2", and childNum 1 shows "成人2
				// 儿童1".
				countStr = productInfo.childNum > 0 ? (countStr + " 儿童" + productInfo.childNum) : countStr;
				countText.setText(countStr);
				includingInfoText.setText("含:");
			}
			// Hotel-combination products keep the inline plus/minus control and hide the change
			// link. Other products hide the control and keep a link whose wording depends on
			// combHotelFlag.
			if (isHotelComb()) {
				changeNumText.setVisibility(View.GONE);
				plusMinusView.setOnNumChangeListener(new PlusMinusChangeListener(this));
			} else if (productInfo.combHotelFlag) {
				plusMinusView.setVisibility(View.GONE);
				changeNumText.setText("修改套餐份数");
			} else {
				plusMinusView.setVisibility(View.GONE);
				changeNumText.setText("修改人数");
			}
			includingText.setText(productInfo.including);
			productNameText.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
			// The arrow's tag starts as Boolean false.
			arrowImage.setTag(false);
			productNameLayout.setOnClickListener(new ProductNameClickListener(this));
			changeNumText.setOnClickListener(new ChangeNumClickListener(this));
			dateLayout.setOnClickListener(new DateClickListener(this));
		}
		return view;
	}
	

	public void setProductInfo(ProductInfoModel productInfo) {
		this.productInfo = productInfo;
	}

	private boolean isHotelComb() {
		if (productInfo != null) {
			// bizCategoryId is boxed to Long before equals, so the match depends on the enum key
			// being an equal Long. Returns false when no model is set.
			return EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.valueOf(productInfo.bizCategoryId));
		}
		return false;
	}

	public void updateCounts(int adultCount, int childCount, int productCount) {
		// The control gets the counts only when the category key equals productInfo.bizCategoryId.
		if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(productInfo.bizCategoryId)) {
			plusMinusView.setAdultCount(adultCount + "");
			plusMinusView.setChildCount(childCount + "");
			plusMinusView.setProductCount(productCount + "");
		}
	}
	
}
