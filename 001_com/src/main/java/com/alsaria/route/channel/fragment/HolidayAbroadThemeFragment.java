/*
 * Shows up to eight theme tiles in two rows, filled from the first data block of a CMS response
 * requested with the saved city's station code. onViewCreated binds the eight
 * HolidayAbroadPlaceChoiceItem views, routes their clicks to this fragment, then calls
 * loadThemeData, which hides the whole view until a response with at least one info arrives. The
 * received list is kept in infos, which openItem reads to open the info at the clicked tile's
 * index. The second row is shown only when five or more infos exist.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.channel.view.HolidayAbroadPlaceChoiceItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 出境主题
 */
public class HolidayAbroadThemeFragment extends LvmmBaseFragment implements View.OnClickListener {
    /**
     * Null until the first response with infos arrives; openItem reads it by tile index.
     */
    private List<CrumbInfoModel.Info> infos;
    /**
     * Both rows start hidden in bindViews and are shown only by the response handler.
     */
    private LinearLayout firstLayout,secondLayout;
    /**
     * Loaded once in bindViews; its station code is sent with the request.
     */
    private CitySelectedModel citySelected;
    private View rootView;
    private HolidayAbroadPlaceChoiceItem firstItem,secondItem,thirdItem,fourthItem,fifthItem,sixthItem,seventhItem,eighthItem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in rootView so loadThemeData can hide the whole fragment before the request and
        // show it after a usable response.
        rootView = inflater.inflate(R.layout.holiday_fragment_abroad_theme, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews ends by starting the data load, so the request runs again each time the view
        // is recreated.
        bindViews(view);
    }

    private void bindViews(View view) {
        // Must be set before loadThemeData runs, since the request reads its station code.
        citySelected=LocationStore.loadCitySelection(getActivity(), "");
        firstLayout= (LinearLayout) view.findViewById(R.id.first_layout);
        secondLayout= (LinearLayout) view.findViewById(R.id.second_layout);
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        firstItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.first_item);
        secondItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.second_item);
        thirdItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.third_item);
        fourthItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.fourth_item);
        fifthItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.fifth_item);
        sixthItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.sixth_item);
        seventhItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.seventh_item);
        eighthItem= (HolidayAbroadPlaceChoiceItem) view.findViewById(R.id.eighth_item);
        // All eight tiles share this fragment as listener; onClick tells them apart by view id.
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        fourthItem.setOnClickListener(this);
        fifthItem.setOnClickListener(this);
        sixthItem.setOnClickListener(this);
        seventhItem.setOnClickListener(this);
        eighthItem.setOnClickListener(this);
        loadThemeData();
    }

    public void loadThemeData() {
        // If the response is empty or the request fails, the view stays hidden.
        rootView.setVisibility(View.GONE);
        AppLogger.logInfo("" + citySelected.getStationCode());
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("", "");
        requestParams.addParam("", "");
        requestParams.addParam("", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                // Skips all parsing and view updates once isStop is set.
                if (isStop) {
                    return;
                }
                CrumbInfoModel model = JsonUtils.fromJson(s, CrumbInfoModel.class);
                // Only the first data block is used; any further blocks are ignored.
                if (model != null && model.getDatas() != null && model.getDatas().size() > 0) {
                    // An empty first block hides both rows and leaves rootView hidden.
                    if (model.getDatas().get(0).getInfos() == null || model.getDatas().get(0).getInfos().size() <= 0) {
                        firstLayout.setVisibility(View.GONE);
                        secondLayout.setVisibility(View.GONE);
                        return;
                    }
                    infos = model.getDatas().get(0).getInfos();
                    AppLogger.logWarn("", " " + infos.size());
                    rootView.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.VISIBLE);
                    // Example: three infos show only the first row; five or more show both rows.
                    if (infos.size()<5){
                        secondLayout.setVisibility(View.GONE);
                    }else {
                        secondLayout.setVisibility(View.VISIBLE);
                    }
                    // Caps the fill at eight tiles: 11 infos give count 8, while 3 infos give
                    // count 3.
                    int count = model.getDatas().get(0).getInfos().size() > 8 ? 8 : model.getDatas().get(0).getInfos().size();
                    // 有意贯穿：从最后一项依次填充到第一项
                    switch (count) {
                        // With count 3 the switch enters at case 3 and fills thirdItem, secondItem
                        // and firstItem; tiles past count are not touched and keep any earlier
                        // content.
                        case 8:
                            eighthItem.setContent(infos.get(7).getTitle(), infos.get(7).getLarge_image());
                        case 7:
                            seventhItem.setContent(infos.get(6).getTitle(), infos.get(6).getLarge_image());
                        case 6:
                            sixthItem.setContent(infos.get(5).getTitle(), infos.get(5).getLarge_image());
                        case 5:
                            fifthItem.setContent(infos.get(4).getTitle(), infos.get(4).getLarge_image());
                        case 4:
                            fourthItem.setContent(infos.get(3).getTitle(), infos.get(3).getLarge_image());
                        case 3:
                            thirdItem.setContent(infos.get(2).getTitle(), infos.get(2).getLarge_image());
                        case 2:
                            secondItem.setContent(infos.get(1).getTitle(), infos.get(1).getLarge_image());
                        case 1:
                            firstItem.setContent(infos.get(0).getTitle(), infos.get(0).getLarge_image());
                            break;
                    }
                }
            }

            // A failure leaves the view hidden and nothing is retried.
            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        });


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the first tile skips this extra Analytics event; every tile still logs its own
        // event inside openItem.
        if (view.getId() == R.id.first_item) {
            openItem(0);
        } else if (view.getId() == R.id.second_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(1);
        } else if (view.getId() == R.id.third_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(2);
        } else if (view.getId() == R.id.fourth_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(3);
        } else if (view.getId() == R.id.fifth_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(4);
        } else if (view.getId() == R.id.sixth_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(5);
        } else if (view.getId() == R.id.seventh_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(6);
        } else if (view.getId() == R.id.eighth_item) {
            Analytics.logEvent(getActivity(), "");
            openItem(7);
        }
        // Runs on every click, including views that match no tile id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openItem(int index) {
        // A tile beyond the list does nothing, e.g. the sixth tile when only four infos exist.
        if (infos.size() > index) {
            // The event id is 108 plus the index, so the first tile logs "108" and the eighth logs
            // "115".
            Analytics.logEvent(getActivity(), "" + (108 + index));
            CrumbInfoModel.Info info = infos.get(index);
            HybridNavigator.startActivityWithInfo(getActivity(), info, "", "");
        }
    }
}
