/*
 * Shows one purchasable hotel extra: a quantity stepper with a unit price and an optional
 * description dialog, whose chosen quantity goes into the order request. setData must run before
 * getRootView, because bindViews reads the data fields. getRootView inflates the view and keeps it
 * as rootView, which initViews and prepareRequest then reuse. Each stepper tap changes the value
 * and asks the host to refresh, and prepareRequest later reads whatever value the stepper holds.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.order.group.chooseres.base.BasePricePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.view.PlusAndMinusView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelExtraItem extends BasePricePresenter {
    private HotelExtraData data;
    private View rootView;

    public HotelExtraItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        rootView = inflateItemView();
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        final TextView tvExtra = (TextView) findChildView(rootView, R.id.tv_extra);
        TextView tvPrice = (TextView) findChildView(rootView, R.id.tv_price);
        final PlusAndMinusView2 extraNumView = (PlusAndMinusView2) findChildView(rootView, R.id.extra_num);
        // The description link only reacts to taps when there is text to show; otherwise it gets
        // no listener at all.
        if (!TextUtils.isEmpty(data.description)) {
            tvExtra.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    RouteDialogs.showDialog(context, "房差描述", data.description);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // price is divided by 100.0 before formatting, so a stored 12800 reaches formatAmount as
        // the string "128.0"; the label then gets the per-unit suffix.
        tvPrice.setText(buildPriceLabel(StringUtils.formatAmount(data.price / 100.0 + ""), "份"));
        extraNumView.setRange(data.minQuantity, data.maxQuantity);
        int defaultValue = extraNumView.getValue();
        // Keeps the stepper's current value if it lies inside the new range, otherwise resets it
        // to the minimum; e.g. with range 1 to 4 a current 0 becomes 1, while 3 stays 3.
        if (defaultValue < data.minQuantity || defaultValue > data.maxQuantity) {
            extraNumView.setValue(data.minQuantity);
        } else {
            extraNumView.setValue(defaultValue);
        }

        // When data.date passes HolidayUtils.isInboundLine, each tap moves the stepper by two
        // instead of one.
        if (HolidayUtils.isInboundLine(data.date)) {
            extraNumView.setStep(2);
        }
        extraNumView.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
            @Override
            public void onTextChange(String newText) {
            }
            @Override
            public void onPlus() {
                // The listener must change the value itself and then call host.refresh, so the
                // host can rebuild from the new quantity.
                extraNumView.increase();
                host.refresh();
            }

            @Override
            public void onMinus() {
                extraNumView.decrease();
                host.refresh();
            }

        });
    }

    @Override
    public void initViews() {
        // Depends on getRootView having set rootView first; binding again re-reads data and
        // registers the listeners again.
        bindViews(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_hotel_extra;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void prepareRequest(HttpRequestParams params, ParamOptions options) {
        // Read from the stepper at request time and sent as spreadQuantity, so it reflects the
        // last tap.
        PlusAndMinusView2 view = (PlusAndMinusView2) findChildView(rootView, R.id.extra_num);
        params.addIntParam("spreadQuantity", view.getValue());
    }

    public void setData(HotelExtraData data) {
        this.data = data;
    }

    public static class HotelExtraData {
        public String date;
        public int maxQuantity;
        public String description;
        public int minQuantity;
        public double price;
    }
}
