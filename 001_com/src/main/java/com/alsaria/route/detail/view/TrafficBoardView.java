/*
 * Builds a board of bus pickup stops with an outbound section and a return section. Each section
 * is shown and filled only when its flag is set on the traffic data. Each stop becomes a row with
 * place, departure time and memo, and every row is followed by a thin divider.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteProductVo;

import java.util.List;

public class TrafficBoardView {
    private Context context;
    private TextView frontName;
    private LinearLayout frontStops;
    private TextView backName;
    private LinearLayout backStops;

    public View createView(Context context, final ClientRouteProductVo.ClientProdTrafficVo mTrafficVo) {
        // Kept so that addStops can inflate rows and read colours.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_route_board_view,
                null);
        frontName = (TextView) view.findViewById(R.id.front_name);
        backName = (TextView) view.findViewById(R.id.back_name);
        frontStops = (LinearLayout) view.findViewById(R.id.front_content);
        backStops = (LinearLayout) view.findViewById(R.id.back_content);

        // A hidden section is never filled, so its container keeps whatever the layout provides.
        if (mTrafficVo.showFrontBus) {
            frontStops.setVisibility(View.VISIBLE);
            frontName.setVisibility(View.VISIBLE);
            addStops(frontStops, mTrafficVo.getFrontBusStops());
        } else {
            frontStops.setVisibility(View.GONE);
            frontName.setVisibility(View.GONE);
        }
        if (mTrafficVo.showBackBus) {
            backStops.setVisibility(View.VISIBLE);
            backName.setVisibility(View.VISIBLE);
            addStops(backStops, mTrafficVo.getBackBusStops());
        } else {
            backStops.setVisibility(View.GONE);
            backName.setVisibility(View.GONE);
        }
        return view;
    }

    private void addStops(LinearLayout layoutContainer, List<ClientRouteProductVo.ClientProdTrafficBusVo> busStops) {
        // The container is cleared first, so filling it again does not duplicate rows. A null or
        // empty stop list leaves it empty.
        layoutContainer.removeAllViews();
        if (busStops != null && busStops.size() > 0) {
            for (ClientRouteProductVo.ClientProdTrafficBusVo mBus : busStops) {
                View view = LayoutInflater.from(context).inflate(R.layout.holiday_route_board_item,
                        null);
                TextView placeTV = (TextView) view.findViewById(R.id.board_place);
                TextView timeTV = (TextView) view.findViewById(R.id.board_time);
                TextView contentTV = (TextView) view.findViewById(R.id.board_content);

                placeTV.setText("上车点：" + mBus.getAdress());
                timeTV.setText("发车时间：" + mBus.getStartTime());
                contentTV.setText("备注：" + mBus.getMemo());
                layoutContainer.addView(view);

                // Every stop, including the last, is followed by a 1px full-width line in the
                // layout's grey colour.
                ImageView viewLine = new ImageView(context);
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_cacaca));
                layoutContainer.addView(viewLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

}
