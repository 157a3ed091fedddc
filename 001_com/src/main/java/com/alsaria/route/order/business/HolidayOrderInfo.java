/*
 * Builds the order-info header for the fill-order fragment by inflating a layout and showing the
 * product name and the visit date followed by its weekday name. It shows a traveler count only for
 * some orders and otherwise hides it. Taps on the date selector are routed back to the fragment's
 * selectDate(). setProductInfo must be called before createView, because without product info
 * createView returns null and the inflated view is thrown away. The context comes from the
 * fragment's activity at construction; when that is null, inflation falls back to the
 * ComponentManager2 context.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayOrderInfo {
    private HolidayFillOrderFragment fragment;
    private ProductInfoModel productInfo = null;
    private Context context;
    private TextView productNameView;
    private TextView travelTimeView;
    private TextView personCountView;
    private RelativeLayout dateSelector;

    public HolidayOrderInfo(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    public View createView() {
        // The fallback context covers a fragment that was not yet attached to an activity when
        // this object was constructed.
        View view = LayoutInflater.from(context == null ? ComponentManager2.getInstance().getContext() : context).inflate(R.layout.holiday_fill_order_info, null);
        productNameView = (TextView) view.findViewById(R.id.product_info);
        travelTimeView = (TextView) view.findViewById(R.id.product_travel_time);
        personCountView = (TextView) view.findViewById(R.id.product_person_count);
        dateSelector = (RelativeLayout) view.findViewById(R.id.date_selector);
        // The four view fields are already bound to the inflated view at this point, but without
        // product info callers get null and must handle it.
        if (productInfo == null) {
            return null;
        }
        productNameView.setText(productInfo.productName);
        travelTimeView.setText(productInfo.visitDate + "" + HolidayOrderUtils.getWeekdayName(productInfo.visitDate));

        // The count is shown only for around-line orders whose category is the group-route key, or
        // for pre-orders; every other order hides the row.
        if ((fragment.isAroundLine() && productInfo.bizCategoryId == EnumCategoryCodeType.category_route_group.getKey()) || fragment.isPreOrder()) {
            // The text starts with the adult count and appends the child count only when it is
            // positive. Combined-hotel products replace it entirely with productNum.
            String ts = productInfo.adultNum + "";
            if (productInfo.childNum > 0) {
                ts += "" + productInfo.childNum;
            }
            if (productInfo.combHotelFlag) {
                ts = productInfo.productNum + "";
            }
            personCountView.setText(ts);
        } else {
            personCountView.setVisibility(View.GONE);
        }
        dateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The fragment owns the date picking; this view only forwards the tap, then
                // reports the click to the analytics helper.
                fragment.selectDate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    public void setProductInfo(ProductInfoModel productInfo) {
        this.productInfo = productInfo;
    }
}
