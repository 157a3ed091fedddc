/*
 * Builds a summary card for a holiday order from a ProductInfoModel given through setProductInfo,
 * and returns no view until that model is set. Supplier-packaged products show the product name in
 * gray text with no divider. Other products hide the name and show the divider with darker text.
 * The card also shows the visit date and a person count of adults, plus children when childNum is
 * at least zero.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

public class ProductInfoView {

    private Context context;
    private HolidayFillOrderFragment orderFragment;
    private ProductInfoModel productInfo;

    public ProductInfoView(HolidayFillOrderFragment orderFragment) {
        this.orderFragment = orderFragment;
        this.context = orderFragment.getActivity();
    }

    /**
     * Returns null when no model has been set, so callers must check before adding the view.
     */
    public View createView() {
        if (this.productInfo == null) {
            return null;
        }
        // If the fragment had no activity at construction time, a context from ComponentManager2
        // is used to inflate instead.
        Context viewContext = this.context == null ? ComponentManager2.getInstance().getContext() : this.context;
        View view = LayoutInflater.from(viewContext).inflate(R.layout.holiday_fill_order_abroad_product_info, null);
        TextView productInfo = view.findViewById(R.id.product_info);
        TextView travelTime = view.findViewById(R.id.product_travel_time);
        TextView personCount = view.findViewById(R.id.product_person_count);
        View divideLine = view.findViewById(R.id.divide_line);
        if (this.productInfo.supplierPackage) {
            //供应商打包产品显示产品名称
            productInfo.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.GONE);
            personCount.setTextColor(viewContext.getResources().getColor(R.color.color_666666));
            travelTime.setTextColor(viewContext.getResources().getColor(R.color.color_666666));
        } else {
            //非供应商打包产品隐藏产品名称
            productInfo.setVisibility(View.GONE);
            divideLine.setVisibility(View.VISIBLE);
            personCount.setTextColor(viewContext.getResources().getColor(R.color.color_333333));
            travelTime.setTextColor(viewContext.getResources().getColor(R.color.color_333333));
        }
        // Only supplier-packaged products get the name set, which matches the visibility chosen
        // above.
        if (this.productInfo.supplierPackage) {
            productInfo.setText(this.productInfo.productName);
        }
        travelTime.setText(this.productInfo.visitDate);
        StringBuilder sb = new StringBuilder();
        sb.append(this.productInfo.adultNum);
        sb.append("");
        // A childNum of -1 or lower leaves out the child part. Zero is still shown, so 2 adults
        // and 0 children read "2 + 0".
        if (this.productInfo.childNum > -1) {
            sb.append(" + ");
            sb.append(this.productInfo.childNum);
            sb.append("");
        }
        personCount.setText(sb);
        return view;
    }

    public void setProductInfo(ProductInfoModel productInfo) {
        this.productInfo = productInfo;
    }
}
