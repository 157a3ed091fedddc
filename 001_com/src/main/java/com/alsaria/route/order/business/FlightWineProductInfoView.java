/*
 * Builds a compact product summary with one line for the visit date, weekday and formatted
 * day/night text, and another for the adult and child counts. setProductInfo must be called before
 * createView; without a product it still inflates the layout but returns null.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

public class FlightWineProductInfoView {
    private HolidayFillOrderFragment fragment;
    private Context context;
    private ProductInfoModel productInfo;
    private TextView dateView;
    private TextView peopleInfoView;

    public FlightWineProductInfoView(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        context = this.fragment.getActivity();
    }

    public View createView() {

        View view = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_product_info_flight_wine, null);

        dateView = (TextView) view.findViewById(R.id.tvChooseDate);
        peopleInfoView = (TextView) view.findViewById(R.id.tvPeopleInfo);

        if (productInfo == null) {
            return null;
        }

        // Joins visitDate, a space, 周 and its weekday name, a space, then the formatted day/night
        // value into one string.
        dateView.setText(productInfo.visitDate + " " + "周" + HolidayOrderUtils.getWeekdayName(productInfo.visitDate) + " " +
                StringUtils.formatDayNight(productInfo.dayNight));

        // Adults come first, and children are appended only when childNum is above zero; for
        // example, 2 and 1 give 2成人,1儿童.
        String count = productInfo.adultNum + "成人";
        if (productInfo.childNum > 0) {
            count += "," + productInfo.childNum + "儿童";
        }
        peopleInfoView.setText(count);

        return view;
    }

    public void setProductInfo(ProductInfoModel productInfo) {
        this.productInfo = productInfo;
    }
}
