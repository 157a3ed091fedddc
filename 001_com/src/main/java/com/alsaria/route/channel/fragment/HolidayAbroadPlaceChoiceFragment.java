/*
 * Loads a list of places for the station stored under "CJY" and feeds it to a horizontal place tab
 * view. It then shows up to eight comma-separated keywords of the selected place in a grid.
 * Picking a place in the tab view selects that tab and swaps the grid adapter. The grid is rebuilt
 * only when the choice actually changes.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.channel.adapter.HolidayAbroadKeywordAdapter;
import com.alsaria.route.channel.view.HorizontalAbroadPlaceView;

import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadPlaceChoiceFragment extends LvmmBaseFragment {

    private View rootView;

    private CitySelectedModel citySelected;

    private WrapHeightGridView placeGrid;

    /**
     * Entries from the first CMS data block; each entry's keyword field is a comma-separated list
     * shown in the grid.
     */
    private List<CrumbInfoModel.Info> placeInfos;

    /**
     * Index whose keywords were last requested; it is reset to 9 before each load so that the
     * first showPlaceKeywords(0) sees a change.
     */
    private int selectedIndex = 9;
    private HorizontalAbroadPlaceView horizontalPlaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_fragment_abroad_place_choice, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    private void initViews(View view) {

        citySelected = LocationStore.loadCitySelection(getActivity(), "CJY");

        placeGrid = (WrapHeightGridView) view.findViewById(R.id.first_grid);
        horizontalPlaceView = (HorizontalAbroadPlaceView) view.findViewById(R.id.horizontal_view);
        // A click first highlights the place's tab, then switches the keyword grid.
        horizontalPlaceView.setOnPlaceClickListener(new HorizontalAbroadPlaceView.OnPlaceClickListener() {
            @Override
            public void onClick(int index, String name) {
                horizontalPlaceView.selectTab(index);
                showPlaceKeywords(index);
            }
        });
        horizontalPlaceView.setPlaceName(citySelected.getStationName());
        loadPlaces();
    }

    public void loadPlaces() {
        selectedIndex = 9;
        // Hidden until a response with at least one place arrives; the empty onFailure leaves it
        // hidden.
        rootView.setVisibility(View.GONE);
        AppLogger.logInfo("csm : " + citySelected.getStationCode());
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "CJY");
        params.addParam("tagCodes", "CJY_PDSS");
        params.addParam("stationCode", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String str) {
                if(isStop){
                    return;
                }
                CrumbInfoModel model = JsonUtils.fromJson(str, CrumbInfoModel.class);
                // Only the first data block is read, even if the response carries more.
                if (model != null && model.getDatas() != null && model.getDatas().size() > 0) {
                    if (model.getDatas().get(0).getInfos() != null && model.getDatas().get(0).getInfos().size() > 0) {
                        placeInfos = model.getDatas().get(0).getInfos();
                        AppLogger.logWarnWithTag("MDDTJ"," " + placeInfos.size());
                        rootView.setVisibility(View.VISIBLE);
                        int length = model.getDatas().get(0).getInfos().size();
                        horizontalPlaceView.setPlaces(placeInfos);
                        // The first place is shown by default; since selectedIndex was set to 9,
                        // the grid is rebuilt.
                        showPlaceKeywords(0);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable ex) {

            }
        });
    }

    private void showPlaceKeywords(int index) {
        // Skips the rebuild when the same place is picked again while the grid is visible.
        if (selectedIndex != index || placeGrid.getVisibility() == View.GONE) {
            placeGrid.setVisibility(View.VISIBLE);
            String[] raidersNames = placeInfos.get(index).getKeyword().split(",");
            List<String> raidersList = new ArrayList<>();
            raidersList.clear();

            // At most the first eight keywords are kept, so ten keywords give eight cells and
            // "a,b" gives two.
            for (int i = 0; i < raidersNames.length; i++) {
                if (i < 8) {
                    raidersList.add(raidersNames[i]);
                }
            }
            // A keyword string of only commas splits to nothing, and the previous adapter stays in
            // place.
            if(raidersList.size()>0){
                placeGrid.setAdapter(new HolidayAbroadKeywordAdapter(getActivity(), raidersList, index, citySelected.getStationName(),placeInfos.get(index)));
            }
        }
        // Recorded even when nothing was rebuilt.
        selectedIndex = index;
    }
}
