/*
 * Dialog on the order fill page for changing product quantities, built with
 * ProductNumDialogBuilder: set the product info and the confirm listener, then call create. For
 * hotel combination products it shows a single product-count stepper. Otherwise it shows adult and
 * child steppers. Each plus press is checked against productInfo.stock. On confirm, the counts are
 * computed and stored in the dialog's public fields, passed to the fragment, and then handed to
 * the listener.
 */
package com.alsaria.route.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 度假订单填写页 -- 修改商品数量对话框  
 */
public class HolidayChooseProductNumDialog extends Dialog {

	/**
	 * Written only by the confirm handler. productCount stays 0 for non-combination products, and
	 * adult and child counts are then read directly from their steppers.
	 */
	public int adultCount, childCount, productCount;

	public HolidayChooseProductNumDialog(Context context) {
		super(context);
	}

	public HolidayChooseProductNumDialog(Context context, int theme) {
		super(context, theme);
	}

    public static class ProductNumDialogBuilder {
    	private Context context;

    	private HolidayFillOrderFragment fragment;
    	private ProductInfoModel productInfo;
		private DialogInterface.OnClickListener clickListener;

    	public ProductNumDialogBuilder(Context context, HolidayFillOrderFragment fragment) {
			this.context = context;

			this.fragment = fragment;
		}
		public ProductNumDialogBuilder setProductInfo (ProductInfoModel productInfo) {
			this.productInfo = productInfo;

			return this;
		}
		/**
		 * The confirm button gets a handler only when this listener is set; without it, tapping
		 * confirm does nothing from here.
		 */
		public ProductNumDialogBuilder setOnConfirmListener(DialogInterface.OnClickListener listener) {
    		this.clickListener = listener;
    		return this;
		}

        public HolidayChooseProductNumDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HolidayChooseProductNumDialog dialog = new HolidayChooseProductNumDialog(context, R.style.alsariaDialog);
            View layout = inflater.inflate(R.layout.holiday_order_wine_scene_product_num_select_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView tvProductName = layout.findViewById(R.id.tvProductName);
			TextView tvDayNight = layout.findViewById(R.id.tvDayNight);
			LinearLayout llProductNumLayout = layout.findViewById(R.id.llProductNumLayout);
			final PlusAndMinusViewNew productNum = layout.findViewById(R.id.productNum);
			LinearLayout llAdultNumLayout = layout.findViewById(R.id.llAdultNumLayout);
			final PlusAndMinusViewNew adultNum = layout.findViewById(R.id.adultNum);
			LinearLayout llChildNumLayout = layout.findViewById(R.id.llChildNumLayout);
			TextView tvChildBanSale = layout.findViewById(R.id.tvChildBanSale);
			final PlusAndMinusViewNew childNum = layout.findViewById(R.id.childNum);
			TextView tips = layout.findViewById(R.id.tips);

			/**
			小驴提醒：
			   变更份数后，可能因为现有酒店、酒店套餐、景点门票等无库存或有价格更实惠的套餐推荐，
			   系统会择优替换对应商品，下单前，请再次确认选购商品，以免有误。
			 */
			StringBuilder builder = new StringBuilder();
			builder.append("小驴提醒：");
			builder.append("变更份数后，");
			builder.append("可能因为现有酒店、酒店套餐、景点门票等无库存或有价格更实惠的套餐推荐，系统会择优替换对应商品，");
			builder.append("下单前，请再次确认选购商品，以免有误。");
			String tipStr = builder.toString();
			SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
			// "小驴提醒：" is 5 characters and "变更份数后，" is 6, so the first span covers 0 to 5 in dark
			// grey. The second span starts at 11 and covers only the middle sentence, in
			// 0xFFD30075.
			ssb.setSpan(new ForegroundColorSpan(0xFF333333), 0, "小驴提醒：".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(0xFFD30075), "小驴提醒：".length() + "变更份数后，".length(),
					"小驴提醒：".length() + "变更份数后，".length()
							+ "可能因为现有酒店、酒店套餐、景点门票等无库存或有价格更实惠的套餐推荐，系统会择优替换对应商品，".length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			tips.setText(ssb);
			if (productInfo != null) {
				tvProductName.setText(productInfo.productName);
				tvDayNight.setText(productInfo.dayNight);
				// Combination products show one stepper, bounded by clientQuantity's min and max
				// and starting at productNum.
				if (productInfo.combHotelFlag) { // 选择酒店套餐
					llProductNumLayout.setVisibility(View.VISIBLE);
					llAdultNumLayout.setVisibility(View.GONE);
					llChildNumLayout.setVisibility(View.GONE);
					productNum.setMinValue(productInfo.clientQuantity.getMinQuantity() + "");
					productNum.setMaxValue(productInfo.clientQuantity.getMaxQuantity() + "");
					productNum.setValue(productInfo.productNum + "");
					productNum.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
						@Override
						public void onPlus() {
							// A stock of zero or below skips the check. For example, with stock 3
							// and a next value of 4, the toast appears and the value does not
							// change.
							if(productInfo.stock>0&&HolidayUtils.parseIntOrZero(productNum.getNextValue())>productInfo.stock){
								AppToast.showLong(context, "库存不足");
							}else{
								productNum.increase();
							}
						}
						@Override
						public void onMinus() {
							productNum.decrease();
						}
						@Override
						public void onMinusLimit() {
						}
						@Override
						public void onPlusLimit() {
						}
					});
				} else {
					llProductNumLayout.setVisibility(View.GONE);
					llAdultNumLayout.setVisibility(View.VISIBLE);
					llChildNumLayout.setVisibility(View.VISIBLE);
					// The child row starts hidden when both child bounds are 0, but the sale-flag
					// branch below can show it again.
					if (productInfo.clientQuantity.getMinChildQuantity() == 0 && productInfo.clientQuantity.getMaxChildQuantity() == 0) {
						llChildNumLayout.setVisibility(View.GONE);
					}
					adultNum.setMinValue(productInfo.clientQuantity.getMinAdultQuantity() + "");
					adultNum.setMaxValue(productInfo.clientQuantity.getMaxAdultQuantity() + "");
					adultNum.setValue(productInfo.adultNum + "");
					adultNum.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
						@Override
						public void onPlus() {
							// Adults and children share the stock. With stock 4, 2 children and a
							// next adult value of 3, the sum 5 is over 4, so the plus is refused.
							if(productInfo.stock>0&&(HolidayUtils.parseIntOrZero(adultNum.getNextValue())+HolidayUtils.parseIntOrZero(childNum.getValue()))>productInfo.stock){
								AppToast.showLong(context, "库存不足");
							}else{
								adultNum.increase();
							}
						}
						@Override
						public void onMinus() {
							adultNum.decrease();
						}
						@Override
						public void onMinusLimit() {
						}
						@Override
						public void onPlusLimit() {
						}
					});
					// When either child flag is set, the row is shown with the ban text, bound
					// checks are turned off, the value is forced to 0, and no listener is
					// attached, so the child count stays 0.
					if(productInfo.suppChildOnSaleFlag || productInfo.isChildOnSaleFlag){
						tvChildBanSale.setVisibility(View.VISIBLE);
						llChildNumLayout.setVisibility(View.VISIBLE);
						childNum.setMinCheckEnabled(false);
						childNum.setMaxCheckEnabled(false);
						childNum.setValue("0");
					}else{
						tvChildBanSale.setVisibility(View.GONE);
						childNum.setMinCheckEnabled(true);
						childNum.setMaxCheckEnabled(true);
						childNum.setMinValue(productInfo.clientQuantity.getMinChildQuantity() + "");
						childNum.setMaxValue(productInfo.clientQuantity.getMaxChildQuantity() + "");
						childNum.setValue(productInfo.childNum + "");
						childNum.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
							@Override
							public void onPlus() {
								// Same shared-stock rule as the adult stepper, with the roles of
								// the two counts swapped.
								if(productInfo.stock>0&&(HolidayUtils.parseIntOrZero(childNum.getNextValue())+HolidayUtils.parseIntOrZero(adultNum.getValue()))>productInfo.stock){
									AppToast.showLong(context, "库存不足");
								}else{
									childNum.increase();
								}
							}
							@Override
							public void onMinus() {
								childNum.decrease();
							}
							@Override
							public void onMinusLimit() {
							}
							@Override
							public void onPlusLimit() {
							}
						});
					}
				}
			}
            if (clickListener != null) {
                TextView tvConfirm = layout.findViewById(R.id.tvConfirm);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // For combinations, people are derived from the package count. For
                        // example, 2 packages with a base of 2 adults and 1 child give 4 adults
                        // and 2 children.
                        if (productInfo.combHotelFlag) {
                            // 计算 adultCount & childCount
                            dialog.productCount = HolidayUtils.parseIntOrZero(productNum.getValue());
                            dialog.adultCount = dialog.productCount * productInfo.baseAdultQuantity;
                            dialog.childCount = dialog.productCount * productInfo.baseChildQuantity;
                        } else {
                            dialog.productCount = 0;
                            dialog.adultCount = HolidayUtils.parseIntOrZero(adultNum.getValue());
                            dialog.childCount = HolidayUtils.parseIntOrZero(childNum.getValue());
                        }

                        // The fragment is updated with the product's existing visit date before
                        // the listener runs, so the listener sees the new counts already applied.
                        fragment.updateDateAndQuantity(productInfo.visitDate, dialog.adultCount,
                                dialog.childCount, dialog.productCount);
                        // The handler does not dismiss the dialog; any dismissal is left to the
                        // listener.
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // The same inflated layout was already added with addContentView above; this call sets
            // it again as the dialog's content.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
