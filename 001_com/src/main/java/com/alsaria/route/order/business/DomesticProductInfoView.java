/*
 * Builds the order-page product summary from a ProductInfoModel: the visit date with its weekday,
 * the product name, formatted day/night text and the adult and child counts. setProductInfo has to
 * run before createView, which returns null and inflates nothing while no product is set. After
 * the first layout, a one-shot listener checks whether the name wraps. If it does, the listener
 * clips the name to one line and shows an arrow, and taps on the name row then switch between one
 * line and unlimited lines, with the arrow's tag holding the expanded flag.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DomesticProductInfoView {
    private HolidayFillOrderFragment fragment;
    private Context context;
    private ProductInfoModel productInfo;
    private LinearLayout productNameLayout;
    private TextView dateView;
    private TextView productNameView;
    private TextView dayNightView;
    private TextView countView;
    private ImageView arrowView;

    public DomesticProductInfoView(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        // The context is read once here and reused by every later createView call.
        context = this.fragment.getActivity();
    }

    public View createView() {
        if (this.productInfo == null) {
            return null;
        }

        // Inflated with no parent, so the caller has to add the returned view to its container.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_product_info, null);
        productNameLayout = (LinearLayout) view.findViewById(R.id.llProductName);
        dateView = (TextView) view.findViewById(R.id.tvDate);
        productNameView = (TextView) view.findViewById(R.id.tvProductName);
        dayNightView = (TextView) view.findViewById(R.id.tvDayNight);
        countView = (TextView) view.findViewById(R.id.tvCount);
        arrowView = (ImageView) view.findViewById(R.id.ivArrow);

        // The date text is the raw visitDate, a space, then 周 and the weekday name derived from
        // that same date string.
        dateView.setText(productInfo.visitDate + " " + "周" + HolidayOrderUtils.getWeekdayName(productInfo.visitDate));
        productNameView.setText(productInfo.productName);
        dayNightView.setText(StringUtils.formatDayNight(productInfo.dayNight));
        // With adultNum 2 and childNum 1 this yields 2成人,1儿童; with childNum 0 the child part is
        // left out.
        String count = productInfo.adultNum + "成人";
        if (productInfo.childNum > 0) {
            count += "," + productInfo.childNum + "儿童";
        }
        countView.setText(count);

        // Collapse a multi-line product name to one line and show the expand arrow
        productNameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The line count is only known once the text has been laid out, which is why the
                // check runs in a layout callback.
                int lineCount = productNameView.getLineCount();
                if (lineCount > 1) {
                    productNameView.setMaxLines(1);
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    productNameView.setMaxLines(lineCount);
                    arrowView.setVisibility(View.GONE);
                }

                // Removing the listener after its first run keeps later layouts, such as the one
                // after expanding, from collapsing the name again.
                productNameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A tag of false marks the collapsed state. The click handler casts it to boolean, so it
        // must be set before any click.
        arrowView.setTag(false);
        productNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A hidden arrow means the name fits on one line, so the tap is only recorded for
                // analytics.
                if (arrowView.getVisibility() != View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if ((boolean) arrowView.getTag()) {
                    productNameView.setMaxLines(1);
                    arrowView.setTag(false);
                    arrowView.setImageResource(R.drawable.comm_bottom_down_arrow);
                } else {
                    productNameView.setMaxLines(Integer.MAX_VALUE);
                    arrowView.setTag(true);
                    arrowView.setImageResource(R.drawable.comm_top_arrow);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    public void setProductInfo(ProductInfoModel productInfo) {
        this.productInfo = productInfo;
    }
}
