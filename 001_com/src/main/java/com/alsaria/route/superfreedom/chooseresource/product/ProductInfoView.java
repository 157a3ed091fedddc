/*
 * Renders a summary card for the chosen route: origin and destination with a day and night count,
 * the travel dates with weekdays, the adult and child counts, and a link to change the trip.
 * setProductInfo must be called before createView, because createView inflates the card and
 * immediately fills it from productInfo.
 */
package com.alsaria.route.superfreedom.chooseresource.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 路线信息视图
 */

public class ProductInfoView {
    /**
     * Used both to inflate the card and, on the change-journey click, to be finished.
     */
    private Activity activity;
    private ViewGroup parentView;
    private View productView;
    private ProductInfo productInfo;

    public ProductInfoView(Activity activity, ViewGroup parentView) {
        this.activity = activity;
        this.parentView = parentView;
    }

    public View createView() {
        productView = LayoutInflater.from(activity).inflate(R.layout.super_free_product_info_item, parentView, false);
        bindViews();
        return productView;
    }


    // 初始化视图数据
    public void bindViews() {

        TextView siteView = (TextView) productView.findViewById(R.id.tv_site);
        TextView timeView = (TextView) productView.findViewById(R.id.tv_time);
        TextView changeView = (TextView) productView.findViewById(R.id.tv_change_journey);
        // The night count is the day difference and the day count is one more, so dates three days
        // apart show 4天3晚. Both dates are parsed with the yyyy-MM-dd pattern given here.
        long days = DateUtils.daysBetween(productInfo.startDate, productInfo.endDate, "yyyy-MM-dd");
        siteView.setText(String.format("%s-%s(%s天%s晚)",
                productInfo.originName, productInfo.destName, String.valueOf(days + 1), String.valueOf(days)));
        String timeStr = String.format("%s - %s %s成人",
                formatDate(productInfo.startDate), formatDate(productInfo.endDate), productInfo.adultCount);
        // The child part is appended only when HolidayUtils.parseIntOrZero returns a positive
        // value, so a zero child count leaves only the adult text.
        if (HolidayUtils.parseIntOrZero(productInfo.childCount) > 0) {
            timeStr += productInfo.childCount + "儿童";
        }

        timeView.setText(timeStr);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Changing the journey goes back by finishing this activity. The click is logged
                // after finish is called.
                activity.finish(); // 返回上一个activity
                StatisticFacade.logEventWithTag(null, "click", "3tqxxtng", "changeTrip");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds month, day and weekday text from a yyyy-MM-dd style string, dropping one leading zero
     * from each part: month "03" becomes "3", while day "10" is unchanged.
     */
    private String formatDate(String time) {
        // Null or a string shorter than 10 characters yields "". Otherwise characters 5–6 must be
        // the month and 8–9 the day.
        if (time == null || time.length() < 10) {
            return "";
        }
        String month = time.substring(5, 7);
        month = month.startsWith("0") ? month.replaceFirst("0", "") : month;
        String day = time.substring(8, 10);
        day = day.startsWith("0") ? day.replaceFirst("0", "") : day;
        return month + "月" + day + "日周" + HolidayOrderUtils.getWeekdayName(time);
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Display values for the card: the dates are read as yyyy-MM-dd text, and both counts are kept
     * as strings.
     */
    public static class ProductInfo {
        public String originName;
        public String destName;
        public String startDate;
        public String endDate;
        public String adultCount;
        public String childCount;
    }
}
