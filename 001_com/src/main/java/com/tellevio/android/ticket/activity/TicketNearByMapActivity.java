/*
 * Shows tickets near the user's position two ways: as a paged pull-to-refresh list and as map
 * markers, with a 3D flip between the list and the map. The position and title are read at
 * startup. List pages are requested with pageNum. Map searches set the searching flag, so one
 * reply handler, handleResponse, either fills the list or redraws the markers. Finished map moves
 * queue debounced handler messages. Marker icons switch between per-item bitmaps and a shared
 * default at zoom 12. A sliding tip appears when no marker lies on screen.
 */
package com.tellevio.android.ticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.baidu.BaseLocationMap;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.baidu.OverlayItemModel;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.model.CommonModel;
import com.tellevio.android.ticket.adapter.TicketListAfterAdapter;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.ticket.model.search.ClientTicketSearchVo;
import com.tellevio.android.view.Custom3DAnimation;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;
import com.tellevio.android.vo.EventIdsVo;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地图
 */
public class TicketNearByMapActivity extends BaseLocationMap implements OnItemClickListener, OnRefreshListener2
{
    /**
     * Overlay models for the markers now drawn. Entry n describes markers entry n, because
     * addOverlayItems appends to both lists together and skips the same tickets for both.
     * updateMarkerStatus and onMarkerClick rely on this index match.
     */
    List<OverlayItemModel> items = new ArrayList<OverlayItemModel>();
    List<Marker> markers = new ArrayList<Marker>();

    /**
     * defaultIcon is built once here and used for every marker at zoom 12 or below. selectedIcon
     * is set to a new descriptor from an item's drawable whenever a zoomed-in icon is needed, so
     * it holds only the latest one.
     */
    private BitmapDescriptor selectedIcon, defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_poi);
    /**
     * Map centre seen at the previous onMapMoveFinish. It is null until the first move finishes,
     * which makes that first move queue message 5.
     */
    private LatLng lastCenter;
    /**
     * longitude and latitude hold the position from LvmmBusiness.getLocation. A zero value, or one
     * that prints as 4.9E-324, makes loadFirstPage close the screen. The nearest pair is written
     * only by findNearestTicket.
     */
    private Double longitude, latitude, nearestLongitude, nearestLatitude;
    private float lastZoom;
    /**
     * Next list page to request, starting at 1. handleResponse increments it after each list page
     * and a pull-down resets it. While it is 1, showTickets replaces the data instead of
     * appending.
     */
    private int pageNumber = 1;
    private boolean lastPage = false;
    private String title;
    private TextView tipView;
    private ImageView backButton;
    RelativeLayout mapContainer;
    private View infoContainer;
    private InfoWindow infoWindow;
    private MapView mapView;
    LoadingLayout1 loadingLayout;
    private PullToRefreshListView pullListView;
    private ListView listView;
    TicketListAfterAdapter adapter;
    TextView titleView;
    Button toggleButton;
    /**
     * True while a map search from searchTicketsAt is outstanding. handleResponse reads and clears
     * it to choose between markers and list, and requestFailure also clears it.
     */
    private boolean searching = false;
    private PageDataCache pageCache;
    /**
     * Filled in initContentView. Its width and height bound the on-screen marker tests, and its
     * width sets the movement threshold in onMapMoveFinish.
     */
    private DisplayMetrics displayMetrics;

    @Override
    public void initContentView()
    {
        setContentView(R.layout.ticket_nearby_map);
        pageCache = ((LvmmApplication) getApplicationContext()).pageDataCache;
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // loadLocationAndTitle must run before initViews. initTitleBar shows the title, and
        // initListView starts the first request, which unboxes longitude and latitude; both would
        // still be null without it.
        loadLocationAndTitle();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.track(this, EventIdsVo.MP084);
        Utils.track(this, CmViews.TICKETNEARBYMAP);
    }

    /**
     * 获取百度经纬度
     */
    private void loadLocationAndTitle()
    {
        LocationInfoModel location = LvmmBusiness.getLocation(this);
        longitude = location.longitude;
        latitude =  location.latitude;
        // A missing or empty title extra falls back to the default nearby-map string resource.
        title = getIntent().getStringExtra("title");
        if(StringUtils.isEmpty(title))
        {
            title = getResources().getString(R.string.nearby_map_title_default);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews()
    {
        initTitleBar();
        initListView();
        initMapViews();
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleBar()
    {
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        // The title bar's edit button is reused as the list/map toggle. It is styled with the
        // primary colour, 18sp text and 15dp right padding, and labelled with the nearby_map
        // string.
        toggleButton = (Button) findViewById(R.id.edit);
        toggleButton.setTextColor(getResources().getColor(R.color.primary_color_one));
        toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        toggleButton.setPadding(0, 0, Utils.dip2px(this, 15), 0);
        toggleButton.setText(R.string.nearby_map);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.VISIBLE);
        titleView.setText(title); 
        backButton.setOnClickListener(backClickListener);
        toggleButton.setOnClickListener(toggleClickListener);
    }

    /**
     * These listeners are field initializers that receive this activity, so they exist before
     * initTitleBar and initMapViews attach them.
     */
    public View.OnClickListener backClickListener = new BackClickListener2(this);
        
    /* 点击切换 */
    public View.OnClickListener toggleClickListener = new ToggleClickListener(this);

    private View.OnClickListener locateClickListener = new LocateClickListener(this);
    
    /**
     * 处理返回
     */
    final void handleBack()
    {
        // Back depends on the title text. Only when the title reads the nearby_map string does
        // back restore the list title, relabel the toggle and flip to the list. Any other title,
        // including an empty one, records an event and closes the screen.
        String buttonText = titleView.getText().toString();
        if(StringUtils.isEmpty(buttonText) 
                || !buttonText.equals(getResources().getString(R.string.nearby_map)))
        {
            Utils.track(this, EventIdsVo.MP085);
            finish();
            return;
        }
        
        titleView.setText(title);
        toggleButton.setText(R.string.nearby_map);
        flipToList(mapContainer, loadingLayout);
    }

    /**
     * Receives the delayed messages queued by scheduleMessage; onMapMoveFinish uses codes 3 and 5.
     */
    Handler handler = new MessageHandler(this);

    /**
     * 按缩放级别更新标注图标，标注都不在屏幕内时显示提示
     */
    final void updateMarkerStatus()
    {
        // Same threshold as addOverlayItems. Above zoom 12 each marker gets a bitmap from its own
        // item's drawable; at 12 or below it gets the shared default. items.get(index) pairs with
        // markers.get(index) through the alignment kept in addOverlayItems.
        if(markers != null && markers.size() > 0)
        {
            float zoom = baiduMap.getMapStatus().zoom;
            for(int index = 0; index < markers.size(); index++)
            {
                if(zoom > 12)
                {
                    selectedIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) items.get(index).getMarkerDrawable(this)).getBitmap());
                    markers.get(index).setIcon(selectedIcon);
                }
                else
                {
                    markers.get(index).setIcon(defaultIcon);
                }
            }
        }
        // A marker counts as visible only when its screen point lies strictly inside the display
        // width, and between 48dp from the top and the display height. With no markers at all,
        // visibleFound stays false and the tip is still shown.
        Projection projection = baiduMap.getProjection();
        boolean visibleFound = false;
        for(int index = 0; index < markers.size(); index++)
        {
            Point point = projection.toScreenLocation(markers.get(index).getPosition());
            if(point.x > 0 && point.x < displayMetrics.widthPixels && point.y > Utils.dip2px(this, 48)
                    && point.y < displayMetrics.heightPixels)
            {
                visibleFound = true;
            }
        }
        if(visibleFound == false)
        {
            showOutOfRangeTip();
        }
    }

    @Override
    public void handleMapMessage(Message msg) {
    }

    @Override
    public MapView getMapView()
    {
        return mapView;
    }

    private void scheduleMessage(int what, long delay)
    {
        // Removing pending messages with the same code first debounces bursts. If three moves
        // finish within a second, only the message from the last call is delivered, timed from
        // that call.
        handler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void onMapMoveFinish(MapStatus mapStatus) {
        S.log("ticketNearByMapActivity onMapMoveFinish");
        Projection proj = baiduMap.getProjection();
        LatLng center = baiduMap.getMapStatus().target;
        Point centerPt = proj.toScreenLocation(center);
        boolean needSearch = true;

        if(lastCenter != null) {

            // Both centres are projected with the current projection, so they are compared in
            // present screen pixels. The threshold is a seventh of the screen width; for example,
            // 1080px wide gives 154px.
            Point lastCenterPt = proj.toScreenLocation(lastCenter);
            int windage = displayMetrics.widthPixels / 7;

            // A shift of at least the threshold on either axis queues message 3 after 2000ms and
            // skips message 5. A smaller shift, or the first move, queues message 5 after 1000ms.
            if(Math.abs(lastCenterPt.x - centerPt.x) >= windage || Math.abs(lastCenterPt.y - centerPt.y) >= windage)
            {
                scheduleMessage(3, 2000);
                needSearch = false;
            }
        }

        if(needSearch)
        {
            scheduleMessage(5, 1000);
        }

        // Updated after every move, so the threshold compares consecutive moves, not distance from
        // a fixed start.
        lastCenter = center;
    }

    @Override
    public void onMarkerClick(Marker marker)
    {
        // Markers are matched by reference. The index found selects the item at the same position
        // in items.
        for(int i = 0; i < markers.size(); i++) {
            if(marker == markers.get(i))
            {
                String productId = items.get(i).getId();

                LayoutInflater inflater = LayoutInflater.from(this);
                final View view = inflater.inflate(R.layout.infowindow_layout, null);
                view.setOnClickListener(new MarkerInfoClickListener(this, productId));

                ImageView imageView = (ImageView) view.findViewById(R.id.pic_imageview);
                ImageCache.displayImage2(Utils.toImageUrl(items.get(i).getImageUrl()), imageView, R.drawable.locodefault);

                TextView titleView = (TextView) view.findViewById(R.id.title);
                TextView priceView = (TextView) view.findViewById(R.id.price);

                titleView.setText(items.get(i).getTitle());
                float zoom = baiduMap.getMapStatus().zoom;
                // Price visibility starts from the layout's own setting. It is hidden at zoom 12
                // or more when the price is not plain, and shown again below zoom 12 if it was
                // gone.
                if(priceView.getVisibility() == View.VISIBLE && items.get(i).isPlainPrice() == false && zoom >= 12) {
                    priceView.setVisibility(View.GONE);
                }
                else if(priceView.getVisibility() == View.GONE && zoom < 12)
                {
                    priceView.setVisibility(View.VISIBLE);
                }

                // A plain price is shown as is. Otherwise it becomes a currency-prefixed starting
                // price; for example, 58 becomes ￥58起.
                if(items.get(i).isPlainPrice() == true) {
                    priceView.setText(items.get(i).getPrice());
                }
                else {
                    priceView.setText("￥" + items.get(i).getPrice() + "起");
                }

                LatLng ptLatLng = marker.getPosition();

                infoWindow = new InfoWindow(view, ptLatLng, -47);
                baiduMap.showInfoWindow(infoWindow);
            }
        }
    }

    /* 按当前位置搜索周边景点的第一页数据 */
    final void searchAroundCurrent()
    {
        searchTicketsAt(latitude, longitude);
    }

    private void searchTicketsAt(Double latitude, Double longitude) {
        // Setting the flag before the request makes handleResponse send the reply to
        // addOverlayItems instead of the list.
        searching = true;

        RequestParams params = new RequestParams();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // This search asks for page 1 of 10 results within windage 100 under the key page, while
        // the list requests use pageNum.
        params.put("page", 1);
        params.put("windage", 100);
        params.put("pageSize", 10);
        params.put("searchAround", "true");
        LvmmBusiness.request(this, Urls.UrlEnum.TICKET_SEARCH, params, new SearchResponseCallback(this));
    }

    /**
     * 初始化列表视图
     */
    private void initListView()
    {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        pullListView = (PullToRefreshListView) findViewById(R.id.comm_pull_list);
        pullListView.setOnRefreshListener(this);
        listView = (ListView) pullListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_bottom)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        pageCache = ((LvmmApplication) getApplicationContext()).pageDataCache;
        
        // The adapter is created before loadFirstPage, but it is attached to the list only when
        // showTickets handles the first page.
        adapter = new TicketListAfterAdapter(this, true);

        loadFirstPage();
    }

    private void initMapViews() {

        mapContainer = (RelativeLayout) findViewById(R.id.nearby_map_container);
        tipView = (TextView) findViewById(R.id.nearby_map_outofrange_tip);
        // The refresh button gets the locate listener, and the separate location control is hidden
        // on this screen.
        findViewById(R.id.nearby_map_refresh).setOnClickListener(locateClickListener);
        mapView = (MapView) findViewById(R.id.bmapView);
        findViewById(R.id.location_parent).setVisibility(View.GONE);
    }

    private void addOverlayItems(ArrayList<RopTicketSearchBean> list, boolean clear)
    {
        // Each call replaces everything drawn: items, every map overlay and the markers list are
        // cleared before the new list is drawn.
        if(items != null)
        {
            items.clear();
        }
        baiduMap.clear();
        markers.clear();
        boolean needHide = true;
        boolean nearByFound = false;

        Projection projection = baiduMap.getProjection();
        // With clear set, the farthest product is located and a new search around the current
        // position is sent. Its reply reaches handleResponse with searching set, which calls this
        // method with clear false, so the chain stops there.
        if(clear)
        {
            findNearestTicket(list);
            S.log("TicketNearByMapActivity addOverlayItem:" +  Math.abs((int)((nearestLatitude.doubleValue() - latitude.doubleValue()) * 2 * 1E6)) + " " +  Math.abs((int)((nearestLongitude.doubleValue() - longitude.doubleValue()) * 2 * 1E6)));
            searchAroundCurrent();
        }

        // Zoom is read once, so every marker in this pass follows the same icon rule.
        lastZoom = baiduMap.getMapStatus().zoom;
        for(int i = 0;
            list != null && i < list.size();
            i++)
        {
            RopTicketSearchBean tick = list.get(i);

            if(infoContainer != null && infoContainer.getVisibility() == View.VISIBLE)
            {
                OverlayItemModel item = (OverlayItemModel) infoContainer.getTag();

                if(item != null && item.getId().equals(tick.getId())) {
                    needHide = false;
                }
            }

            double lat = tick.getBaiduLatitude();
            double lon = tick.getBaiduLongitude();

            // Tickets with a zero coordinate, or one that prints as 4.9E-324 (the string form of
            // Double.MIN_VALUE), get neither an item nor a marker. Skipping both keeps items and
            // markers aligned.
            if(lat != 0.0 && lon != 0.0 && !Double.toString(lat).equalsIgnoreCase("4.9E-324") && !Double.toString(lon).equalsIgnoreCase("4.9E-324"))
            {
                LatLng temp = new LatLng(lat, lon);

                if(projection != null) {
                    Point point = projection.toScreenLocation(temp);
                    S.log("TicketNearByMapActivity addOverlayItem:" + point.x + "  " + point.y);
                    // Same on-screen test as updateMarkerStatus. One marker inside the bounds is
                    // enough to suppress the tip.
                    if (nearByFound == false && point.x > 0 && point.x < displayMetrics.widthPixels && point.y > Utils.dip2px(this, 48) && point.y < displayMetrics.heightPixels) {
                        nearByFound = true;
                    }
                }

                // The index passed here is the position in the response list. It can differ from
                // the position in items once tickets are skipped.
                OverlayItemModel item = new OverlayItemModel(temp, "", Integer.toString(i));

                item.setPlainPrice(false);
                item.setTitle(tick.getProductName());
                item.setId(tick.getId());
                // plainPrice is false, so onMarkerClick later adds the currency sign and suffix to
                // this formatted sell price.
                item.setPrice(StringUtils.formatPrice("" + tick.getSellPrice()));
                item.setImageUrl(tick.getMiddleImage());

                items.add(item);

                MarkerOptions options;
                if(lastZoom > 12)
                {
                    BitmapDrawable b = (BitmapDrawable) item.getMarkerDrawable(this);
                    selectedIcon = BitmapDescriptorFactory.fromBitmap(b.getBitmap());

                    options = new MarkerOptions().position(temp).icon(selectedIcon);
                }
                else
                {
                    options = new MarkerOptions().position(temp).icon(defaultIcon);
                }

                Marker marker = (Marker) baiduMap.addOverlay(options);

                markers.add(marker);
            }
        }
        if(needHide && infoContainer != null && infoContainer.getVisibility() == View.VISIBLE)
        {
            infoContainer.setVisibility(View.GONE);
        }

        if(nearByFound == false) {
            showOutOfRangeTip();
        }
    }

    /* 查找距当前位置最远的产品 */
    private void findNearestTicket(ArrayList<RopTicketSearchBean> list) {
        // Runs only with a non-zero current position and a non-empty list. It keeps the
        // coordinates with the greatest getDistance from the current position. Because the
        // comparison is strict, ties keep the earlier entry, and if no distance exceeds 0 the
        // fields keep their previous values.
        if(latitude.doubleValue() != 0.0 && longitude.doubleValue() != 0.0 && list != null && list.size() > 0)
        {
            double maxDistance = 0.0;
            for(int i = 0; i < list.size(); i++)
            {
                double tempLon = list.get(i).getBaiduLongitude();
                double tempLat = list.get(i).getBaiduLatitude();

                double tempDistance = getDistance(tempLat, tempLon, latitude.doubleValue(), longitude.doubleValue());
                if(tempDistance > maxDistance)
                {
                    maxDistance = tempDistance;
                    nearestLongitude = tempLon;
                    nearestLatitude = tempLat;
                }
            }
        }
    }

    private void showOutOfRangeTip()
    {
        // The tip slides down 58dp over 500ms with acceleration and stays there because of
        // fillAfter. hideOutOfRangeTip runs the reverse move.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, Utils.dip2px(this, 58));
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());

        animation.setAnimationListener(new SlideOutAnimationListener(this));

        float level = baiduMap.getMapStatus().zoom;
        S.log("level is:" + level);
        // At zoom 10 or above the tip says the range is too small and asks the user to zoom out.
        // Below 10 it says the map is too large and asks the user to zoom in. For example, zoom 14
        // gives the zoom-out text.
        if(level >= 10)
        {
            tipView.setText("当前范围过小，请缩小地图查询");
        }
        else
        {
            tipView.setText("当前地图过大，请放大地图查询");
        }
        tipView.startAnimation(animation);
    }

    /**
     * Hide the out of range tip
     */
    final void hideOutOfRangeTip() {
        // Starts at the 58dp offset left by showOutOfRangeTip, moves back to 0 and holds the end
        // position.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, Utils.dip2px(this, 58), 0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        tipView.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // Only the latest per-item descriptor is held in selectedIcon, so that is the one recycled
        // here. defaultIcon cannot be null because its field initializer builds it.
        if (selectedIcon != null) {
            selectedIcon.recycle();
        }
        defaultIcon.recycle();

        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must be called right after the start or finish call to apply.
        // Each launch from this screen therefore uses the push-left pair, and each exit uses the
        // left_in/left_out pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage()
    {
        // A zero position, or one that prints as 4.9E-324, counts as a failed location. The screen
        // then shows a cannot-locate toast and closes instead of searching.
        if(Double.toString(longitude.doubleValue()).equalsIgnoreCase("4.9E-324") || Double.toString(latitude.doubleValue()).equalsIgnoreCase("4.9E-324") || longitude.doubleValue() == 0 || latitude.doubleValue() == 0) //失败
        {
            Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNumber);
        params.put("pageSize", 10);
        params.put("windage", 100);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("searchAround", "true");
        // The first page goes through the loading layout, not LvmmBusiness.request. Its pageNum
        // comes from pageNumber, which is 1 at this point.
        loadingLayout.sendAlternateRequest(Urls.UrlEnum.TICKET_SEARCH, params, new ListLoadCallback(this));
    }

    
    /**
     * 加载下一页
     */
    public void loadNextPage()
    {
    	// Same failed-location test as loadFirstPage, but this one returns silently.
    	if(Double.toString(longitude.doubleValue()).equalsIgnoreCase("4.9E-324") || Double.toString(latitude.doubleValue()).equalsIgnoreCase("4.9E-324") || longitude.doubleValue() == 0 || latitude.doubleValue() == 0) //失败
    	{
    		return;
    	}
    	RequestParams params = new RequestParams();
        params.put("pageNum", pageNumber);
        params.put("pageSize", 10);
        params.put("windage", 100);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("searchAround", "true");
        // Later pages and pull-down reloads share this request. searching is not set here, so
        // handleResponse treats the reply as a list page.
        LvmmBusiness.request(this, Urls.UrlEnum.TICKET_SEARCH, params, new ListRefreshCallback(this));
    }
    
    public void handleResponse(String content)
    {
        S.log("TicketNearByMapActivity requestFinished:" + content);
        // The flag is captured and cleared before parsing, so even a reply that fails to parse
        // leaves no map search pending.
        boolean wasSearching = searching;
        searching = false;
        try
        {
            CommonModel search = (CommonModel) JsonUtil.fromJson(content, new ResponseTypeToken().getType());
            // A reply is used only with code 1 and a non-empty ticket list. Any other reply, from
            // a map search or a list request, shows the no-spots message in the loading layout.
            if(search != null && search.data != null && search.getCode() == 1
                    && ((ClientTicketSearchVo) search.data).tickList != null
                    && ((ClientTicketSearchVo) search.data).tickList.size() > 0)
            {
                ArrayList<RopTicketSearchBean> list = ((ClientTicketSearchVo) search.data).tickList;

                // The same response handler serves two request kinds. A reply to a map search
                // redraws the map markers and leaves the list, page number and last-page flag
                // untouched. Otherwise it is a list page.
                if(wasSearching)
                {
                    addOverlayItems(list, false);
                }
                else {
                    // showTickets must run before pageNumber is incremented, because it replaces
                    // the data only while pageNumber is 1. For example, the first reply replaces
                    // the list and sets pageNumber to 2; the next pull-up requests pageNum 2 and
                    // appends.
                    showTickets(list);
                    pageNumber++;
                    lastPage = ((ClientTicketSearchVo) search.data).isLastPage();
                    pullListView.setLastPage(lastPage);
                    loadingLayout.hideLoading();
                }
            }
            else if(loadingLayout != null)
            {
                loadingLayout.showMessage("当前周边范围没有找到景点 \n");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The refresh indicator ends after every reply, including parse failures, which are caught
        // and printed.
        if(pullListView != null)
        {
            pullListView.onRefreshComplete();
        }
    }

    public void requestFailure(Throwable e)
    {
        // With searching cleared, a later reply is treated as a list page.
        searching = false;
        if(pullListView != null)
        {
            pullListView.onRefreshComplete();
        }
        Utils.showToast(this, R.drawable.icon_monkey, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Row positions are offset by one, so position 1 opens bean 0. Position 0 and positions
        // past the data are ignored.
        int index = position - 1;
        if(index >= 0 && index < adapter.getData().size())
        {
            Utils.track(this, EventIdsVo.MP086);
            Intent intent = new Intent(this, TicketDetailActivity.class);
            Bundle bundle = new Bundle();
            // The product id travels inside a nested bundle stored under the extra name bundle.
            bundle.putString("productId", adapter.getBean(index).getId());
            intent.putExtra("bundle", bundle);

            startActivity(intent);
        }
    }

    /**
     * 显示产品，初始化
     */
    public void showTickets(ArrayList<RopTicketSearchBean> beans)
    {
        // Page 1 replaces the adapter data and re-attaches the adapter; later pages append. The
        // whole accumulated list is then stored in the page cache.
        if(pageNumber == 1)
        {
            adapter.getData().clear();
            adapter.getData().addAll(beans);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.getData().addAll(beans);
        }
        pageCache.setSearchBeans(adapter.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        // Pull-down resets to page 1 and reuses loadNextPage, so showTickets replaces the list
        // when the reply arrives.
        pageNumber = 1;
        lastPage = false;
        loadNextPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // Once the last page is known, pull-up requests nothing and only ends the indicator.
        if(!lastPage)
        {
            loadNextPage();
        }
        else
        {
            pullListView.onRefreshComplete();
        }
    }

    /**
     * 切换到地图显示
     */
    private void flipToMap(FrameLayout loadingLayout, RelativeLayout mapLayout) {
        setFlipState(mapLayout, loadingLayout, true);
        float centerX = loadingLayout.getWidth() / 2;
        float centerY = loadingLayout.getHeight() / 2;
        Custom3DAnimation dAnimation = new Custom3DAnimation(centerX, centerY, 0.0f, 90f, 0.0f,
                0);
        dAnimation.setDuration(300);
        dAnimation.setInterpolator(new AccelerateInterpolator());
        dAnimation.setAnimationListener(new FlipInAnimationListener(this, mapLayout, loadingLayout));
        loadingLayout.startAnimation(dAnimation);
    }

    final void setFlipState(RelativeLayout mapLayout, FrameLayout loadingLayout, boolean flip){
        // INVISIBLE rather than GONE keeps each layout's measured size, so getWidth and getHeight
        // still give a pivot for the flip.
        if(flip){
            mapLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        }else{
            mapLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    private void flipToList(RelativeLayout mapLayout, FrameLayout loadingLayout) {
        setFlipState(mapLayout, loadingLayout, false);
        // The pivot uses integer division before the float conversion; for example, width 1081
        // gives 540. A 300ms Custom3DAnimation then runs on the map layout, and its listener
        // receives both layouts.
        float centerX = mapLayout.getWidth() / 2;
        float centerY = mapLayout.getHeight() / 2;
        Custom3DAnimation dAnimation = new Custom3DAnimation(centerX, centerY, 0.0f, -90f,
                0.0f, 0);
        dAnimation.setDuration(300);
        dAnimation.setInterpolator(new AccelerateInterpolator());
        dAnimation.setAnimationListener(new FlipOutAnimationListener(this, mapLayout, loadingLayout));
        mapLayout.startAnimation(dAnimation);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes to handleBack and is reported as handled, so back either flips from
        // the map to the list or closes the screen. Other keys keep the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
