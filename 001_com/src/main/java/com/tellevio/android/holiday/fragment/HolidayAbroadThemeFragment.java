/*
 * Shows a grid of eight place-choice items that stays hidden while CMS content loads, and opens a
 * web page for the tapped item. Once the view exists, initViews reads the selected city for
 * channel "CJY", finds the eight items, wires each to onClick, hides both row layouts and starts
 * the CMS request. updateCity only swaps the city and repeats that request. The reply goes to an
 * AbroadThemeCallback built with this fragment. onItemSelected later reads crumbInfos by grid
 * position, so that list must hold an entry for every position that can be tapped.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.holiday.view.HolidayAbroadPlaceChoiceItem;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.Urls.RequestType;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 出境D
 */
public class HolidayAbroadThemeFragment extends LvmmBaseFragment implements View.OnClickListener {
    /**
     * The eight grid cells. onClick maps each one to a position from 0 to 7, and that position
     * indexes crumbInfos.
     */
    HolidayAbroadPlaceChoiceItem firstItem, secondItem, thirdItem, fourthItem, fifthItem
            , sixthItem, seventhItem, eighthItem;

    /**
     * Read by grid position in onItemSelected, so entry i backs the (i+1)th item.
     */
    List<CrumbInfoModel.Info> crumbInfos;
    /**
     * Kept so loadCmsInfo can hide the whole view. It is null until onCreateView runs, so
     * loadCmsInfo and updateCity need the view to exist first.
     */
    View rootView;
    LinearLayout firstLayout,secondLayout;
    private CitySelectedModel citySelected;

    public HolidayAbroadThemeFragment() {
        super();
        // Prints the AntilazyLoad class object only when ClassVerifier.enabled is set, and does
        // nothing else.
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_holiday_abroad_theme, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        // Read once here and replaced later by updateCity. Its station code goes into every CMS
        // request, so it must be non-null before loadCmsInfo runs.
        citySelected = LocationUtils.getSelectedCity(getActivity(), "CJY"); //当前选择的城市,若定位则为定位的城市

        firstLayout = (LinearLayout) rootView.findViewById(R.id.first_layout);
        secondLayout = (LinearLayout) rootView.findViewById(R.id.second_layout);
        // Both rows start hidden.
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);

        firstItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.first_item);
        secondItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.second_item);
        thirdItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.third_item);
        fourthItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.fourth_item);
        fifthItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.fifth_item);
        sixthItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.sixth_item);
        seventhItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.seventh_item);
        eighthItem = (HolidayAbroadPlaceChoiceItem) rootView.findViewById(R.id.eighth_item);

        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        fourthItem.setOnClickListener(this);
        fifthItem.setOnClickListener(this);
        sixthItem.setOnClickListener(this);
        seventhItem.setOnClickListener(this);
        eighthItem.setOnClickListener(this);

        // Called last, so the request starts only after every item exists and has its listener.
        loadCmsInfo();
    }

    /**
     * * 切换城市
     * @param citySelected
     */
    public void updateCity(CitySelectedModel citySelected) {
        // The city is stored before the reload because loadCmsInfo reads citySelected for the
        // station code.
        this.citySelected = citySelected;
        loadCmsInfo();
    }

    /**
     * 请求CMS数据
     */
    public void loadCmsInfo() {
        // Hidden at the start of every request, including each reload after a city change.
        rootView.setVisibility(View.GONE);

        LogUtil.log("csm : " + citySelected.getStationCode());

        RequestParams params = new RequestParams();
        // The channel and tag codes are fixed for this grid, and only the station code changes
        // with the city.
        params.put("channelCode", "CJY");
        params.put("tagCodes", "CJY_PD");
        params.put("stationCode", citySelected.getStationCode());
        RequestManager.load(getActivity(), RequestType.CMS_INFO, params, new AbroadThemeCallback(this));
    }



    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each item id maps to a position: first_item gives 0 and eighth_item gives 7. Every item
        // except the first also sends its own event before the shared one, from CJY098 for the
        // second item up to CJY104 for the eighth.
        switch (v.getId()) {
            case R.id.first_item:
                onItemSelected(0);
                break;
            case R.id.second_item:
                StatisticsUtil.onEvent(getActivity(), "CJY098");
                onItemSelected(1);
                break;
            case R.id.third_item:
                StatisticsUtil.onEvent(getActivity(), "CJY099");
                onItemSelected(2);
                break;
            case R.id.fourth_item:
                StatisticsUtil.onEvent(getActivity(), "CJY100");
                onItemSelected(3);
                break;
            case R.id.fifth_item:
                StatisticsUtil.onEvent(getActivity(), "CJY101");
                onItemSelected(4);
                break;
            case R.id.sixth_item:
                StatisticsUtil.onEvent(getActivity(), "CJY102");
                onItemSelected(5);
                break;
            case R.id.seventh_item:
                StatisticsUtil.onEvent(getActivity(), "CJY103");
                onItemSelected(6);
                break;
            case R.id.eighth_item:
                StatisticsUtil.onEvent(getActivity(), "CJY104");
                onItemSelected(7);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void onItemSelected(int position){
        // The event id is the position plus 108, so position 0 sends CJY108 and position 7 sends
        // CJY115.
        StatisticsUtil.onEvent(getActivity(), "CJY" + (position + 108));//出境首页宫格统计
        // The label is "00" followed by the 1-based position, so position 0 sends 001 and position
        // 7 sends 008.
        EventTracker.trackClick(getActivity(), CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID, "-出境游D区-", "00" + (position + 1));
        // crumbInfos must hold at least position + 1 entries, or get throws.
        WebNavigator.navigate(getActivity(), crumbInfos.get(position), "", "from_abroad");
    }
}
