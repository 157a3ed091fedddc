/*
 * Shows the details of one vehicle entry of a travel route in a relative layout inflated from a
 * single item layout. Every constructor ends in the three-argument one, which inflates the layout
 * and looks up its five text views once. The caller then passes an entry to bindVehicle. Binding
 * picks one of two modes: a single template text, or up to four labelled rows, each hidden when
 * its source field is empty. In the row mode the travel-time row fills a missing hour or minute
 * with "00".
 */
package com.alsaria.android.main.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;

public class VehicleView extends RelativeLayout {
    /**
     * Holds the last entry bound. It is stored only after the null check, so a null argument
     * leaves the previous entry and the texts on screen as they were.
     */
    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo vehicle;

    /**
     * Looked up once in initView. bindVehicle assumes each id exists in the inflated layout.
     */
    private TextView vehicleTypeView, vehicleTimeView, pickUpDateView, vehicleDescView, templateView;

    public VehicleView(Context context) {
        this(context, null);

    }

    public VehicleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VehicleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inflate attaches the layout to this view as its parent, so the child ids resolve through
        // this view's findViewById.
        initView(context);


    }

    private void initView(Context context) {
        inflate(context, R.layout.item_travel_daily_vehicle, this);
        vehicleTypeView = (TextView) findViewById(R.id.tv_travel_vehicle_type);
        vehicleTimeView = (TextView) findViewById(R.id.tv_travel_vehicle_time);
        pickUpDateView = (TextView) findViewById(R.id.tv_travel_vehicle_pickup_date);
        vehicleDescView = (TextView) findViewById(R.id.tv_travel_vehicle_desc);
        templateView = (TextView) findViewById(R.id.tv_travel_vehicle_template);

    }

    /**
     * Every visibility is set on each call, so rebinding a reused view leaves no rows visible from
     * an earlier entry.
     */
    public void bindVehicle(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo vehicle) {
        if (vehicle == null) {
            return;
        }
        this.vehicle = vehicle;
        // TextUtils.equals accepts null, so a null flag, or any value other than exactly "Y",
        // takes the row mode.
        if (TextUtils.equals(this.vehicle.useTemplateFlag, "Y")) {
            vehicleTypeView.setVisibility(View.GONE);
            vehicleTimeView.setVisibility(View.GONE);
            pickUpDateView.setVisibility(View.GONE);
            vehicleDescView.setVisibility(View.GONE);
            templateView.setVisibility(View.VISIBLE);
            templateView.setText(this.vehicle.templateText);
        } else {

            // A row whose field is null or empty is hidden. Its text is still assigned below but
            // is not displayed.
            vehicleTypeView.setVisibility(TextUtils.isEmpty(this.vehicle.vehicleName) ? View.GONE : View.VISIBLE);
            vehicleTimeView.setVisibility(TextUtils.isEmpty(this.vehicle.vehicleTime) ? View.GONE : View.VISIBLE);
            pickUpDateView.setVisibility(TextUtils.isEmpty(this.vehicle.pickUpDesc) ? View.GONE : View.VISIBLE);
            vehicleDescView.setVisibility(TextUtils.isEmpty(this.vehicle.vehicleDesc) ? View.GONE : View.VISIBLE);
            templateView.setVisibility(View.GONE);
            vehicleTypeView.setText("交通方式：" + this.vehicle.vehicleName);

            // Split drops trailing empty parts, so ":30" gives two parts and becomes "00:30",
            // while "2:" gives one part and becomes "2:00". Any other time is shown as it is.
            vehicleTimeView.setText("行驶时间：" + this.vehicle.vehicleTime);
            // Times without a colon, such as "2", keep the text set just above unchanged.
            if (!TextUtils.isEmpty(this.vehicle.vehicleTime) && this.vehicle.vehicleTime.contains(":")) {
                String[] timeStr = this.vehicle.vehicleTime.split(":");
                if (timeStr.length == 2) {
                    if (TextUtils.isEmpty(timeStr[0])) {
                        vehicleTimeView.setText("行驶时间：00" + this.vehicle.vehicleTime);
                    } else {
                        vehicleTimeView.setText("行驶时间：" + this.vehicle.vehicleTime);
                    }
                } else if (timeStr.length == 1) {
                    int position = this.vehicle.vehicleTime.indexOf(":");
                    if (position == 0) {
                        vehicleTimeView.setText("行驶时间：00" + this.vehicle.vehicleTime);
                    } else {
                        vehicleTimeView.setText("行驶时间：" + this.vehicle.vehicleTime + "00");
                    }
                }
            }

            // These two rows are not reformatted: each shows a fixed prefix followed by the raw
            // field text.
            pickUpDateView.setText("接机或接车服务：" + this.vehicle.pickUpDesc);
            vehicleDescView.setText("交通说明：" + this.vehicle.vehicleDesc);
        }
    }


}
