/*
 * Builds the product-info card for the wine and hotel-package order form. getView inflates a
 * layout and fills in the date, name, day/night text, count and included items from the
 * ProductInfoModel passed to setProductInfo, which must be called first. For the hotel-package
 * category, a plus/minus quantity picker writes the picked count into the fragment's productInfo
 * and makes the fragment recompute the dependent sections. Other products get a link that opens
 * the person-count activity for a result instead. Date taps are handed to the fragment's
 * doSelectDate.
 */
package com.tellevio.android.holiday.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayOrderAddPersonActivityNew;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.CalendarPriceModel;
import com.tellevio.android.holiday.model.ProductInfoModel;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew.NumberChangeListener;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.ToastUtil;

/**
 * 红酒场景的订单填写页面的产品信息组装摸板
 */
public class HolidayOrderItemProductInfoWineScene {

    private LinearLayout dateSelectLayout;
	private TextView dateText;
	private LinearLayout productNameLayout;  // 产品名字的布局
	private TextView productNameText;   // 产品名字的文本
	private TextView dayNightText;    // xx天yy晚
	private TextView countInfoText;   // 显示人数 或者 份数的文本
	private TextView countText;   // 成人儿童数量 或者 份数
	private TextView changeNumText;   // 更换人数
	private TextView includingInfoText;  // 显示含信息
	private TextView includingText; // 含内容
	private Context context;
	private HolidayFillOrderFragment fragment; 
	private ImageView arrowImage;  // 产品名称的箭头按钮
	private PlusAndMinusViewNew productNumView;   // 酒店套餐的数量选择view


    /**
     * Set only through setProductInfo; the listeners below read this field when they fire rather
     * than when getView runs, so replacing it after getView changes what they act on.
     */
    ProductInfoModel productInfo;    // 产品数据

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 */
	public HolidayOrderItemProductInfoWineScene(HolidayFillOrderFragment fragment) {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		// The fragment's activity serves as the Context for inflating, toasts and the person-count
		// Intent.
		context = this.fragment.getActivity();

	}

	/**
	 * 获取界面对象 
	 */
	public View getView() {
		// 映射布局文件对象为holiday_order_wine_scene_product_info_item布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_product_info_item, null);
		// 日期选择布局
		dateSelectLayout = (LinearLayout) view.findViewById(R.id.llDateSelect);
		// 日期文本
		dateText = (TextView) view.findViewById(R.id.tvDate);
		// 产品名字的布局
		productNameLayout = (LinearLayout) view.findViewById(R.id.llProductName);
		// 产品名字
		productNameText = (TextView) view.findViewById(R.id.tvProductName);
		// 箭头图片
		arrowImage = (ImageView) view.findViewById(R.id.ivArrow);
		// xx天xx晚
		dayNightText = (TextView) view.findViewById(R.id.tvDayNight);
		// 显示人数 或份数文本
		countInfoText = (TextView) view.findViewById(R.id.tvCountInfo);
		// 成人儿童数量 或者 份数
		countText = (TextView) view.findViewById(R.id.tvCount);
		// 更换人数
		changeNumText = (TextView) view.findViewById(R.id.tvChangeNum);
		// 酒店套餐的数量选择view
		productNumView = (PlusAndMinusViewNew) view.findViewById(R.id.productNum);
		// 显示含信息
		includingInfoText = (TextView) view.findViewById(R.id.tvIncludingInfo);
		// 含内容
		includingText = (TextView) view.findViewById(R.id.tvIncluding);
		
		// Without product info the inflated view is dropped and null is returned, though the view
		// fields above have still been assigned; callers must handle the null.
		if(productInfo == null) {
			view = null;
		}else{
			dateText.setText(productInfo.visitDate);   // 显示日期
			productNameText.setText(productInfo.productName);  // 显示产品名字文本
			dayNightText.setText(productInfo.dayNight);   // 显示简短介绍
			// 套餐显示份数，红酒显示人数
			if(isHotelComb() || productInfo.combHotelFlag){  
				countInfoText.setText("份数:");  // 第二行是 份数
				countText.setText(productInfo.productNum + "份");   // 显示数量
				// 显示含信息
				includingInfoText.setText("含:");
			}else{  // 红酒
				countInfoText.setText("人数:");  // 第二行是 人数
				// 如果数量是0 就不显示小孩数量
				String countInfoString = "成人" + productInfo.adultNum;
				// A zero child count is left out: adultNum 2 with childNum 0 shows "成人2", while
				// childNum 1 shows "成人2 儿童1".
				if(productInfo.childNum > 0) {
					countInfoString += " 儿童" + productInfo.childNum;
				}
				countText.setText(countInfoString); 
				// 显示含信息
				includingInfoText.setText("含:");
			}
			
			// 如果产品为套餐，则显示份数选择view
			if(isHotelComb()){
				// Package products change their quantity through the inline picker, so the
				// change-count link is hidden.
				changeNumText.setVisibility(View.GONE);
				productNumView.setNumberChangeListener(new NumberChangeListener() {
					@Override
					public void change(View view, String beginName, int changedNum) {
						// The picked quantity is capped at a positive fragment stockLimit, for example
						// 7 chosen with a limit of 5 stores 5. The following fragment calls then
						// recompute currency, dinner, contact and total price from that stored
						// value, so it has to be set before them.
						if(fragment.stockLimit > 0 && changedNum > fragment.stockLimit) {
							fragment.productInfo.pickProductQuantity = fragment.stockLimit;
						}else{
							fragment.productInfo.pickProductQuantity = changedNum;
						}
						fragment.productInfo.setSelectedCurrence();
						fragment.setDinnerInfo();
                    	fragment.setContactInfo();
                    	fragment.checkPhoneType();
                    	fragment.setTotalPrice();
                    	fragment.setPackageProduct();
                    	fragment.checkTravellerInfo();
					}
				});
				// 最大可选份数
				int productMax = productInfo.clientQuantity.getMaxQuantity() > productInfo.stock ? productInfo.stock : productInfo.clientQuantity.getMaxQuantity();
				productNumView.setMaxValue(productMax + "");
				// 最小选择份数
				productNumView.setMinValue(productInfo.clientQuantity.getMinQuantity() + "");
				// With a positive stockLimit, the start value is that limit unless stock is lower,
				// in which case stock is used and a toast is shown (stock 2, limit 4 gives 2).
				// Otherwise the picker starts at the client minimum.
				if(fragment.stockLimit > 0) {
					if(productInfo.stock < fragment.stockLimit){
						productNumView.setValue(productInfo.stock + "");
						ToastUtil.showToast(context, "库存不足，已显示上限");
					}else{
						productNumView.setValue(fragment.stockLimit + "");
					}
				}else{
					// 现在所选份数
					productNumView.setValue(productInfo.clientQuantity.getMinQuantity() + ""); 
				}
			}else{     // 红酒或其他
				// Both branches hide the picker and differ only in the link text, which names
				// either package portions or people.
				if(productInfo.combHotelFlag){ // 套餐关联的酒店
					productNumView.setVisibility(View.GONE);
					changeNumText.setText("修改套餐份数");
				}else{
					productNumView.setVisibility(View.GONE);
					changeNumText.setText("修改人数");
				}
			}
			
			/**
			 * 显示含信息
			 */
			includingText.setText(productInfo.including);
			
			/***************************获取产品名字的文本折行时候的行数********************************/
			productNameText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					// This runs after each layout pass. A name that fits on one line hides the
					// arrow and unregisters the listener. A name that wraps shows the arrow and
					// keeps listening. The method that removes the listener is picked by SDK
					// level, using the newer name above JELLY_BEAN and the deprecated one
					// otherwise.
					if(productNameText.getLineCount() <= 1) {
						if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
							productNameText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}else{
							productNameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						arrowImage.setVisibility(View.GONE);
					}else{
						arrowImage.setVisibility(View.VISIBLE);
					}
				}
			});
					
			/***************************产品名称的文本是否折行********************************/
			arrowImage.setTag(false);
			productNameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A true tag means the name is expanded, so this tap folds it to one
					// ellipsized line with the down arrow; false unfolds it to several lines with
					// the up arrow.
					boolean isFold = (Boolean) arrowImage.getTag();
					if (isFold) { // 折叠
						arrowImage.setBackgroundResource(R.drawable.holiday_order_arrow_down);
						productNameText.setSingleLine(true);
						productNameText.setEllipsize(TextUtils.TruncateAt.END);
					} else { // 展开
						arrowImage.setBackgroundResource(R.drawable.holiday_order_arrow_up);
						productNameText.setSingleLine(false);
						productNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					}
					arrowImage.setTag(!isFold);
				}
			});
			
			/**************************************修改人数********************************/
			changeNumText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored while the fragment is resubmitting. A package paid in
					// foreign currency only shows a toast.
					if(!fragment.isResubmit) {
						if(isHotelComb() && productInfo.isSelectedCurrence) {
		                	ToastUtil.showToast(context, "外币下单不可更改份数或人数");
						}else{
							Intent intent = new Intent(context, HolidayOrderAddPersonActivityNew.class);
							
							intent.putExtra("isHotelComb", productInfo.combHotelFlag);
							// Packages pass their quantity bounds and stock. Other products pass
							// fixed ranges of 1 to 10 adults and 0 to 10 children.
							if(isHotelComb()){
								intent.putExtra("maxNum", productInfo.clientQuantity.getMaxQuantity());   // 最大
								intent.putExtra("minNum", productInfo.clientQuantity.getMinQuantity());   // 最小
								intent.putExtra("roomStock", productInfo.stock);  // 这一次的库存
								
							}else{
								intent.putExtra("isDisableAdult", true);  // 成人是否可点
								intent.putExtra("adultMin", 1);   
								intent.putExtra("adultMax", 10);   
								
								intent.putExtra("childMin", 0);   
								intent.putExtra("childMax", 10);  
							}
							
							// 加载时同步价格
							CalendarPriceModel p = productInfo.calendarpriceMapList.get(productInfo.selectedDate);
							if(p == null) {
									intent.putExtra("adultPrice", productInfo.adultPrice);  // 成人价格 
									intent.putExtra("childPrice", productInfo.childPrice);  // 儿童价格
								}else{
									intent.putExtra("adultPrice", p.adultSellPrice);  // 成人价格 
									intent.putExtra("childPrice", p.childSellPrice);  // 儿童价格
								}
							
							intent.putExtra("adultNum", productInfo.adultNum);  // 成人数量
							intent.putExtra("childNum", productInfo.childNum);  // 儿童数量
							
							
							// The result comes back to the fragment with request code 1, so the
							// fragment handles it, not this class.
							fragment.startActivityForResult(intent, 1);
						}
					}
				
				}
			});
			
			/**************************************切换日期********************************/
			dateSelectLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Date selection opens only when displayDate() returns true.
					if(productInfo.displayDate()){
						fragment.doSelectDate(productInfo);
					}
				}
			});
			
		}
		return view;
	}

	/**
	 * 
	 * @param productInfo
	 */
    public void setProductInfo(ProductInfoModel productInfo) {
      // Only the reference is kept; call this before getView, otherwise no view is produced.
      this.productInfo = productInfo;
    }
    
	private boolean isHotelComb(){
		if(productInfo != null){
			// The product counts as a hotel package only when the category key equals
			// bizCategoryId as a Long; with no product info, this returns false.
			return EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.valueOf(productInfo.bizCategoryId));
		}
		return false;
	}
}
