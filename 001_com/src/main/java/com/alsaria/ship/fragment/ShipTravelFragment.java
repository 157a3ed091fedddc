/*
 * Builds the itinerary tab of a ship product detail screen from a serialized ShipDetail. onCreate
 * reads that ShipDetail from the arguments, and onCreateView then inflates the layout, builds one
 * day row per itinerary entry and binds the ship section. Day rows are built only when
 * lineRouteList holds exactly one route. Each row comes from addTripItem and is appended to
 * mTripContainer; rows past the seventh start hidden, and onClick toggles them using isOpen.
 * shipDetail must be non-null by the time onCreateView runs, since both binding methods
 * dereference it without a check.
 */
package com.alsaria.ship.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.LineRouteAdapter;
import com.alsaria.ship.adapter.TripRouteAdapter;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.base.view.MyListView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShipTravelFragment extends LvmmBaseFragment implements View.OnClickListener{

    /**
     * Shown only when the single route has no days and lineShipDetails is empty, or when there are
     * several routes and lineShipDetails is empty.
     */
    private View mNoDataView;
    /**
     * True while the day rows past index 6 are expanded; reset to false in every onCreateView
     * before rows are built.
     */
    private boolean isOpen;
    private View mIntroduceLayout;
    private TextView mMoreTripTV;
    private LinearLayout mTripContainer;
    private RopShipProductResponse.ShipDetail shipDetail;

    //船线路
    private LinearLayout routeLayout;
    private ImageView shipPic;
    private WrapHeightListView listView;
    /**
     * Each addTripItem call with descriptions overwrites this field, so it ends up holding the
     * adapter of the last such day only.
     */
    private LineRouteAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // The key must match the bundle built by the caller; with no arguments shipDetail
            // stays null.
            shipDetail = (RopShipProductResponse.ShipDetail) getArguments().getSerializable("shipDetail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ship_detail_trip, container, false);

        this.mNoDataView = view.findViewById(R.id.rim_travel_no_data);
        this.mIntroduceLayout = view.findViewById(R.id.introduce_trip_layout);
        this.mMoreTripTV = (TextView) view.findViewById(R.id.more_trip_tv);
        this.mTripContainer = (LinearLayout)view.findViewById(R.id.trip_container);
        routeLayout = (LinearLayout) view.findViewById(R.id.ship_trip_route_layout);
        shipPic = (ImageView) view.findViewById(R.id.ship_trip_pic);
        listView = (WrapHeightListView) view.findViewById(R.id.ship_trip_detail_lv);
        mMoreTripTV.setOnClickListener(this);
        isOpen = false;
        updateTripVisibility();
        bindShipDetail();
        return view;
    }

    private void updateTripVisibility() {
        // Returns without touching mNoDataView, so the no-data view keeps whatever visibility the
        // layout gives it.
        if(shipDetail.lineRouteList ==null){
            return;
        }
        // Day rows are listed only for exactly one route; with zero or several routes, only
        // lineShipDetails decides the no-data view.
        if (shipDetail.lineRouteList.size()==1) {
            int size = shipDetail.lineRouteList.get(0).lineRouteDetails != null
                    ? shipDetail.lineRouteList.get(0).lineRouteDetails.size() : 0;
            if (shipDetail.lineRouteList.get(0).lineRouteDetails != null && size > 0) {
                this.mNoDataView.setVisibility(View.GONE);
                //行程列表
                for (int i = 0; i < size; i++) {
                    // Passes the list position and total so addTripItem can hide the last divider
                    // and hide rows past the seventh.
                    addTripItem(shipDetail.lineRouteList.get(0).lineRouteDetails.get(i), i, size);
                }
                // More than 7 days means rows at index 7 and up were added hidden, so the toggle
                // is shown; for example 9 days leave rows 7 and 8 hidden.
                if(shipDetail.lineRouteList.get(0).lineRouteDetails.size()>7){
                    mMoreTripTV.setVisibility(View.VISIBLE);
                }
                this.mTripContainer.setVisibility(View.VISIBLE);
                this.mIntroduceLayout.setVisibility(View.VISIBLE);
            } else if (shipDetail.lineShipDetails != null && shipDetail.lineShipDetails.size() > 0) {
                this.mNoDataView.setVisibility(View.GONE);
            } else {
                this.mNoDataView.setVisibility(View.VISIBLE);
            }

        } else {
            if(shipDetail.lineShipDetails !=null && shipDetail.lineShipDetails.size()>0) {
                mNoDataView.setVisibility(View.GONE);
            }else{
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one day row, fills its intro, images, meals, stay and description list, and appends
     * it to mTripContainer; a null day adds nothing.
     */
    private void addTripItem(RopShipProductResponse.LineRouteDetails routeDetail, int index, int allCount) {

        if (routeDetail == null) {
            return;
        }
        // Inflated without a parent and attached at the end through mTripContainer.addView.
        View routeView = LayoutInflater.from(getActivity()).inflate(R.layout.ship_detail_trip_item, null);
        View mRoundView = routeView.findViewById(R.id.diver_line);
        MyListView2 detailListView = (MyListView2) routeView.findViewById(R.id.ship_detail_trip_listView);
        TextView dayTV = (TextView)routeView.findViewById(R.id.ship_detail_trip_day);
        TextView titleTV =(TextView)routeView.findViewById(R.id.ship_detail_trip_title);
        ImageView img1= (ImageView) routeView.findViewById(R.id.travel_img1);
        ImageView img2= (ImageView) routeView.findViewById(R.id.travel_img2);
        View mangerLayout =routeView.findViewById(R.id.trip_dinner_layout);
        View mTripHotelLayout =routeView.findViewById(R.id.trip_hotel_layout);
        View imgLayout =routeView.findViewById(R.id.travel_img_layout);
        TextView tvFood = (TextView)routeView.findViewById(R.id.trip_ship_dinner_content);
        TextView tvHotel = (TextView)routeView.findViewById(R.id.trip_ship_hotel_content);
        View llIntro =routeView.findViewById(R.id.ll_intro);
        View llDetail =routeView.findViewById(R.id.ll_detail);
        TextView tv_trip_intro_content = (TextView) routeView.findViewById(R.id.tv_trip_intro_content);
        // Each row starts with the short intro showing; the two click listeners below swap llIntro
        // and llDetail back and forth.
        llIntro.setVisibility(View.VISIBLE);
        llDetail.setVisibility(View.GONE);
        tv_trip_intro_content.setText(routeDetail.contents);

        llIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick( View v) {
                llIntro.setVisibility(View.GONE);
                llDetail.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                
            }
        });

        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented 
            public void onClick( View v) {
                llIntro.setVisibility(View.VISIBLE);
                llDetail.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                
            }
        });
        // Images come only from the first lineRouteDescs entry; a null or empty list yields null
        // here.
        List<RopShipProductResponse.RouteDescImgUrl> descImgUrl = CollectionUtils.isEmpty(routeDetail.lineRouteDescs)
                ? null : routeDetail.lineRouteDescs.get(0).routeDescImageList;
        // Both images appear only when at least two exist; a single image hides the whole image
        // layout.
        if(descImgUrl != null && descImgUrl.size()>=2) {
            imgLayout.setVisibility(View.VISIBLE);
            ImageLoader.display(descImgUrl.get(0).compressPicUrl, img1,R.drawable.comm_coverdefault_170);
            ImageLoader.display(descImgUrl.get(1).compressPicUrl, img2,R.drawable.comm_coverdefault_170);
        }else{
            imgLayout.setVisibility(View.GONE);
        }

        // The divider is dropped only on the last row when there are at most 7 days. For allCount
        // 5 and index 4 it is GONE; for allCount 9 and index 8 it stays VISIBLE.
        if (allCount <= 7 && index == allCount - 1) {
            mRoundView.setVisibility(View.GONE);
        } else {
            mRoundView.setVisibility(View.VISIBLE);
        }
        // The concatenation hands setText a String built from nDay, whatever nDay's type is.
        dayTV.setText(""+routeDetail.nDay+"");
        titleTV.setText(routeDetail.title);
        String breakfastDesc = routeDetail.breakfastDesc;
        String lunchDesc =routeDetail.lunchDesc;
        String dinnerDesc =routeDetail.dinnerDesc;
        // The meal row hides only when both lunch and dinner are null; a breakfast alone, with
        // lunch and dinner null, still leaves it hidden.
        if(lunchDesc == null && dinnerDesc == null){
            mangerLayout.setVisibility(View.GONE);
        }else{
            mangerLayout.setVisibility(View.VISIBLE);
            // Joins the non-empty meal texts, each followed by two spaces, so the result keeps a
            // trailing gap.
            String fd="";
            if(!StringUtils.isEmpty(breakfastDesc)){
                fd=fd+breakfastDesc +"  ";
            }
            if(!StringUtils.isEmpty(lunchDesc)){
                fd=fd+lunchDesc +"  ";
            }
            if(!StringUtils.isEmpty(dinnerDesc)){
                fd=fd+dinnerDesc +"  ";
            }
            tvFood.setText(fd);

        }
        // A null or whitespace-only stay hides the hotel row; otherwise the trimmed text is shown
        // and the row keeps its layout visibility.
        if(routeDetail.stayDesc == null || TextUtils.isEmpty(routeDetail.stayDesc.trim())){
            mTripHotelLayout.setVisibility(View.GONE);
        }else{
            tvHotel.setText(""+routeDetail.stayDesc.trim());
        }

        // The nested description list gets an adapter only when descriptions exist; otherwise it
        // stays empty.
        if(routeDetail.lineRouteDescs!=null&&routeDetail.lineRouteDescs.size()>0){
            adapter = new LineRouteAdapter(routeDetail.lineRouteDescs,getActivity());
            detailListView.setAdapter(adapter);
        }
        // Index 7 and up, meaning the eighth day onward, start hidden until onClick expands them.
        if(index>6){
            routeView.setVisibility(View.GONE);
        }

        this.mTripContainer.addView(routeView);
    }

    /**
     * Toggles the hidden rows. When collapsed it shows every child of mTripContainer; when
     * expanded it hides children at position 7 and up and restores the "查看更多行程" label.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Analytics.logEvent(getActivity(), "");
        if (!isOpen) {
            for(int i =0;i<mTripContainer.getChildCount();i++) {
                mTripContainer.getChildAt(i).setVisibility(View.VISIBLE);
                mMoreTripTV.setText("");
            }
            isOpen = true;
        } else {
            for(int i =0;i<mTripContainer.getChildCount();i++) {
                if(i>6){
                    mTripContainer.getChildAt(i).setVisibility(View.GONE);
                    mMoreTripTV.setText("查看更多行程");
                }
                isOpen = false;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Shows the ship section only when lineShipDetails has entries; otherwise routeLayout keeps
     * its layout-defined visibility.
     */
    private void bindShipDetail() {
        if(shipDetail.lineShipDetails !=null && shipDetail.lineShipDetails.size() > 0){
            routeLayout.setVisibility(View.VISIBLE);
            // Without a photo URL the image view is removed rather than showing the default
            // drawable.
            if(!TextUtils.isEmpty(shipDetail.lineShipDetailPhotoUrl)) {
                ImageLoader.display(shipDetail.lineShipDetailPhotoUrl, shipPic, R.drawable.comm_coverdefault);
            }else{
                shipPic.setVisibility(View.GONE);
            }
            TripRouteAdapter tripRouteAdapter = new TripRouteAdapter(getActivity(), shipDetail.lineShipDetails);
            listView.setAdapter(tripRouteAdapter);
        }
    }
}
