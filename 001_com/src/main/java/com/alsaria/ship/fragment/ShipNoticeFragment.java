/*
 * Reads the serialized ship detail from the fragment arguments in onCreate. onCreateView then
 * builds a vertical LinearLayout with one inflated notice row per entry of listNotice, setting the
 * name as plain text and the value parsed as HTML. The framework runs onCreate before
 * onCreateView, so the field is already set when the rows are built.
 */
package com.alsaria.ship.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;

/**
 * The cruise's travel notices (the "shipDetail" argument's listNotice): one row each, its name
 * and its value as HTML.
 */
public class ShipNoticeFragment extends LvmmBaseFragment {

    private RopShipProductResponse.ShipDetail shipDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments hold no "shipDetail", the field stays null and onCreateView returns
            // an empty layout.
            shipDetail = (RopShipProductResponse.ShipDetail) getArguments().getSerializable("shipDetail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (shipDetail == null || shipDetail.listNotice == null) {
            return layout;
        }
        for (RopShipProductResponse.Notice notice : shipDetail.listNotice) {
            // attachToRoot is false, so the row is not added here; it takes its layout params from
            // the parent and is added exactly once by addView below.
            View row = inflater.inflate(R.layout.view_shipinfo_notice, layout, false);
            ((TextView) row.findViewById(R.id.tv_ship_detail_notice_name)).setText(notice.name);
            ((TextView) row.findViewById(R.id.tv_ship_detail_notice_value)).setText(
                    Html.fromHtml(notice.value == null ? "" : notice.value));
            layout.addView(row);
        }
        return layout;
    }
}
