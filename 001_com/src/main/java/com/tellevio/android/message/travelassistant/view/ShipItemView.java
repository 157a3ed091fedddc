/*
 * Shows one titled block of a ship itinerary's daily description. The constructors chain into the
 * three-argument one, which inflates the layout into this view and caches a title and a content
 * view, and bindData copies one record's title and content into them.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.ShipOneLineDetailResponse;

public class ShipItemView extends RelativeLayout {

    private TextView titleView;

    private TextView contentView;

    private ShipOneLineDetailResponse.DataBean.LineRouteDetailVo.ClientLineRouteDescVo descVo;

    public ShipItemView(Context context) {
        this(context, null);
    }

    public ShipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        inflate(context, R.layout.item_ship_travel_daily, this);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

    }

    public void bindData(ShipOneLineDetailResponse.DataBean.LineRouteDetailVo
            .ClientLineRouteDescVo descVo) {

        // A null record returns early and keeps the texts from an earlier bind.
        if (descVo == null)
            return;

        this.descVo = descVo;

        titleView.setText(this.descVo.title);
        contentView.setText(this.descVo.content);

    }
}
