/*
 * Shows a paging banner for a channel, built from CMS data requested with the channelCode and
 * tagCode arguments plus the station code of the city saved for that channel. onCreateView reads
 * the arguments, configures the banner and requests data at once; setCitySelected requests again.
 * Each response block whose tag code is one of three banner tags becomes a list of PageItems;
 * selecting one sends a click point event and opens the info through HybridNavigator. Auto-play
 * resumes in onResume and pauses in onStop.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页banner
 */
public class HolidayBannerFragment extends LvmmBaseFragment {
    /**
     * Set in initView2 from the arguments; channelCode and tagCode go into every request, and
     * sourceType is passed on when a banner opens.
     */
    private String channelCode, tagCode, sourceType;
    private BannerView banner;
    private CitySelectedModel citySelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView2 must run before loadBanners, because it sets channelCode and tagCode that the
        // request sends.
        banner = (BannerView) inflater.inflate(R.layout.holiday_fragment_nearby, null);
        initView2(banner);
        loadBanners();
        return banner;
    }

    private void initView2(View view) {
        // Ad style stays off when the fragment has no arguments.
        boolean isAdPlayMode = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            isAdPlayMode = getArguments().getBoolean("", false);
        }
        // banner is reassigned to the view found here, so onResume, onStop and loadBanners all act
        // on it.
        banner = (BannerView) view.findViewById(R.id.banner_view);
        banner.setAdStyle(isAdPlayMode);
        AppLogger.logDebug("initView() channelCode:" + channelCode + ",,tagCode:" + tagCode);
        // sourceType chosen here is later passed to HybridNavigator and decides the from value in
        // onSelected.
        if ("".equals(channelCode)) {
            sourceType = "";
            banner.setRatio(0.40625f);
        } else if ("".equals(channelCode)) {
            sourceType = "";
            banner.setRatio(0.2415459f);
        } else if ("".equals(channelCode)) {
            sourceType = "";
            banner.setRatio(0.40625f);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls that come before onCreateView has run.
        if (banner != null) {
            banner.resumeAutoPlay();
        }
    }

    /**
     * loadBanners reloads citySelected from LocationStore, replacing the value set here.
     */
    public void setCitySelected(CitySelectedModel citySelected) {
        this.citySelected = citySelected;
        loadBanners();
    }

    public void loadBanners() {
        AppLogger.logDebugWithTag("HolidayBannerFragment", "run");
        // Hidden on every load; only showBanners makes it visible again, when a matching block has
        // infos.
        banner.setVisibility(View.GONE);
        citySelected = LocationStore.loadCitySelection(getActivity(), channelCode);
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("channelCode", channelCode);
        requestParams.addParam("tagCodes", tagCode);
        requestParams.addParam("stationCode", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, requestParams, new ApiCallback() {

            @Override
            public void onSuccess(String s) {
                // A response that arrives after the fragment stops is ignored.
                if (isStop) return;
                AppLogger.logInfo("HolidayBannerFragment response is:" + s);
                CrumbInfoModel model = JsonUtils.fromJson(s, CrumbInfoModel.class);
                if (model == null || model.getDatas() == null) {
                    return;
                }
                // Each matching block calls showBanners, so with several matching blocks the last
                // one that has infos sets the banner items.
                for (int i = 0; i < model.getDatas().size(); i++) {
                    CrumbInfoModel.Datas data = model.getDatas().get(i);
                    if (data != null) {
                        String tagCode = data.getTag_code();
                        if ("XL_BANNER_782".equals(tagCode) || "XL_BANNER".equals(tagCode) || "CJY_BANNER".equals(tagCode)) {
                            showBanners(data);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                // The banner stays hidden after a failure.
                throwable.printStackTrace();
            }
        });
    }

    private void showBanners(final CrumbInfoModel.Datas data) {
        final List<CrumbInfoModel.Info> infos = data.getInfos();
        // An empty list leaves the banner hidden and its earlier items untouched.
        if (infos == null || infos.size() == 0) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        List<PageItem> items = new ArrayList<>();

        for (int i = 0; i < infos.size(); i++) {
            final CrumbInfoModel.Info info = infos.get(i);
            if (info == null) {
                continue;
            }
            // index keeps the list position even when null infos are skipped, so a null at
            // position 1 gives items with indexes 0 and 2.
            final int index = i;
            items.add(new PageItem() {

                @Override
                public String getTitle() {
                    // The banner gets the large image value through getTitle; the info's title
                    // goes only to the point event.
                    return info.getLarge_image();
                }

                @Override
                public void onSelected() {
                    String from="";
                    if ("".equals(sourceType)){
                        from="from_domestic";
                    }else if ("".equals(sourceType)){
                        from="from_abroad";
                    }else if ("".equals(sourceType)){
                        from="from_nearby";
                    }
                    // The reported index is one-based: the item at position 0 reports "1".
                    new PointEvent.PointEventBuilder()
                            .setEventName(RouteCollecter.Event.BannerClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
                            .setModuleName("")
                            .setBannerTargetUrl(info.getUrl())
                            .setBannerIndex("" + (index + 1))
                            .setBannerName(info.getTitle())
                            .build().send();
                    HybridNavigator.startActivityWithInfo(getContext(), info, sourceType,from);
                }
            });
        }
        banner.setItems(items);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-play pauses here on stop and resumes in onResume.
        if (banner != null) {
            banner.pauseAutoPlay();
        }
    }

}
