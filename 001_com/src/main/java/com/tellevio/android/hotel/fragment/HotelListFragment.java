/*
 * Shows a paged, pull-to-refresh list of hotels from the hotel search API. By default it searches
 * around the device location; when arguments set isNearby to false it also sends the dates, price
 * range and query text. onCreateView builds the action bar, reads the arguments and binds the
 * views. initNearByParams then reads the location and, when no cityId was given, looks up the city
 * list to find one before calling initData. requestFinished either creates the adapter, replaces
 * its rows or appends to them, then moves page forward. page, isReload and isLastPage are shared
 * between the pull callbacks and requestFinished.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.NearbyMapTicketActivity;
import com.tellevio.android.adapter.HotelListAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.hotel.activity.HotelDetailActivity;
import com.tellevio.android.hotel.model.HotelCityModel;
import com.tellevio.android.hotel.model.HotelListModel;
import com.tellevio.android.hotel.model.HotelListModel.Hotels;
import com.tellevio.android.model.HolidayCityItem;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.model.NearbyMapModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店列表界面
 */
public class HotelListFragment extends BaseFragment implements
        OnRefreshListener2<ListView>
{
    /**
     * The check-in and check-out dates are sent as arrivalDate and departureDate, and also passed
     * to the detail screen.
     */
    String startDate;
    String endDate;
    String cityId;
    private String queryText;
    private String highRate;
    private String lowRate;
    /**
     * One-based index of the next page to request; it goes up by one after each response that
     * contains hotels.
     */
    private int page = 1;
    private int pageSize = 10;
    private PullToRefreshListView hotel_pull_listview;
    private LoadingLayout load_view;
    HotelListAdapter hotelListAdapter;
    /**
     * True means the next response replaces the list's rows; false means it is appended.
     */
    private boolean isReload = true;
    /**
     * Set once a response contains no hotels; it stops pull-up requests until a pull-down resets
     * it.
     */
    private boolean isLastPage;
    /**
     * Defaults to true when arguments exist but lack the key. With no arguments at all it keeps
     * Java's default of false.
     */
    private boolean isNearbyList;
    /**
     * Boxed values; initData sends them as text via string concatenation.
     */
    private Double lat;
    private Double lon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_hotel_list, null);
        initActionBar();
        initParams();
        initView(view);
        initNearByParams();
        return view;
    }

    /**
     * 获取附近的坐标信息
     */
    private void initNearByParams()
    {
        LocationInfoModel infoModel = LvmmBusiness.getLocationInfo(getActivity());
        lat = infoModel.getLatitude();
        lon = infoModel.getLongitude();
        final String city = infoModel.getCity();
        // The city list is only fetched when no cityId came in the arguments.
        if(StringUtils.equalsNullOrEmpty(this.cityId)){
            dialogShow();
            LvmmBusiness.requestUrl(getActivity(),
                    "http://api3g.travel.example/clutter/router/rest.do?method=api.com.hotel.getCities", null,
                    new AsyncHttpResponseHandler()
                    {
                        @Override
                        public void onFailure(Throwable arg0, String arg1)
                        {
                            // On failure the dialog is closed and no search is sent.
                            super.onFailure(arg0, arg1);
                            dialogDismiss();
                        }
                        @Override
                        public void onSuccess(String arg0)
                        {
                            dialogDismiss();
                            HotelCityModel model = JsonUtil.parseJson(arg0, HotelCityModel.class);
                            if (model != null)
                            {
                                List<HolidayCityItem> items = model.getData().getCities();
                                if(items!=null)
                                {
                                    for(int i = 0;i<items.size();i++)
                                    {
                                        // The first city whose name contains the located city name
                                        // wins. If no name matches, no search is sent from here.
                                        if (items.get(i).getName().contains(city))
                                        {
                                            cityId = items.get(i).getId();
                                            // Falls back to a fixed id when the matched city has
                                            // no id.
                                            if(StringUtils.equalsNullOrEmpty(cityId))
                                            {
                                                cityId = "0101";
                                            }
                                            initData(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void initActionBar()
    {
        ActionBarView actionBarView = new ActionBarView(
                (BaseFragMentActivity) getActivity(), true);
        actionBarView.initBar();
        actionBarView.getTitleView().setText("周边");
        actionBarView.getRightImageView().setImageResource(R.drawable.ticket_list_brand);
        actionBarView.getRightImageView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                M.e(getActivity(), "C003");
                // Only acts once the adapter holds hotels. The rows are converted to the format
                // the map screen shares with tickets and sent as a Serializable under type
                // "hotel".
                if(hotelListAdapter!=null&&hotelListAdapter.getHotels()!=null)
                {
                    Intent intent = new Intent(getActivity(), NearbyMapTicketActivity.class);
                    //讲数据处理成和门票一样的格式 进行列表和地图切换
                    List<NearbyMapModel> list = Utils.changeList(hotelListAdapter.getHotels());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "hotel");
                    bundle.putSerializable("list", (Serializable) list);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 请求前准备酒店查询数据
     */
    final void initData(boolean isShowDialog)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        S.p("lat is:" + lat + " lon is:" + lon + " isNearbyList:"
                + isNearbyList);
        // A non-nearby search adds the date, price and text filters; both kinds send coordinates,
        // city and paging.
        if (!isNearbyList)
        {
            params.put("arrivalDate", startDate);
            params.put("departureDate", endDate);
            params.put("highRate", highRate);
            params.put("lowRate", lowRate);
            params.put("queryText", queryText);
        }
        params.put("pLatitude", lat+ "");
        params.put("pLongitude", lon+ "");
        params.put("cityId", cityId);
        params.put("pageIndex", page+ "");
        params.put("pageSize", pageSize+ "");
        // true sends the request through the loading view, which is used for the first load. false
        // calls HttpUtils directly, which the pull gestures use so the list stays on screen.
        if(isShowDialog){
            load_view.requestPostWithParams("api.com.hotel.search", params, this);
        }else{
            HttpUtils.getInstance().doPost(null, "api.com.hotel.search", 0, params,
                this);
        }
        
    }
    
    /**
     * 获取传递过来的参数
     */
    private void initParams()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            startDate = bundle.getString("startDate");
            endDate = bundle.getString("endDate");
            cityId = bundle.getString("cityId");
            queryText = bundle.getString("queryText");
            highRate = bundle.getString("highRate");
            lowRate = bundle.getString("lowRate");
            isNearbyList = bundle.getBoolean("isNearby", true);
        }
    }

    private void initView(View view)
    {
        hotel_pull_listview = (PullToRefreshListView) view.findViewById(R.id.hotel_pull_listview);
        load_view = (LoadingLayout) view.findViewById(R.id.load_view);
        hotel_pull_listview.setOnRefreshListener(this);

        hotel_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                S.p("item position is:" + arg2 + "arg3 is:" + arg3);
                // Treats the clicked position as one ahead of the hotel index and clamps it at 0,
                // e.g. position 3 opens hotel 2; the size check blocks out-of-range rows.
                arg2 = arg2 - 1;
                if (arg2 < 0)
                    arg2 = 0;
                if ((hotelListAdapter != null)
                        && (hotelListAdapter.getHotels() != null)
                        && (arg2<hotelListAdapter.getHotels().size()))
                {
                    Intent intent = new Intent(getActivity(),
                            HotelDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", hotelListAdapter.getHotels().get(arg2).getPlaceId());
                    bundle.putString("liveIn", startDate);
                    bundle.putString("liveOut", endDate);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // A pull-down starts again from page 1, clears the last-page flag and marks the next
        // response to replace the rows.
        page = 1;
        isLastPage = false;
        isReload = true;
        initData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        S.p("isLastPage is:" + isLastPage);
        if (!isLastPage)
        {
            // A pull-up appends and requests the current value of page, which was already moved
            // forward after the previous page.
            isReload = false;
            initData(false);
        }
        else
        {
            // No more pages: this just ends the refresh animation.
            hotel_pull_listview.onRefreshComplete();
        }
    }

    private void noDataNotify()
    {
        if (load_view != null)
            load_view.showMessage("当前周边范围没有找到酒店");
    }

    public void requestFailure(Throwable arg0, String arg1)
    {
        arg0.printStackTrace();
        // Ends any pull animation so the list does not stay in the refreshing state after a failed
        // request.
        if (hotel_pull_listview != null)
            hotel_pull_listview.onRefreshComplete();
        NetworkUtils.isNetworkAvailable(getActivity());
        Utils.showToast(getActivity(), R.drawable.toast_fall, "哎呀，网络不给力"
                + "\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    public void requestFinished(String response, String action)
    {
        S.p("response is:" + response);
        if (action.equals("api.com.hotel.search"))
        {
            if (!StringUtils.equalsNullOrEmpty(response))
            {
                HotelListModel model = JsonUtil.parseJson(response,HotelListModel.class);
                if (model != null)
                {
                    if (model.getData() != null)
                    {
                        List<Hotels> hotels = model.getData().getHotels();
                        if (hotels != null && hotels.size()>0)
                        {
                            // The first non-empty response creates the adapter; later ones reuse
                            // it.
                            if (hotelListAdapter == null)
                            {
                                hotelListAdapter = new HotelListAdapter(hotels,
                                        getActivity());
                                hotel_pull_listview.setAdapter(hotelListAdapter);
                            }
                            else
                            {
                                if (!isReload)
                                {
                                    // Appends directly into the adapter's own list before
                                    // notifying it.
                                    hotelListAdapter.getHotels().addAll(hotels);
                                }
                                else
                                {
                                    hotelListAdapter.setHotels(hotels);
                                }
                                hotelListAdapter.notifyDataSetChanged();
                                hotel_pull_listview.onRefreshComplete();
                            }
                            // Worked order: page 1 loads and page becomes 2; a pull-up asks for 2
                            // and page becomes 3; a pull-down resets it to 1.
                            page = page + 1;
                        }
                        else
                        {
                            // An empty or missing hotel list shows the no-hotels message and marks
                            // the last page.
                            noDataNotify();
                            isLastPage = true;
                        }
                        // Tells the list whether more pages can be pulled, based on the flag just
                        // updated.
                        hotel_pull_listview.setLastPage(isLastPage);
                    }
                }
            }
        }
    }
}
