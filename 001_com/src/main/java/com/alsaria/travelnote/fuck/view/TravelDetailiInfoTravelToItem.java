/*
 * Builds one destination section whose title, "more" link and grid depend on the type string
 * "city", "view" or "play". Each type maps to a list in TravelData. The more link opens
 * DestinationMorePoisActivity with the data id and a matching destination type. Tapping a grid
 * cell opens TravelDetailInfoActivity for the entry at that position in travelData.city, view or
 * play. The grid adapter gets the same type, and clicks index that type's list by item position,
 * so cell positions must match the list.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.DestinationMorePoisActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.adapter.TravelCategoryAdapter;
import com.alsaria.travelnote.fuck.bean.TravelData;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TravelDetailiInfoTravelToItem extends LinearLayout {
    /**
     * Used by the click listeners, which start activities from it at tap time.
     */
    private Context context;

    /**
     * Keeps only the context and inflates nothing, so a view built this way has no children.
     */
    public TravelDetailiInfoTravelToItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflates and adds its layout in the constructor. For an unrecognised type, the title and
     * more texts keep their layout defaults and get no listener, but the grid is still set up.
     */
    public TravelDetailiInfoTravelToItem(final Context context, final TravelData travelData, final String type, int position) {
        super(context);

        this.context = context;
        View view = View.inflate(context, R.layout.microtravel_detaili_info_travelto_item, null);
        //判断加载行程类型
        if ("city".equals(type)) {
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView more = (TextView) view.findViewById(R.id.more);
            title.setText("");
            more.setText("");
            more.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    Intent intent = new Intent(TravelDetailiInfoTravelToItem.this.context, DestinationMorePoisActivity.class);
                    // travelData.id is read when the link is tapped, not when the listener is
                    // created.
                    b.putString(TravelConstant.destIdKey, travelData.id);
                    // Each branch sends its own destination type: CITY here, VIEWSPOT for "view"
                    // and SCENIC_ENTERTAINMENT for "play".
                    b.putString(TravelConstant.destTypeKey, "CITY");
                    intent.putExtra("bundle", b);
                    TravelDetailiInfoTravelToItem.this.context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ("view".equals(type)) {
            TextView title_view = (TextView) view.findViewById(R.id.title);
            TextView more_view = (TextView) view.findViewById(R.id.more);
            // Positions 0 and 1 take the first title branch, and every other position takes the
            // second.
            if ((position == 1) || (position == 0)) {
                title_view.setText("");
            } else {
                title_view.setText("");
            }
            more_view.setText("");
            more_view.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    Intent intent = new Intent(TravelDetailiInfoTravelToItem.this.context, DestinationMorePoisActivity.class);
                    b.putString(TravelConstant.destIdKey, travelData.id);
                    b.putString(TravelConstant.destTypeKey, "VIEWSPOT");
                    intent.putExtra("bundle", b);
                    TravelDetailiInfoTravelToItem.this.context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if ("play".equals(type)) {
            TextView title_view = (TextView) view.findViewById(R.id.title);
            TextView more_view = (TextView) view.findViewById(R.id.more);
            if ((position == 1) || (position == 0)) {
                title_view.setText("");
            } else {
                title_view.setText("");
            }
            more_view.setText("");
            more_view.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    Intent intent = new Intent(TravelDetailiInfoTravelToItem.this.context, DestinationMorePoisActivity.class);
                    b.putString(TravelConstant.destIdKey, travelData.id);
                    b.putString(TravelConstant.destTypeKey, "SCENIC_ENTERTAINMENT");
                    intent.putExtra("bundle", b);
                    TravelDetailiInfoTravelToItem.this.context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        WrapHeightGridView gridView = (WrapHeightGridView) view.findViewById(R.id.gv);
        // The adapter receives the whole TravelData plus the type, which it uses to choose the
        // list shown as cells.
        TravelCategoryAdapter adapter = new TravelCategoryAdapter(context, travelData, type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long itemId) {
                // itemPosition indexes travelData.city, view or play directly. A position past
                // that list's size throws IndexOutOfBoundsException. An unrecognised type opens
                // nothing, but the tap is still tracked below.
                if ("city".equals(type)) {
                    Intent intent = new Intent(TravelDetailiInfoTravelToItem.this.context, TravelDetailInfoActivity.class);
                    intent.putExtra(TravelConstant.destIdKey, travelData.city.get(itemPosition).id);
                    intent.putExtra(TravelConstant.nameKey, travelData.city.get(itemPosition).name);
                    TravelDetailiInfoTravelToItem.this.context.startActivity(intent);
                } else if ("view".equals(type)) {
                    Intent intent = new Intent(TravelDetailiInfoTravelToItem.this.context, TravelDetailInfoActivity.class);
                    intent.putExtra(TravelConstant.destIdKey, travelData.view.get(itemPosition).id);
                    intent.putExtra(TravelConstant.nameKey, travelData.view.get(itemPosition).name);
                    TravelDetailiInfoTravelToItem.this.context.startActivity(intent);
                } else if ("play".equals(type)) {
                    Intent intent = new Intent(TravelDetailiInfoTravelToItem.this.context, TravelDetailInfoActivity.class);
                    intent.putExtra(TravelConstant.destIdKey, travelData.play.get(itemPosition).id);
                    intent.putExtra(TravelConstant.nameKey, travelData.play.get(itemPosition).name);
                    TravelDetailiInfoTravelToItem.this.context.startActivity(intent);
                }
                // Reports the grid click to Sensors Data along with the clicked view and its
                // position.
                SensorsDataAutoTrackHelper.trackListView(parent, itemView, itemPosition);
            }
        });
        addView(view);
    }


}
