/*
 * Full-screen map of the resources passed in through the intent, paired with a pager of
 * NearbyMapAdapter cards. initContentView reads and filters the list, builds the adapter, starts
 * driving-route searches whose results update the cards, and adds one marker per resource in list
 * order. It then fits the map to all the markers and centres on the default one. Pager and markers
 * stay in step by index: selecting a page moves the map to that resource and shows its tip, and
 * tapping a marker scrolls the pager or re-shows the tip. Route searches and marker icons are
 * released in onDestroy.
 */
package com.alsaria.route.ns.newmap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店地图展开
 */
@Target(path = "/route/NsNearByMapActivity")
public class NsNearByMapActivity extends AbsBaiduLocationActivity {
    private MapView mapView;
    private RouteDetailTopView topView;
    private List<ResourcePositionDTO> resources;
    private ResourcePositionDTO defaultDto;
    private NearbyMapAdapter adapter;
    /**
     * Read once from LocationStore; it is the origin of every driving search and the target of the
     * locate button.
     */
    private LocationInfoModel location;
    /**
     * Holds one marker per entry of resources, in the same order, so a pager index picks the
     * matching marker.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Kept so that each search can be destroyed in onDestroy.
     */
    private List<RoutePlanSearch> searches = new ArrayList<>();
    private BitmapDescriptor hotelIcon = null;
    private BitmapDescriptor sceneIcon = null;
    /**
     * Starts at 14 and is then replaced by the level that fitBounds produced; the initial view
     * uses zoom-2 and page selection uses zoom+2.
     */
    float zoom = 14;
    @Override
    protected void initContentView() {
        setContentView(R.layout.ns_near_by_map_activity);
        location = LocationStore.loadLocation(this);
        mapView = (MapView)findViewById(R.id.map_view);
        topView = (RouteDetailTopView)findViewById(R.id.map_viewpager);
        ImageView iv_map_location = (ImageView)findViewById(R.id.map_location);
        iv_map_location.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Centres on the location loaded when the screen was created, not on a newer fix.
                moveToLocation(location.latitude,location.longitude);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Must run before anything reads resources. It may finish the activity, and if every point
        // is filtered out, resources is empty and the block below is skipped, leaving a bare map.
        readIntentData();
        if(resources!= null && resources.size()>0){
            int position = findDefaultIndex();
            // The adapter exists before requestDrivingRoutes starts, so the route callbacks that
            // call adapter.notifyDataSetChanged always find it set.
            adapter = new NearbyMapAdapter(this,resources);
            requestDrivingRoutes(resources);
            topView.setPagerAdapter(adapter);
            topView.applyAdapter();
            topView.scrollToPage(position);
            topView.setPageSelectListener(new RouteDetailTopView.PageSelectListener() {
                @Override
                public void onClick(int position) {
                    //移动到相应的位置
                    ResourcePositionDTO resourcePositionDTO = resources.get(position);
                    double bdLatitude =0;
                    double bdLongtitude =0;
                    try {
                        bdLatitude = Double.parseDouble(resourcePositionDTO.getLatitude());
                        bdLongtitude= Double.parseDouble(resourcePositionDTO.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(bdLatitude ==0 || bdLongtitude == 0){
                        return;
                    }
                    //把点移到中心，加2，显示tip
                    showMarkerTip(markers.get(position),resourcePositionDTO.getResourceName());
                    // If the map already sits at zoom+2, only the centre moves; otherwise a single
                    // animation sets both centre and zoom. For example, with a fitted zoom of 12,
                    // a map at 14 is just panned and a map at 10 animates to 14.
                    if(zoom+2 ==mapView.getMap().getMapStatus().zoom){
                        moveToLocation(bdLatitude,bdLongtitude);
                    }else{
                        LatLng latLng = new LatLng( bdLatitude, bdLongtitude);
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng,zoom+2);
                        mapView.getMap().animateMapStatus(update);
                    }
                }
            });
            hotelIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_ns_hotel);
            sceneIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_ns_scene);
            List<LatLng> list = new ArrayList<>();
            for(ResourcePositionDTO resourcePositionDTO: resources){
                //添加标记点
                double bdLatitude =0;
                double bdLongtitude =0;
                try {
                    bdLatitude = Double.parseDouble(resourcePositionDTO.getLatitude());
                    bdLongtitude= Double.parseDouble(resourcePositionDTO.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // readIntentData already dropped resources whose values parse to 0, and that
                // filtering is what keeps markers aligned one-to-one with resources.
                if(bdLatitude ==0 || bdLongtitude == 0){
                    return;
                }
                LatLng latLng = new LatLng( bdLatitude, bdLongtitude);
                // Type "22" gets the hotel icon and any other type the scene icon, matching the
                // card icons in the adapter.
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon("22".equals(resourcePositionDTO.getResourceType())?hotelIcon:sceneIcon);
                Overlay overlay = mapView.getMap().addOverlay(option);
                Bundle bundle = new Bundle();
                // The name is stored on the overlay so that onMarkerClick can read the tip text
                // back from the marker itself.
                bundle.putString("title",resourcePositionDTO.getResourceName());
                overlay.setExtraInfo(bundle);
                markers.add((Marker)overlay);
                list.add(latLng);
            }
            fitBounds(list);
            // Read right after fitting, so it holds the level that shows every point; the default
            // marker is then centred two levels further out.
            zoom = mapView.getMap().getMapStatus().zoom;
            Marker marker  = markers.get(position);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(),zoom-2);
            mapView.getMap().setMapStatus(update);
            showMarkerTip(marker,resources.get(position).getResourceName());
        }
    }
    //查询当前位置到各点的驾车路线，用于显示距离和时间
    private void requestDrivingRoutes(List<ResourcePositionDTO> resources){
        // Every search starts from this single stored location.
        LatLng curPosition = new LatLng(location.latitude,location.longitude);
        //驾车按照坐标查询路线
        for(ResourcePositionDTO dto: resources){
            // Only resources with showPosition 1 get a search, matching the adapter, which shows a
            // drive line only for those.
            if(dto.getShowPosition() != 1){
                continue;
            }
            // Missing or unparsable coordinates throw inside this try, and the empty catch skips
            // that resource; the search object is created after both parses, so a skipped resource
            // adds nothing to searches.
            try{
                String bLatitude = dto.getLatitude();
                String bLongtitude = dto.getLongitude();
                if(bLatitude==null || bLongtitude==null){
                    throw new Exception(" no position info");
                }
                LatLng bPosition = new LatLng(Double.parseDouble(bLatitude),Double.parseDouble(bLongtitude));
                PlanNode startNode = PlanNode.withLocation( curPosition);
                PlanNode endNode = PlanNode.withLocation( bPosition);
                RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
                searches.add(mSearch);
                mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                    }

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                    }

                    @Override
                    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                    }

                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        if(drivingRouteResult == null || CollectionUtils.isEmpty(drivingRouteResult.getRouteLines())){
                            return;
                        }
                        // Only the first route line is used: its distance goes to driveDistance,
                        // and the text is the getTimeByCar() value followed by the formatted
                        // duration.
                        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                        dto.setDriveDistance(drivingRouteLine.getDistance());
                        dto.setUserDriveToDestDistance(dto.getTimeByCar()+ DateUtils.formatDuration((long) drivingRouteLine.getDuration()));
                        // The pager is refreshed only for a positive distance, which is the same
                        // condition the adapter checks before showing the line.
                        if(dto.getDriveDistance() >0){
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.from(startNode);
                option.to(endNode);
                option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
                // Results arrive later through the listener above, one per search, and each result
                // updates the dto that its listener captured.
                mSearch.drivingSearch(option);
            }catch(Exception e){

            }
        }
    }
    // 调整缩放级别，使指定的所有点全部显示在视图中
    private void fitBounds(List<LatLng> points) {
        // A null list leaves the map status unchanged.
        if (points == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }

        // The bounds span every included point; points at (30,120) and (31,121) give a box from
        // 30/120 to 31/121, and the map is set so that box is in view.
        MapStatusUpdate msu = MapStatusUpdateFactory
                .newLatLngBounds(builder.build());
        mapView.getMap().setMapStatus(msu);
    }
    private int findDefaultIndex(){
        for(int i =0;i< resources.size();i++){
            // Matching is by address text and the first match wins; with no default, an empty
            // address or no match, page 0 is used.
            if(defaultDto != null && !TextUtils.isEmpty(defaultDto.getAddress()) && defaultDto.getAddress().equals(resources.get(i).getAddress())){
                return i;
            }
        }
        return 0;
    }
    /**
     * 经纬度坐标轴切换动画
     *
     * @param center  目标中心点
     */
    public void animateToCenter(LatLng center){
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
        // baiduMap comes from the base class and is filled from mapView here on first use.
        if(baiduMap == null){
            baiduMap = mapView.getMap();
        }
        baiduMap.animateMapStatus(update);
    }
    /**
     * 读取传入的资源列表
     */
    private void readIntentData() {
        Bundle bundle =getIntent().getBundleExtra("bundle");
        // The extra named "bundle" with the keys "ResourcePositionDTOList" and "defaultDto" is
        // what callers must supply.
        ArrayList<ResourcePositionDTO> dtos = (ArrayList<ResourcePositionDTO>)bundle.getSerializable("ResourcePositionDTOList");
        if(dtos == null || dtos.size() ==0){
            finish();
            return;
        }
        defaultDto = (ResourcePositionDTO)bundle.getSerializable("defaultDto");

        resources = dtos;
        // Filtered entries go into a new list, so the incoming dtos list itself is left unchanged.
        resources = new ArrayList<>();
        for(ResourcePositionDTO dto: dtos){
            //去除经度或纬度大于180的点
            //还有一些点的坐标都写的是0，去掉这些点
            double bdLatitude =0;
            double bdLongtitude =0;
            try {
                bdLatitude = Double.parseDouble(dto.getLatitude());
                bdLongtitude= Double.parseDouble(dto.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unparsable values count as 0. Points with either value above 180, or with either
            // exactly 0, are dropped here, so neither the pager nor the markers ever see them.
            if( bdLatitude >180 || bdLongtitude>180 || bdLatitude ==0 || bdLongtitude==0){
                continue;
            }
            resources.add(dto);
        }
    }
    /**
     * 返回地图控件
     */
    @Override
    public MapView getMapView() {
        return  mapView;
    }
    /**
     * 地图状态改变监听
     */
    @Override
    public void onMapStatusChanged(MapStatus mapStatus) {
    }
    //marker 点击监听
    @Override
    public void onMarkerClick(Marker marker) {
        // Compares by identity against every stored marker; for the current page's marker only the
        // tip is redrawn, and for any other the pager is scrolled to it.
        for(int i=0;i< markers.size();i++){
            if(marker == markers.get(i)){
                if(i!= topView.getCurrentPage()){
                    topView.scrollToPage(i);
                }else{
                    showMarkerTip(marker,marker.getExtraInfo().getString("title"));
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收 bitmap 资源
        if(hotelIcon!= null){
            hotelIcon.recycle();
            hotelIcon = null;
        }
        if(sceneIcon!= null){
            sceneIcon.recycle();
            sceneIcon = null;
        }
        // Each search is destroyed, then the list is cleared so no references remain.
        for(RoutePlanSearch search: searches){
            search.destroy();
        }
        searches.clear();
    }

    public void navigate(View view) {

    }

    public void close(View view) {//关闭地图
        finish();
    }
    private void showMarkerTip(Marker marker,String title){
        // Any open tip is hidden first, so at most one shows at a time.
        mapView.getMap().hideInfoWindow();
        TextView view =new TextView(NsNearByMapActivity.this);
        view.setBackgroundResource(R.drawable.icon_ns_map_tips);
        view.setText(title);
        view.setMaxWidth(DisplayUtil.dip2Px(this,180));
        view.setTextColor(getResources().getColor(R.color.color_222222));
        TextViewUtils.applyTextSize(view,14);
        view.setPadding(DisplayUtils.dpToPx(10),0,DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(5));
        view.setGravity(Gravity.CENTER);
        LatLng ll = marker.getPosition();
        // The window is anchored at the marker's position and shifted 40 dp up from it.
        InfoWindow mInfoWindow = new InfoWindow(view, ll, -DisplayUtils.dpToPx(40));
        mapView.getMap().showInfoWindow(mInfoWindow);
    }
}
