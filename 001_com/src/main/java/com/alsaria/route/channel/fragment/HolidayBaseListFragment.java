/*
 * Shows one page-loaded list of travel products for the channel and sub-category passed in the
 * fragment arguments. onCreate reads those arguments and loads the stored city selection,
 * onViewCreated wires the list and its click handling and then requests page 1, and loadPage fills
 * the shared adapter from CMS_NEW_TRAVELINGABROAD responses. After each response, success or
 * failure, the host activity's scroll view gets its no-more-data flag and its refresh is finished.
 * loadPage reads cityModel, so onCreate has to run before any page is requested.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.TravelingAbroadBean;
import com.alsaria.route.channel.abroad.HolidayAbroadActivity;
import com.alsaria.route.channel.activity.HolidayNearbyActivity;
import com.alsaria.route.channel.activity.base.HolidayBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayBaseListFragment extends HolidayNearbyAbstractFragment {

    /**
     * Root view of the fragment; it also fetches page 1 with cache in loadPage.
     */
    private LoadingLayout1 loadingLayout;
    /**
     * Filled in onCreate; loadPage reads its from-destination id for every request.
     */
    private CitySelectedModel cityModel;
    private String channelCode;//频道code
    private String tagCode;//二级分类code
    private String eventId;
    /**
     * Set from each response: true when nextPage equals "N", and passed as is to setNoMoreData.
     */
    public boolean hasNextPage = false;
    private BaseListAdapter adapter;
    private boolean isInit = false;
    /**
     * Copy of hasNextPage, kept only when the isInit argument is true.
     */
    private boolean initHasNextPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            eventId = getArguments().getString("eventId");
            isInit = getArguments().getBoolean("isInit", false);
        }

        // Maps the channel code to the key used to look up the stored city selection, e.g. "LOCAL"
        // gives "GNY"; unmatched codes keep the default "CJY".
        String wayCode = "CJY";
        switch (channelCode) {
            case "LOCAL":
                wayCode = "GNY";
                break;
            case "ABROAD":
                wayCode = "CJY";
                break;
            case "VACATIOHOTEL":
                wayCode = "ZBY";
                break;
            case "DESTINATION02":
                wayCode = "ZBY";
                break;
        }
        cityModel = LocationStore.loadCitySelection(getActivity(), wayCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_fragment_nearby_list, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Builds a three-digit, one-based position code: position 0 gives "001", 9 gives
                // "010", and 99 gives "0100".
                String regCode = "";
                if (position >= 9) {
                    regCode = "0" + (position + 1);
                } else {
                    regCode = "00" + (position + 1);
                }
                // The clicked row is converted to an Info model and opened with this fragment's
                // eventId and the "from_abroad" source.
                CrumbInfoModel.Info info = TravelingAbroadBean.DatasBean.covert2InfoModel((TravelingAbroadBean.DatasBean) adapter.getItem(position));
                HybridNavigator.startActivityWithInfo(getContext(), info, eventId, "from_abroad");
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            }
        });
        // The adapter is attached before page 1 is requested, so the callback always has an
        // adapter to fill.
        listView.setAdapter(createAdapter());
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        // Each request sends station, channel, sub-category, the page number and a fixed page size
        // of "6".
        final HttpRequestParams params = new HttpRequestParams();
        params.addParam("stationId", cityModel.getFromDestId());
        params.addParam("type", channelCode);
        params.addParam("subType", tagCode);//子分类
        params.addIntParam("page", page);
        params.addParam("pageSize", "6");

        ApiCallback ac = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // When the fragment is stopped only the dialog is dismissed, so neither the list
                // nor the host scroll view is touched.
                if (isStop) {
                    dialogDismiss();
                    return;
                }
                TravelingAbroadBean model = JsonUtils.fromJson(response, TravelingAbroadBean.class);
                if (model != null) {
                    if (model.datas != null && model.datas.size() > 0) {
                        // Page 1 replaces the rows so a refresh does not duplicate them; later
                        // pages append.
                        if (page == 1) {
                            adapter.replaceItems(model.datas);
                        } else {
                            adapter.addAll(model.datas);
                        }
                    } else if (page == 1) {
                        // An empty first page clears the whole list. An empty later page keeps the loaded rows.
                        adapter.clear2();
                    }
                    // Only an exact "N" sets the flag; any other value clears it.
                    hasNextPage = model.nextPage.equals("N");

                    if (isInit) {
                        initHasNextPage = hasNextPage;
                    }
                    ((HolidayBaseActivity) getActivity()).getScrollView().setNoMoreData(hasNextPage);
                    if (isInit) {
                        ((HolidayBaseActivity) getActivity()).getScrollView().setNoMoreData(initHasNextPage);
                    }
                }
                // Runs for every non-stopped success, including an unparsable response, so the
                // refresh indicator never stays open.
                finishLoading();
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                finishLoading();
            }
        };

        // Page 1 goes through the loading layout with cache, while later pages are plain requests
        // that leave that layout alone.
        if (page == 1) {
            loadingLayout.fetchDataWithCache(Urls.UrlEnum.CMS_NEW_TRAVELINGABROAD, params, ac);
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.CMS_NEW_TRAVELINGABROAD, params, ac);
        }
    }

    /**
     * Dismisses the dialog and ends the host's pull refresh, but only when the host is a
     * HolidayBaseActivity.
     */
    private void finishLoading() {
        dialogDismiss();
        if (getActivity() instanceof HolidayBaseActivity) {
            ((HolidayBaseActivity) getActivity()).getScrollView().finishRefresh();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_list_main_item;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Created once and reused, so loadPage and the click listener work on the same adapter and
        // rows.
        if (adapter == null) {
            adapter = new BaseListAdapter<TravelingAbroadBean.DatasBean>(getActivity(), getItemLayoutId()) {
                @Override
                public void bind(CommonViewHolder holder, int position, TravelingAbroadBean.DatasBean item) {

                    boolean hasBoth = !TextUtils.isEmpty(item.productLabel) && !TextUtils.isEmpty(item.cityName);
                    // With label "Hot" and city "Paris", "LOCATION" shows "ParisHot" and other
                    // tags show "Hot | Paris出发"; only a label gives "Hot", only a city gives
                    // "Paris出发", and the tip is hidden when both are empty.
                    if ("LOCATION".equals(tagCode)) {
                        holder.setText2(R.id.tip,
                                hasBoth ? String.format("%s%s", item.cityName, item.productLabel)
                                        : !TextUtils.isEmpty(item.productLabel) ? item.productLabel : String.format("%s出发", item.cityName)).
                                setVisible(R.id.tip, !TextUtils.isEmpty(item.cityName) || !TextUtils.isEmpty(item.productLabel));
                    } else {
                        holder.setText2(R.id.tip,
                                hasBoth ? String.format("%s | %s出发", item.productLabel, item.cityName)
                                        : !TextUtils.isEmpty(item.productLabel) ? item.productLabel : String.format("%s出发", item.cityName)).
                                setVisible(R.id.tip, !TextUtils.isEmpty(item.cityName) || !TextUtils.isEmpty(item.productLabel));
                    }
                    holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_yyp_loading, item.images);
                    // The name gets two lines only when there is no content line below it.
                    holder.setText2(R.id.tv_name, item.name)
                            .setMaxLines2(R.id.tv_name, !TextUtils.isEmpty(item.content) ? 1 : 2);
                    // The price shows only when it is non-empty and numerically non-zero, so "0"
                    // and "0.00" are hidden while "199" is shown.
                    holder.setText2(R.id.price, item.price)
                            .setVisible(R.id.price, !StringUtils.isEmpty(item.price) && Double.valueOf(item.price) != 0 ? true : false);

                    holder.setText2(R.id.tv_content, item.content)
                            .setVisible(R.id.tv_content, !TextUtils.isEmpty(item.content) ? true : false);

                    holder.setText2(R.id.sale, item.salesLabel)
                            .setVisible(R.id.sale, !TextUtils.isEmpty(item.salesLabel) ? true : false);

                    // The location line is bound only inside HolidayNearbyActivity, and the
                    // satisfaction line below only inside HolidayAbroadActivity.
                    if (getActivity() instanceof HolidayNearbyActivity) {
                        holder.setText2(R.id.location, item.cityName)
                                .setVisible(R.id.location, !TextUtils.isEmpty(item.cityName) ? true : false);
                    }

                    if (getActivity() instanceof HolidayAbroadActivity) {
                        // Shows commentGood followed by the 满意 suffix, hidden when commentGood is
                        // empty.
                        holder.setText2(R.id.comment, String.format("%s满意", item.commentGood))
                                .setVisible(R.id.comment, !TextUtils.isEmpty(item.commentGood) ? true : false);
                    }
                }
            };
        }
        return adapter;
    }
}
