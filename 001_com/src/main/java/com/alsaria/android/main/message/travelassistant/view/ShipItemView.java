/*
 * Shows one titled block of a cruise itinerary day. The constructor inflates a two-line row, and
 * setData copies the record's title and content into it.
 */
package com.alsaria.android.main.message.travelassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.ShipOneLineDetailResponse;

/**
 * 行程-标题与内容
 */

public class ShipItemView extends RelativeLayout {

    private TextView titleText;
    private TextView contentText;

    /**
     * Record from the last non-null setData call.
     */
    private ShipOneLineDetailResponse.DataBean.LineRouteDetailVo.ClientLineRouteDescVo descVo;

    public ShipItemView(Context context) {
        this(context, null);
    }

    public ShipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_ship_travel_daily, this);

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);

    }

    /**
     * A null record returns without touching the views. Otherwise title and content are written as
     * given, with no check for empty values and no visibility change.
     */
    public void setData(ShipOneLineDetailResponse.DataBean.LineRouteDetailVo.ClientLineRouteDescVo descVo) {
        if (descVo == null) {
            return;
        }

        this.descVo = descVo;

        titleText.setText(this.descVo.title);
        contentText.setText(this.descVo.content);
    }

}
