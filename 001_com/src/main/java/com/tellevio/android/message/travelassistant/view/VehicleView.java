/*
 * Shows one transport leg of a daily itinerary. The constructors chain into the three-argument
 * one, which inflates the layout into this view and caches five text views; bindData fills them
 * from one vehicle record. With the template flag "Y", all four detail rows, the travel time among
 * them, are hidden and only the template text shows. Otherwise each row shows only when its field
 * is non-empty, and the travel time is padded. Unlike the scenic and shopping rows, bindData takes
 * no separate time string.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse;

public class VehicleView extends RelativeLayout {

    private TextView typeView;

    private TextView timeView;

    private TextView pickUpView;

    private TextView descView;

    private TextView templateView;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo
            vehicleVo;

    /**
     * Delegates down the chain so initViews runs once per construction.
     */
    public VehicleView(Context context) {
        this(context, null);
    }

    public VehicleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VehicleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // Attaches the layout to this view itself, so the lookups below must follow it.
        inflate(context, R.layout.item_travel_daily_vehicle, this);

        typeView = (TextView) findViewById(R.id.tv_travel_vehicle_type);
        timeView = (TextView) findViewById(R.id.tv_travel_vehicle_time);
        pickUpView = (TextView) findViewById(R.id.tv_travel_vehicle_pickup_date);
        descView = (TextView) findViewById(R.id.tv_travel_vehicle_desc);
        templateView = (TextView) findViewById(R.id.tv_travel_vehicle_template);

    }

    public void bindData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo
            .ClientProdDetailGroupVo.ClientLineGroupDetailVehicleVo vehicleVo) {

        // A null record returns at once and keeps the previous content.
        if (vehicleVo == null)
            return;

        this.vehicleVo = vehicleVo;

        // Both branches set the visibility of all five rows, so a reused view carries nothing over
        // from its previous record.
        if (TextUtils.equals(this.vehicleVo.useTemplateFlag, "Y")) {
            typeView.setVisibility(GONE);
            timeView.setVisibility(GONE);
            pickUpView.setVisibility(GONE);
            descView.setVisibility(GONE);
            templateView.setVisibility(VISIBLE);
            templateView.setText(this.vehicleVo.templateText);
        } else {
            typeView.setVisibility(TextUtils.isEmpty(this.vehicleVo.vehicleName) ? GONE : VISIBLE);
            timeView.setVisibility(TextUtils.isEmpty(this.vehicleVo.vehicleTime) ? GONE : VISIBLE);
            pickUpView.setVisibility(TextUtils.isEmpty(this.vehicleVo.pickUpDesc) ? GONE : VISIBLE);
            descView.setVisibility(TextUtils.isEmpty(this.vehicleVo.vehicleDesc) ? GONE : VISIBLE);
            templateView.setVisibility(GONE);
            typeView.setText("交通方式：" + this.vehicleVo.vehicleName);

            // Same padding as the other rows. ":45" becomes "00:45" and "1:" becomes "1:00". Any
            // other time is shown as it is.
            timeView.setText("行驶时间：" + this.vehicleVo.vehicleTime);
            // The plain label written above is the fallback; only colon values splitting into one
            // or two parts overwrite it.
            if (!TextUtils.isEmpty(this.vehicleVo.vehicleTime) && this.vehicleVo.vehicleTime
                    .contains(":")) {
                String[] times = this.vehicleVo.vehicleTime.split(":");
                if (times.length == 2) {
                    if (TextUtils.isEmpty(times[0])) {
                        timeView.setText("行驶时间：00" + this.vehicleVo.vehicleTime);
                    } else {
                        timeView.setText("行驶时间：" + this.vehicleVo.vehicleTime);
                    }
                } else if (times.length == 1) {
                    if (this.vehicleVo.vehicleTime.indexOf(":") == 0) {
                        timeView.setText("行驶时间：00" + this.vehicleVo.vehicleTime);
                    } else {
                        timeView.setText("行驶时间：" + this.vehicleVo.vehicleTime + "00");
                    }
                }
            }

            // As with the rows above, these labels are written even for empty fields whose rows
            // are already hidden.
            pickUpView.setText("接机或接车服务：" + this.vehicleVo.pickUpDesc);
            descView.setText("交通说明：" + this.vehicleVo.vehicleDesc);
        }

    }
}
