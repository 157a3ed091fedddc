/*
 * Fragment for the outbound-travel (channel "CJY") activity area, with four clickable image slots
 * backed by CMS data. onViewCreated reads the selected city, wires the clicks and requests the CMS
 * entries. setCitySelected swaps the city and requests again. Each load hides the root view and
 * sends a GET with the channel, three tag codes and the city's station code. CmsInfoCallback
 * receives this fragment. A click records a tracking event with the slot's code, then opens a web
 * page from that slot's Info or, for the top-right slot, the special-sale list.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialSaleProductListActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;

/**
 * @desc 出境游活动区域
 * 
 */
public class HolidayAbroadActFragment extends LvmmBaseFragment implements View.OnClickListener {

    /**
     * Each image pairs by name with the Info of the same position. rightTopInfo is not used in
     * onClick.
     */
    ImageView leftImage, rightImage1, rightImage2, rightTopImage;
    CrumbInfoModel.Info leftInfo,rightImage1Info,rightImage2Info,rightTopInfo;
    
    private CitySelectedModel citySelected;
    View rootView;
    /**
     * Reset to false at the start of every load.
     */
    boolean loading = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_holiday_abroad_act, container, false);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        citySelected = LocationUtils.getSelectedCity(getActivity(), "CJY");
        leftImage = (ImageView) view.findViewById(R.id.left_img);
        leftImage.setOnClickListener(this);

        rightImage1 = (ImageView) view.findViewById(R.id.right_img1);
        rightImage1.setOnClickListener(this);

        rightImage2 = (ImageView) view.findViewById(R.id.right_img2);
        rightImage2.setOnClickListener(this);

        rightTopImage = (ImageView) view.findViewById(R.id.right_top);
        rightTopImage.setOnClickListener(this);
        loadCmsInfo();
    }

    /**
     * Calls loadCmsInfo, which uses rootView, so it must not run before onCreateView.
     */
    public void setCitySelected(CitySelectedModel citySelected) {
        this.citySelected = citySelected;
        loadCmsInfo();
    }

    public void loadCmsInfo() {
        loading = false;
        // The area is hidden at the start of every load.
        rootView.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("channelCode", "CJY");
        params.put("tagCodes", "CJY_TJZCDT,CJY_TJYCDT,CJY_TJYCXT");
        // Throws if citySelected is null.
        params.put("stationCode", citySelected.getStationCode());

        ApiPaths.RequestType requestCode = ApiPaths.RequestType.CMS_INFO;
        RequestManager.get(getActivity(), requestCode, params, new CmsInfoCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Tracking codes run 001 to 004 by slot. right_img1 passes an empty page code where the
        // other web slots pass CJY105 or CJY107.
        switch (v.getId()) {
            case R.id.left_img:
                EventTracker.trackEvent(getActivity(), CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID,"-出境游C区-","001");
                WebNavigator.navigate(getActivity(), leftInfo, "CJY105", "from_abroad");
                break;
            case R.id.right_img1:
                EventTracker.trackEvent(getActivity(), CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID,"-出境游C区-","003");
                WebNavigator.navigate(getActivity(), rightImage1Info, "", "from_abroad");
                break;
            case R.id.right_img2:
                EventTracker.trackEvent(getActivity(), CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID,"-出境游C区-","004");
                WebNavigator.navigate(getActivity(), rightImage2Info, "CJY107", "from_abroad");
                break;
            // This is the only case that builds an Intent. It opens the special-sale list for
            // product type "ABROAD" instead of a web page.
            case R.id.right_top:
                EventTracker.trackEvent(getActivity(), CmViews.OUTBOUNDLINE_INDEXAREAS_BTNEID,"-出境游C区-","002");

                intent = new Intent(getActivity(), SpecialSaleProductListActivity.class);
                intent.putExtra("productType", "ABROAD");
                startActivity(intent);
                break;
        }
    }
}
