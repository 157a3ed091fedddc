/*
 * Builds the editable product card of the fill-order screen for a ProductInfoModel, showing the
 * date, name, day/night, a count and included items, and routes taps back to the owning fragment.
 * Behaviour splits on isHotelComb. For that category, an inline number picker edits the package
 * count within stock and combination limits. Every change writes the count to the fragment's
 * combQuantityLimit and pushes scaled adult and child totals through updateDateAndQuantity. For
 * other products the picker is hidden and a text link opens HolidayChooseProductNumDialog instead.
 * The fragment's combQuantityLimit is the shared state that seeds the picker when the card is
 * built again, and setProductInfo must come before createView.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.dialog.HolidayChooseProductNumDialog;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WineSceneProductInfoView {

    private HolidayFillOrderFragment fragment;
    private ProductInfoModel productInfo;
    private Context context;
    private TextView changeNumView;
    private LinearLayout productNameLayout;
    private LinearLayout dateSelectLayout;
    private ImageView arrowView;
    private TextView productNameView;
    private TextView dayNightView;
    private TextView countView;
    private TextView countInfoView;
    private TextView includingInfoView;
    private TextView includingView;
    private TextView dateView;
    private PlusAndMinusViewNew numberPicker;

    public WineSceneProductInfoView(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        // May be null when the fragment has no activity yet; createView then falls back to another
        // context, but only for inflation.
        context = this.fragment.getActivity();
    }

    public View createView() {

        View view = LayoutInflater.from(context == null ? ComponentManager2.getInstance().getContext() : context)
                .inflate(R.layout.holiday_order_wine_scene_product_info_item, null);
        dateSelectLayout = (LinearLayout) view.findViewById(R.id.llDateSelect);
        dateView = (TextView) view.findViewById(R.id.tvDate);
        productNameLayout = (LinearLayout) view.findViewById(R.id.llProductName);
        productNameView = (TextView) view.findViewById(R.id.tvProductName);
        arrowView = (ImageView) view.findViewById(R.id.ivArrow);
        dayNightView = (TextView) view.findViewById(R.id.tvDayNight);
        countInfoView = (TextView) view.findViewById(R.id.tvCountInfo);
        countView = (TextView) view.findViewById(R.id.tvCount);
        changeNumView = (TextView) view.findViewById(R.id.tvChangeNum);
        numberPicker = (PlusAndMinusViewNew) view.findViewById(R.id.productNum);

        LinearLayout includingLayout = (LinearLayout) view.findViewById(R.id.include_container);
        includingInfoView = (TextView) view.findViewById(R.id.tvIncludingInfo);
        includingView = (TextView) view.findViewById(R.id.tvIncluding);
        // The null check comes after inflation and view lookup, so the layout is built but
        // discarded and null is returned.
        if (productInfo == null) {
            return null;
        }
        dateView.setText(productInfo.visitDate);
        productNameView.setText(productInfo.productName);
        // dayNight is shown as stored here, without the day/night formatting the other summary
        // views apply.
        dayNightView.setText(productInfo.dayNight);
        // Counts are shown as packages when either the category check or combHotelFlag holds; for
        // example, productNum 3 gives 3份. Otherwise they are shown as people; for example, adults
        // 2 and children 1 give 成人2 儿童1.
        if (isHotelComb() || productInfo.combHotelFlag) {
            countInfoView.setText("份数:");
            countView.setText(productInfo.productNum + "份");
            includingInfoView.setText("含:");
        } else {
            countInfoView.setText("人数:");
            String count = "成人" + productInfo.adultNum;
            if (productInfo.childNum > 0) {
                count += " 儿童" + productInfo.childNum;
            }
            countView.setText(count);
            includingInfoView.setText("含:");
        }
        // Only the category check enables the inline picker; a product with combHotelFlag alone
        // still uses the dialog link below.
        if (isHotelComb()) {
            changeNumView.setVisibility(View.GONE);
            numberPicker.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                @Override
                public void onPlusLimit() {
                }

                @Override
                public void onMinusLimit() {
                }

                @Override
                public void onMinus() {
                    // The picker is stepped first so the value read back is the new count. With
                    // baseAdultQuantity 2, baseChildQuantity 1 and a new value of 3, the fragment
                    // receives 6 adults, 3 children and quantity 3.
                    numberPicker.decrease();
                    fragment.combQuantityLimit = HolidayUtils.parseIntOrZero(numberPicker.getValue());
                    fragment.updateDateAndQuantity(productInfo.visitDate, HolidayUtils.parseIntOrZero(numberPicker.getValue()) * productInfo.baseAdultQuantity,
                            HolidayUtils.parseIntOrZero(numberPicker.getValue()) * productInfo.baseChildQuantity,
                            HolidayUtils.parseIntOrZero(numberPicker.getValue()));
                }

                @Override
                public void onPlus() {
                    // Mirrors onMinus after stepping up: the new count is stored as the fragment's
                    // limit, and the scaled totals are sent with the same visit date.
                    numberPicker.increase();
                    fragment.combQuantityLimit = HolidayUtils.parseIntOrZero(numberPicker.getValue());
                    fragment.updateDateAndQuantity(productInfo.visitDate, HolidayUtils.parseIntOrZero(numberPicker.getValue()) * productInfo.baseAdultQuantity,
                            HolidayUtils.parseIntOrZero(numberPicker.getValue()) * productInfo.baseChildQuantity,
                            HolidayUtils.parseIntOrZero(numberPicker.getValue()));
                }
            });
            // The maximum is capped by the available stock when stock is known
            int maxQuantity = productInfo.combMaxQuantity;
            // For example, combMaxQuantity 10 with stock 4 caps the picker at 4, while a stock of
            // 0 or less leaves the maximum at 10.
            if (productInfo.stock > 0) {
                if (productInfo.combMaxQuantity > productInfo.stock) {
                    maxQuantity = productInfo.stock;
                }
            }
            numberPicker.setMaxValue("" + maxQuantity);
            numberPicker.setMinValue("" + productInfo.combMinQuantity);
            // A count chosen earlier is restored. If known stock is below it, such as limit 5 and
            // stock 3, the picker shows 3 and a toast reports the cap, while the fragment's stored
            // limit stays 5 until the picker changes.
            if (fragment.combQuantityLimit > 0) {
                if (productInfo.stock > 0){
                    if (productInfo.stock < fragment.combQuantityLimit){
                        numberPicker.setValue(productInfo.stock+"");
                        AppToast.showShort(context,"库存不足，已显示上限");
                    }else {
                        numberPicker.setValue(fragment.combQuantityLimit + "");
                    }
                }else {
                    numberPicker.setValue(fragment.combQuantityLimit + "");
                }
            } else {
                // With no earlier choice, the picker starts at the minimum package count.
                numberPicker.setValue(productInfo.combMinQuantity + "");
            }
        } else {
            // Both branches hide the picker; only the link text differs, asking to change either
            // the package count or the number of people.
            if(productInfo.combHotelFlag) {
                numberPicker.setVisibility(View.GONE);
                changeNumView.setText("修改套餐份数");
            }else {
                numberPicker.setVisibility(View.GONE);
                changeNumView.setText("修改人数");
            }
        }

        // Included items are filled only under the category check; otherwise the whole container,
        // label included, is hidden.
        if (isHotelComb()) {
            includingView.setText(productInfo.including);
        } else {
            includingLayout.setVisibility(View.GONE);
        }
        // Collapse a multi-line product name to one line and show the expand arrow
        productNameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int lineCount = productNameView.getLineCount();
                if (lineCount > 1) {
                    productNameView.setMaxLines(1);
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    productNameView.setMaxLines(lineCount);
                    arrowView.setVisibility(View.GONE);
                }

                // Runs once only, so the collapsed state set here is not reapplied on later
                // layouts.
                productNameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        arrowView.setTag(false);
        productNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // This handler decides by the current line count rather than by arrow visibility,
                // and on expand it raises the maximum to that count rather than to unlimited.
                int lineCount = productNameView.getLineCount();
                if (lineCount <= 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The tag holds the expanded flag, which starts as false from the line above this
                // listener.
                if ((boolean) arrowView.getTag()) {
                    productNameView.setMaxLines(1);
                    arrowView.setTag(false);
                    arrowView.setImageResource(R.drawable.comm_bottom_down_arrow);
                } else {
                    productNameView.setMaxLines(lineCount);
                    arrowView.setTag(true);
                    arrowView.setImageResource(R.drawable.comm_top_arrow);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        changeNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The dialog is given the fragment and the product; the confirm listener set here
                // only dismisses it.
                HolidayChooseProductNumDialog.ProductNumDialogBuilder builder = new HolidayChooseProductNumDialog
                        .ProductNumDialogBuilder(context, fragment);
                builder.setProductInfo(productInfo);
                builder.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
                final HolidayChooseProductNumDialog dialog = builder.create();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // The width is 90% of the screen, truncated to int; for example, 1080 px gives
                // 972. The attributes are applied before show.
                attributes.width = (int)(0.9 * DisplayUtils.getScreenWidth(context));
                dialog.getWindow().setAttributes(attributes);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dateSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Date choice is handled entirely by the fragment.
                fragment.selectDate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    public void setProductInfo(ProductInfoModel productInfo) {
        this.productInfo = productInfo;
    }

    private boolean isHotelComb() {
        if (productInfo != null) {
            // True only when the category_route_hotelcomb key equals bizCategoryId boxed as a
            // Long. With no product it returns false, so it can be called before setProductInfo
            // without dereferencing null.
            return EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.valueOf(productInfo.bizCategoryId));
        } else {
            return false;
        }
    }
}
