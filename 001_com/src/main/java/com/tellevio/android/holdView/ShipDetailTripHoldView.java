/*
 * Shows one route description of a ship line as a title and content row: createView inflates and
 * tags the row, then bindData sets both texts.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ship.model.RopShipProductResponse;

public class ShipDetailTripHoldView {

    private Context context;
    private TextView titleView;
    private TextView contentView;

    public ShipDetailTripHoldView(int position) {
    }

    public View createView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(2130903719, null);
        titleView = (TextView) rootView.findViewById(R.id.ship_line_title);
        contentView = (TextView) rootView.findViewById(R.id.ship_line_content);
        rootView.setTag(this);
        return rootView;
    }

    public void bindData(Context context, RopShipProductResponse.LineRouteDescs lineRouteDescs, int position) {

        titleView.setText(lineRouteDescs.title);
        // content must be non-null, and its text is trimmed of leading and trailing whitespace
        // before display.
        contentView.setText(lineRouteDescs.content.toString().trim());

    }
}
