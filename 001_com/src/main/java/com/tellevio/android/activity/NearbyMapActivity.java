/*
 * Shows nearby scenic spots (category 1) or hotels (category 2) on a map around a center point,
 * with a swipeable card strip kept in step with the map pins. onCreate reads the center and
 * category from the intent, centers the map and checks the matching radio button, whose listener
 * calls requestNearbyData. The response parsers convert results to NearbyMapModel, keep only those
 * whose position falls inside the visible map view, refill nearbyList, redraw markers with
 * showMarkers and return the pager to the first card. Markers are built in nearbyList order, so a
 * pager index and a marker index point at the same item. Panning or zooming the map far enough
 * issues a new request around the new center.
 */
package com.tellevio.android.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.networksdk.ResponseHandlerAdapter;
import com.alsaria.base.baidu.BaseLocationMap;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.route.DetailLauncher;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.ticket.bean.ClientTicketSearchVo;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 地图附近界面
 *
 */
public class NearbyMapActivity extends BaseLocationMap{
	/**
	 * Tag for the debug log lines written while filtering and zooming.
	 */
	static final String TAG = NearbyMapActivity.class.getSimpleName();
	// 所显示附近的种类
	int category = -1;
	// 附近的景点或酒店
	ArrayList<NearbyMapModel> nearbyList = new ArrayList<NearbyMapModel>();

    private MapView mapView;
    private ViewPager snapshotPager;
    /**
     * Reads nearbyList directly, so notifyDataSetChanged must follow every change to that list.
     */
    private NearbyMapSnapshotAdapter adapter;
    private RadioButton viewRadio;
    private RadioButton hotelRadio;

    /**
     * Rebuilt by showMarkers in nearbyList order; onPageSelected and onMarkerClick treat index i
     * as pager page i.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * Normal and highlighted pins for spots (category 1) and for hotels (any other category); the
     * highlighted pin marks the marker of the current card.
     */
    private BitmapDescriptor pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_view_ic);
    private BitmapDescriptor curPinIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_view_cur_ic);
    private BitmapDescriptor hotelPinIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_hotel_ic);
    private BitmapDescriptor hotelCurPinIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_hotel_cur_ic);

    /**
     * Starts from the intent or the saved device location, is overwritten on every map status
     * change, and is the search target when a radio button changes.
     */
    LatLng center;
    /**
     * Starts at 0, so the first status change at zoom 14 differs by far more than 0.2 and triggers
     * a request.
     */
    private float zoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 顶部title
        initTopBar();
        // 解析借口传参
        readIntentExtras();
        // Must run before the pager setup below because it assigns snapshotPager and both radio
        // buttons.
        initViews();

        // Relies on readIntentExtras having set center from the "bundle" extra.
        MapStatusUpdate nCenter = MapStatusUpdateFactory.newLatLng(center);
        mapView.getMap().animateMapStatus(nCenter);
        MapStatusUpdate nZoom = MapStatusUpdateFactory.zoomTo(14.0f);
        mapView.getMap().setMapStatus(nZoom);

        // Created before the radio is checked below, because checking it starts a request whose
        // callbacks call adapter.notifyDataSetChanged.
        adapter = new NearbyMapSnapshotAdapter();
        snapshotPager.setAdapter(adapter);
        snapshotPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every marker is reset to the normal pin first; idx stays -1 when the page has no
                // marker at that index, so nothing is highlighted.
                int idx = -1;
                for(int i = 0, size = markers.size(); i < size; i++){
                    Marker marker = markers.get(i);
                    marker.setIcon(category == 1 ? pinIcon : hotelPinIcon);
                    if(i == position){
                        idx = i;
                    }
                }

                if(idx != -1){
                    markers.get(idx).setIcon(category == 1 ? curPinIcon : hotelCurPinIcon);
                    // Raises the highlighted pin above overlapping neighbours.
                    markers.get(idx).setToTop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Checking a radio fires its listener, which sets the same category and makes the first
        // request; with category -1 (no bundle extra) neither is checked and no request is sent.
        switch (category){
            case 1:
                viewRadio.setChecked(true);
                break;
            case 2:
                hotelRadio.setChecked(true);
                break;
        }
    }

    /**
     * Nothing is handled here.
     */
    @Override
	public void handleMessage(Message msg) {
	}

    private void initViews(){
        snapshotPager = (ViewPager)findViewById(R.id.snapshot_vp);
        viewRadio = (RadioButton)findViewById(R.id.view_rb);
        hotelRadio = (RadioButton)findViewById(R.id.hotel_rb);

		// The location button moves the map back to locationLatlng, a field inherited from the
		// base class, without animation.
		ImageView mapLocation = (ImageView) findViewById(R.id.map_location);
        mapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(locationLatlng));
            }
        });

        hotelRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            	if (checked) {
					// Category 2 selects the hotel search branch of requestNearbyData.
					category = 2;//type =2  酒店
					requestNearbyData(center);
				}
            }
        });
        viewRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    // Category 1 selects the ticket search, and the request is centered on the
                    // current map center.
                    category = 1;
                    requestNearbyData(center);
                }
            }
        });
    }

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_nearbymap);
    }

    /**
	 * 读取传入参数
	 */
	private void readIntentExtras() {
		// Parameters arrive in a nested Bundle under "bundle", the same key openHotelDetail uses
		// when it launches HotelDetailActivity.
		Bundle extras = this.getIntent().getBundleExtra("bundle");
		if (extras != null) {
            //目的 经纬度 没有默认当前位置
            double lat = extras.getDouble("lat");
            double lon = extras.getDouble("lon");
            // getDouble yields 0 for missing keys, so absent coordinates or exactly (0, 0) fall
            // back to the location from LocationUtils.
            if(lat == 0 && lon == 0) {
                LocationInfoModel ladModel = LocationUtils.getLocation(this);
                center = new LatLng(ladModel.latitude, ladModel.longitude);
            } else {
                center = new LatLng(lat, lon);
            }
            //目的 景点 酒店
			category = extras.getInt("nearby_map_category");
			// A missing category reads as 0 and becomes 1 (spots); any other value is kept as is,
			// though only 1 and 2 are acted on.
			if (category == 0) {
				category = 1;
			}
		}
	}

	/**
	 * 顶部title
	 *
	 */
	private void initTopBar() {
		ImageView barIcon = (ImageView) findViewById(R.id.bar_icon);
		TextView barTitle = (TextView) findViewById(R.id.bar_title);
		ImageView useRed = (ImageView) findViewById(R.id.bar_menu_four);
        Space space = (Space)findViewById(R.id.bar_titleSpace);

        // Both the left icon and this right menu icon simply close the activity.
        DisplayUtils.setBackground(useRed, getResources().getDrawable(R.drawable.top_bar_list_icon));
        useRed.setVisibility(View.VISIBLE);
		barIcon.setVisibility(View.VISIBLE);
		barTitle.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);

        barIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        useRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        barTitle.setText("附近");
	}

    /**
     * Builds search parameters for the current category; for any category other than 1 or 2
     * nothing is sent and the list is left unchanged.
     */
    private void requestNearbyData(LatLng target){
        RequestParams pm = new RequestParams();
        switch (category){
            case 1:
                pm.put("pageNum", "1");
                pm.put("pageSize", "20");
                pm.put("windage", "100");
                pm.put("longitude", target.longitude);
                pm.put("latitude", target.latitude);
                pm.put("sort", "15");
                RequestManager.request(this, ApiPaths.RequestType.TICKET_SEARCH, pm, new ResponseHandlerAdapter() {
                    @Override
                    public void onSuccess(String response) {
                        parseTicketList(response);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // On a network failure the list is emptied and showMarkers clears the map,
                        // so stale pins and cards from the previous search disappear.
                        nearbyList.clear();
                        adapter.notifyDataSetChanged();
                        showMarkers(nearbyList, 0);
                        snapshotPager.setCurrentItem(0);
                    }
                });
                break;
            case 2:
                pm.put("latitude", target.latitude);
                pm.put("longitude", target.longitude);
                pm.put("distance", 10);
                // A fresh random uuid is sent with every hotel request.
                pm.put("uuid", UUID.randomUUID().toString());
                pm.put("hotelStar", "104,105,102,103,100,101");
                pm.put("arrivalDate", DateUtils.today());
                // The stay is one night, from today until the next day as computed by DateUtils.
                pm.put("departureDate", DateUtils.nextDay(DateUtils.today()));
                pm.put("pageIndex", 1);
                RequestManager.request(this, ApiPaths.RequestType.HOTEL_LIST_SEARCH, pm, new ResponseHandlerAdapter(){
                    @Override
                    public void onSuccess(String response) {
                        parseHotelList(response);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        nearbyList.clear();
                        adapter.notifyDataSetChanged();
                        showMarkers(nearbyList, 0);
                        snapshotPager.setCurrentItem(0);
                    }

                });
                break;
            default:
                break;
        }
    }

    private void parseHotelList(String response) {
        // A null parse result or missing data is treated like an empty result: list cleared, map
        // cleared, pager reset.
        HotelListModel result = JsonUtil.fromJson(response, HotelListModel.class);
        if(result == null || result.getData() == null){
            nearbyList.clear();
            adapter.notifyDataSetChanged();
            showMarkers(nearbyList, 0);
            snapshotPager.setCurrentItem(0);
            return;
        }
        List<HotelListModel.Hotels> hotels = result.getData().getHotelList();
        if(hotels != null){
            // Only hotels whose position lies inside the visible map view survive filterVisible;
            // it returns null for an empty input, which the check below turns into an empty list.
            List<NearbyMapModel> all = AppInfoUtil.toNearbyMapModels(hotels);
            nearbyList.clear();
            List<NearbyMapModel> filtered = filterVisible(all);
            if(filtered != null){
                nearbyList.addAll(filtered);
            }
            adapter.notifyDataSetChanged();
            // Position 0 highlights the first pin, matching the pager being moved to card 0 on the
            // next line.
            showMarkers(nearbyList, 0);
            snapshotPager.setCurrentItem(0);
        }else{
            nearbyList.clear();
            adapter.notifyDataSetChanged();
            showMarkers(nearbyList, 0);
            snapshotPager.setCurrentItem(0);
        }

    }

    private void parseTicketList(String response) {
        CommonModel<ClientTicketSearchVo> result = JsonUtil.fromJson(response, new TypeToken<CommonModel<ClientTicketSearchVo>>(){}.getType());
        // Any code other than 1 is treated as a failed search and empties the display.
        if(result == null || result.data == null || result.getCode() != 1){
            nearbyList.clear();
            adapter.notifyDataSetChanged();
            showMarkers(nearbyList, 0);
            snapshotPager.setCurrentItem(0);
            return;
        }

        // The ticket branch follows the same convert, filter, refresh and reset sequence as
        // parseHotelList.
        ArrayList<RopTicketSearchBean> tickList = result.data.tickList;
        if(tickList != null){
            List<NearbyMapModel> all = AppInfoUtil.toNearbyMapModels(tickList);
            nearbyList.clear();
            List<NearbyMapModel> filtered = filterVisible(all);
            if(filtered != null){
                nearbyList.addAll(filtered);
            }
            adapter.notifyDataSetChanged();
            showMarkers(nearbyList, 0);
            snapshotPager.setCurrentItem(0);
        }else{
            nearbyList.clear();
            adapter.notifyDataSetChanged();
            showMarkers(nearbyList, 0);
            snapshotPager.setCurrentItem(0);
        }
    }

    /**
     * Clears every overlay on the map and rebuilds one pin per non-null model; a pos of -1 leaves
     * all pins unhighlighted, and an empty list leaves the map without pins.
     */
    private void showMarkers(ArrayList<NearbyMapModel> nearbyList, int pos){
        if(nearbyList == null){
            return;
        }
        baiduMap.clear();
        markers.clear();
        for(NearbyMapModel model : nearbyList){
            // Skipping a null model shifts the later markers down by one relative to nearbyList.
            if(model == null){
                continue;
            }
            // Pins sit at zIndex 0 and cannot be dragged; only setToTop lifts the highlighted one.
            MarkerOptions options = new MarkerOptions().position(new LatLng(model.getLat(), model.getLon()))
                    .icon(category == 1 ? pinIcon : hotelPinIcon).zIndex(0).draggable(false);
            Marker marker = (Marker)baiduMap.addOverlay(options);
            markers.add(marker);
        }

        if(!markers.isEmpty() && pos != -1){
            markers.get(pos).setIcon(category == 1 ? curPinIcon : hotelCurPinIcon);
            markers.get(pos).setToTop();
        }
    }

    @Override
    public MapView initMapView() {
        // Looks up the map view from the layout and keeps it in mapView for later use by
        // isInMapArea.
        mapView = (MapView) findViewById(R.id.map_view);
        return mapView;
    }

    @Override
    @TargetApi(11)
    public void onMapStatusChange(MapStatus target) {
        // For a 1080 px wide screen the threshold is 154 px; a request is made when the new center
        // is more than that far from the old one on screen, or the zoom changed by more than 0.2.
        int threshold = DisplayUtils.getScreenWidth(this) / 7;
        if(distanceInPixels(center, target.target) > threshold || Math.abs(zoom - baiduMap.getMapStatus().zoom) > 0.2f){
            requestNearbyData(target.target);
        }
        // Because center is overwritten on every change, the distance is measured from the
        // previous status change, not from where the last request was made.
        center = target.target;
        zoom = baiduMap.getMapStatus().zoom;
        LogUtil.d(TAG, "currentZoom:" + zoom);
    }

    @Override
    public void onMarkerClick(Marker marker) {
        // The clicked marker gets the highlighted icon and all others the normal one; idx keeps
        // the first match, and moving the pager there keeps the card in step with the pin.
        int idx = -1;
        for(int i = 0, size = markers.size(); i < size; i++){
            Marker temp = markers.get(i);
            temp.setIcon(category == 1 ? (temp == marker ? curPinIcon : pinIcon) : (temp == marker ? hotelCurPinIcon: hotelPinIcon));
            idx = (marker == temp && idx == -1) ? i : idx;
        }

        if(idx != -1){
            snapshotPager.setCurrentItem(idx);
        }
    }

    /**
     * Euclidean distance between two map points in screen pixels under the current projection,
     * e.g. (100, 200) and (130, 240) give 50.
     */
    private double distanceInPixels(LatLng start, LatLng end){
        Projection pj = baiduMap.getProjection();
        Point p1 = pj.toScreenLocation(start);
        Point p2 = pj.toScreenLocation(end);
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    //filter
    private boolean isInMapArea(LatLng loc){
        // Without a projection every point counts as visible, so nothing is filtered out.
        Projection pj = baiduMap.getProjection();
        if(pj == null){
            LogUtil.d(TAG, "pj == null");
            return true;
        }

        int[] location = new int[2];
        // toScreenLocation gives coordinates relative to the map view, so the point is offset by
        // the view's on-screen position to compare it with the screen rectangle. Example: view at
        // (0, 300), 1080 by 1200, gives rect (0, 300)-(1080, 1500); a point at (540, 600) becomes
        // (540, 900) and lies inside.
        mapView.getLocationOnScreen(location);
        Rect screenArea = new Rect(location[0], location[1], location[0] + mapView.getWidth(), location[1] + mapView.getHeight());
        Point p = pj.toScreenLocation(loc);
        p.offset(location[0], location[1]);
        LogUtil.d(TAG, "screenArea = " + screenArea + " p = " + p);
        return screenArea.contains(p.x, p.y);
    }

    /**
     * Returns null for null or empty input, otherwise a new list of the models inside the map
     * view, in their original order.
     */
    private List<NearbyMapModel> filterVisible(List<NearbyMapModel> all){
        List<NearbyMapModel> filtered = null;
        if(all != null && !all.isEmpty()){
            filtered = new ArrayList<NearbyMapModel>();
            for(NearbyMapModel model : all){
                if(isInMapArea(new LatLng(model.getLat(), model.getLon()))){
                    LogUtil.d(TAG, "contains " + model.getTitle());
                    filtered.add(model);
                }else{
                    LogUtil.d(TAG, "not contains " + model.getTitle());
                }
            }
        }

        return filtered;
    }

    /**
     * Opens the spot detail screen through DetailLauncher with the product id in a Bundle.
     */
    private void openProduct(String productId){
        Bundle b = new Bundle();
        b.putString("productId", productId);
        DetailLauncher.launch(this, b);
    }

    /**
     * A non-empty productId is passed to WebNavigator.openUrl; otherwise HotelDetailActivity gets
     * proDestination under "productId" in the "bundle" extra.
     */
    private void openHotelDetail(String productId, String destination){
        if(!StringUtils.isEmpty(productId)){
            WebNavigator.openUrl(this, productId, "", true);
        } else {
            Intent intent = new Intent(this, HotelDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("productId", destination);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * One card per nearbyList entry; returning POSITION_NONE makes each notifyDataSetChanged
     * rebuild every card, so titles and numbering refresh after a new search.
     */
    final class NearbyMapSnapshotAdapter extends PagerAdapter{

        private NearbyMapSnapshotAdapter() {
        }

        @Override
        public int getCount() {
            return nearbyList == null ? 0 : nearbyList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and then added to the container by hand; destroyItem
            // removes it again.
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.nearby_map_snapshot_vp_item, null);
            container.addView(view);
            bindItemView(view, position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads nearbyList and category at click time, so a card opens whatever entry
                    // occupies its position then.
                    NearbyMapModel model = nearbyList.get(position);
                    if(model != null){
                        if(category == 1){
                            openProduct(model.productId);
                        }else{
                            openHotelDetail(model.productId, model.proDestination);
                        }
                    }

                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself, which is why isViewFromObject can compare
            // by identity.
            View view = (View)object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        void bindItemView(View view, int position){
            // An empty list or null entry leaves the freshly inflated card with its layout
            // defaults.
            if(nearbyList == null || nearbyList.isEmpty()){
                return;
            }
            NearbyMapModel model = nearbyList.get(position);
            if(model == null){
                return;
            }

            TextView title = (TextView)view.findViewById(R.id.title);
            TextView price = (TextView)view.findViewById(R.id.price_txt);
            TextView marketPrice = (TextView)view.findViewById(R.id.market_price_txt);
            TextView subTitle = (TextView)view.findViewById(R.id.sat_degree);
            TextView distance = (TextView)view.findViewById(R.id.distance_tv);
            ImageView img = (ImageView)view.findViewById(R.id.img);

            // Cards are numbered from 1, e.g. position 0 shows "1." followed by the title.
            title.setText(String.valueOf(position + 1) + "." + model.getTitle());
            price.setText(model.getPrice());
            // The struck-through market price is set only when one exists; otherwise the card
            // keeps the layout's text for that field.
            if(!StringUtils.isEmpty(model.marketPrice)){
                marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                marketPrice.setText(" ¥" + model.marketPrice);
            }

            subTitle.setText(model.satDegree);
            distance.setText("距离您" + model.distance);

            // Shows the default cover image until the picture loads or when it is missing.
            ImageLoader.displayImage(model.getPic(), img, R.drawable.coverdefault_170);

        }
    }

}
