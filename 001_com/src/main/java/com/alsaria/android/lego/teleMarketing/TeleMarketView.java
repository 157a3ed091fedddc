/*
 * Renders one tappable row. Its text, color and size come from the component's subtitle fields,
 * and each tap opens a TelDialog listing the elements of the first component entry. createView
 * only inflates; bindItemView styles the text and sets the click listener.
 */
package com.alsaria.android.lego.teleMarketing;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeleMarketView extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.lego_tele_market, parent, false);

        return view;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        TextView tv_Title = (TextView) view.findViewById(R.id.tv_call_phone);
        tv_Title.setText(componentData.cViceTitle);

        // The color is applied only when given and must be a string Color.parseColor accepts, such
        // as #3e8af4, or the bind throws.
        if (componentData.cViceTitleColor != null
                && !componentData.cViceTitleColor.equals("")) {
            tv_Title.setTextColor(Color.parseColor(componentData.cViceTitleColor));
        }

        // The font size is read as whole dip units, so "16" works, while "16.5" or any non-numeric
        // text makes Integer.parseInt throw.
        if (componentData.cViceTitleFontsize != null
                && !componentData.cViceTitleFontsize.equals("")) {
            tv_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cViceTitleFontsize));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A new dialog is built on every tap from cList.get(0).eList, so cList needs at
                // least one entry. A null element list still shows the dialog, with only its
                // cancel row.
                TelDialog dialog = new TelDialog(context, componentData.cList.get(0).eList);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
