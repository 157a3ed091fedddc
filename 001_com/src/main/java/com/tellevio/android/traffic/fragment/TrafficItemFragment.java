/*
 * Shows one round-trip transport option: the outbound and return legs each get a header line, a
 * mode icon and a list of segments. Setup runs in a fixed lifecycle order. onCreate calls
 * loadArguments, which reads the serialized product and both leg items from the arguments and
 * turns each leg into a segment list. onCreateView then inflates the layout and sets the title
 * built there. onActivityCreated calls bindViews, which needs both the fields from loadArguments
 * and the views from onCreateView, and all state passes between these steps through instance
 * fields.
 */
package com.tellevio.android.traffic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.traffic.adapter.TrafficItemAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.resource.client.ClientRouteProductVo.ChildClientTraffics;
import com.alsaria.resource.client.ClientRouteProductVo.ClientRouteProductVoData;
import com.alsaria.resource.client.ClientRouteProductVo.TrafficsItem;
import com.alsaria.base.view.MyListView2;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TrafficItemFragment extends LvmmBaseFragment{
    private View rootView;
    /**
     * Segments of the outbound leg are the item's own children when it has any, otherwise a
     * one-element list wrapping the item itself; the list is null when no outbound item was
     * passed.
     */
    private List<ChildClientTraffics> goTrafficList;
    private List<ChildClientTraffics> backTrafficList ;
    private MyListView2 startListView ;
    private MyListView2 backListView;
    private TextView titleView;
    private ClientRouteProductVoData productData;
    /**
     * Transport type codes come from the product's traffic data, and bindViews compares them
     * against "BUS", "FLIGHT" and "TRAIN".
     */
    private String goType ;
    private String backType;
    /**
     * Both legs share this field: bindViews assigns it once per bound leg, so after both are bound
     * it refers to the return adapter while each list view keeps its own.
     */
    private TrafficItemAdapter adapter;
    private TrafficsItem goTraffic;
    private TrafficsItem backTraffic;
    private LinearLayout backLayout;
    private LinearLayout goLayout;
    private TextView goTitle;
    private TextView backTitle;
    private ImageView startIcon;
    private ImageView backIcon;
    /**
     * Read from the "position" argument and only logged.
     */
    private int position;
    private String itemTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.traffic_item_fragment, null);
        titleView = (TextView) rootView.findViewById(R.id.traffic_item_title);
        // itemTitle is already set here because onCreate ran loadArguments; it stays null when the
        // arguments lacked the product or a type code.
        titleView.setText(itemTitle);
        startListView = (MyListView2) rootView.findViewById(R.id.traffic_start);
        backListView = (MyListView2)  rootView.findViewById(R.id.traffic_back);
        backLayout = (LinearLayout) rootView.findViewById(R.id.traffice_back_layout);
        goLayout = (LinearLayout) rootView.findViewById(R.id.traffice_go_layout);
        goTitle = (TextView) rootView.findViewById(R.id.traffice_go_title);
        backTitle = (TextView) rootView.findViewById(R.id.traffice_back_title);
        startIcon = (ImageView) rootView.findViewById(R.id.traffic_start_icon);
        backIcon = (ImageView) rootView.findViewById(R.id.traffic_back_icon);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field that bindViews uses has already been found.
        bindViews();

    }

    private void bindViews() {
        // Without product data nothing is bound, and the views keep their layout defaults.
        if (productData == null){
            return ;
        }


        // Leg visibility follows the product's own traffic lists, not the per-leg items from the
        // arguments; an empty or missing outbound list hides the whole outbound section.
        if(CollectionUtils.isEmpty(productData.getProdTraffic().getToTraffics())){
            goLayout.setVisibility(View.GONE);
        }

        if(CollectionUtils.isEmpty(productData.getProdTraffic().getBackTraffics())){
            backLayout.setVisibility(View.GONE);
        }

        String goTips = null;
        String backTips = null;

        // goTrafficList is null when loadArguments returned early or no outbound item was passed,
        // which also skips the type check below. Each pass reads index 0, so goTips ends as the
        // first segment's tips, and for an empty list it stays null.
        if ( goTrafficList != null ){

            for (int i = 0 ; i < goTrafficList.size();i++){

                goTips  = goTrafficList.get(0).trifficTips;
            }

            // Bus legs hide the header line; any other type shows the tips, so a flight leg whose
            // first segment carries tips T shows T.
            if (goType.equals("BUS")){
                goTitle.setVisibility(View.GONE);
            }else{
                goTitle.setText(goTips);
            }
        }
        // Same tips and header handling for the return leg, using its first segment.
        if ( backTrafficList != null ){
            for (int i = 0 ; i < backTrafficList.size();i++){
                backTips  = backTrafficList.get(0).trifficTips;
            }
            if (backType.equals("BUS")){
                backTitle.setVisibility(View.GONE);
            }else{
                backTitle.setText(backTips);
            }
        }

        // Icons are chosen only when a leg item exists; a type other than the three listed leaves
        // the icon as the layout defines it.
        if (goTraffic != null){
            if(goType.equals("FLIGHT")){
                startIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.traffic_airline_icon));
            }else if (goType.equals("BUS")){
                startIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.traffic_bus_icon));
            }else if ( goType.equals("TRAIN")){
                startIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.traffic_train_icon));
            }
        }
        if (backTraffic != null){
            if(backType.equals("FLIGHT")){
                backIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.traffic_airline_icon));
            }else if ( backType.equals("BUS")){
                backIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.traffic_bus_icon));
            }else if (backType.equals("TRAIN")){
                backIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.traffic_train_icon));
            }
        }

        // Both the item and its segment list are required, and each leg gets its own adapter built
        // from its segments and type code.
        if (goTraffic != null && goTrafficList != null){
            adapter = new TrafficItemAdapter(goTrafficList, goType,getActivity());
            LogUtil.log("adapter traficItemgoData:" + goTrafficList);
            startListView.bindAdapter(adapter);
        }
        if (backTraffic != null && backTrafficList != null){
            adapter = new TrafficItemAdapter(backTrafficList, backType,getActivity());
            LogUtil.log("adapter traficItembackData:" + backTrafficList);
            backListView.bindAdapter(adapter);
        }

    }

    private void loadArguments() {
        // Without arguments every field stays null and bindViews returns at once.
        if(getArguments() == null) {
            return;
        }
        productData = (ClientRouteProductVoData) getArguments().getSerializable("trafficData");
        if(productData == null){
            return ;
        }
        goType = productData.getProdTraffic().getToType();
        backType = productData.getProdTraffic().getBackType();
        // When either type code is missing the method stops here, leaving the title, position, leg
        // items and segment lists unset; bindViews then only adjusts section visibility.
        if(goType == null || backType == null){
            return ;
        }
        // The title is a fixed round-trip prefix followed by the start and end district names
        // joined by a dash, so districts A and B give "往返  A-B".
        itemTitle = "往返  " + productData.getProdTraffic().getStartDistrictName() + "-" + productData.getProdTraffic().getEndDistrictName();
        LogUtil.log("TrafficItemFragment itemTitle:" + itemTitle);
        position = getArguments().getInt("position");
        goTraffic = (TrafficsItem) getArguments().getSerializable("toTraffics");
        backTraffic = (TrafficsItem) getArguments().getSerializable("backTraffics");

        if (goTraffic != null) {
            // A leg with children uses the child list directly as its segments.
            if (goTraffic.hasChild) {
                goTrafficList = goTraffic.childClientTraffics;
            }else{
                // wrap the single traffic item as a one-element child list
                goTrafficList = new ArrayList<ClientRouteProductVo.ChildClientTraffics>();
                // Every listed field is carried over so the adapter can treat a leaf item like a
                // child segment; hasChild is copied as false.
                ChildClientTraffics childClientTraffics = new ChildClientTraffics();
                childClientTraffics.childClientTraffics = goTraffic.childClientTraffics;
                childClientTraffics.duration = goTraffic.duration;
                childClientTraffics.endDate = goTraffic.endDate ;
                childClientTraffics.endTime = goTraffic.endTime;
                childClientTraffics.fromDestName = goTraffic.fromDestName;
                childClientTraffics.fromSignName = goTraffic.fromSignName;
                childClientTraffics.hasChild = goTraffic.hasChild;
                childClientTraffics.id = goTraffic.id;
                childClientTraffics.name = goTraffic.name;
                childClientTraffics.startDate = goTraffic.startDate;
                childClientTraffics.startTime = goTraffic.startTime;
                childClientTraffics.toDestName = goTraffic.toDestName;
                childClientTraffics.toSignName = goTraffic.toSignName;
                childClientTraffics.trifficTips = goTraffic.trifficTips;
                childClientTraffics.type = goTraffic.type;
                childClientTraffics.typeZh = goTraffic.typeZh;
                goTrafficList.add(childClientTraffics);
            }
        }
        if (backTraffic != null) {
            if (backTraffic.hasChild) {
                backTrafficList = backTraffic.childClientTraffics;
            }else{
                // Same one-element wrapping as for the outbound leg.
                backTrafficList = new ArrayList<ClientRouteProductVo.ChildClientTraffics>();
                ChildClientTraffics childClientTraffics = new ChildClientTraffics();
                childClientTraffics.childClientTraffics  = backTraffic.childClientTraffics;
                childClientTraffics.duration = backTraffic.duration;
                childClientTraffics.endDate = backTraffic.endDate;
                childClientTraffics.endTime = backTraffic.endTime;
                childClientTraffics.fromDestName = backTraffic.fromDestName;
                childClientTraffics.fromSignName = backTraffic.fromSignName;
                childClientTraffics.hasChild  = backTraffic.hasChild;
                childClientTraffics.id = backTraffic.id;
                childClientTraffics.name = backTraffic.name;
                childClientTraffics.startDate = backTraffic.startDate;
                childClientTraffics.startTime = backTraffic.startTime;
                childClientTraffics.toDestName = backTraffic.toDestName;
                childClientTraffics.toSignName = backTraffic.toSignName;
                childClientTraffics.trifficTips = backTraffic.trifficTips;
                childClientTraffics.type = backTraffic.type;
                childClientTraffics.typeZh = backTraffic.typeZh;
                backTrafficList.add(childClientTraffics);
            }


        }
        LogUtil.log("TrafficItemFragment data:" + goTrafficList + ",traficItembackData" + backTrafficList + ",itemFragmentPosition:" + position);

    }
}
