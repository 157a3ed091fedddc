/*
 * The nearby presenter. It owns the single tab list adapter and turns the model's JSON responses
 * into calls on the view. start creates the adapter and hands it to the view before firing the
 * home and nearby requests, because the nearby response fills that adapter. tabType is shared by
 * the adapter's view type, its bind code and its click handling; it changes only when a tab
 * request succeeds and is reset by refresh. Tab pages are appended or replaced depending on the
 * flag passed to loadTab.
 */
package com.alsaria.route.channel.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

class NearbyPresenterImpl extends NearbyContract.NearbyPresenter {
    private Context context;
    private BaseRVAdapter tabAdapter;
    /**
     * 0 to 2 are the tag-based tabs and 3 is the hotel tab, matching the index order in
     * HttpNearbyModel.
     */
    private int tabType = 0;

    NearbyPresenterImpl(Context context) {
        super(new HttpNearbyModel());
        this.context = context;
    }

    @Override
    public void start() {
        initTabAdapter(context);
        loadHome(context);
        loadNearby(context);
    }

    private void initTabAdapter(final Context context) {
        // The adapter is created and handed to the view only once, so calling start again reuses
        // it.
        if (tabAdapter == null) {
            tabAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(context, R.layout.holiday_layout_nearby_item) {
                @Override
                public int getViewType(CrumbInfoModel.Info model, int position) {
                    // While the hotel tab is active, every row reports the hotel layout id as its
                    // view type. Otherwise the default is used.
                    if (tabType == 3) {
                        return R.layout.holiday_layout_nearby_hotel_item;
                    } else {
                        return super.getViewType(model, position);
                    }
                }

                @Override
                public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info info) {
                    // The price is hidden when it is empty or exactly "0".
                    holder.setText2(R.id.price, info.getPrice()).setVisible(R.id.price, !TextUtils.isEmpty(info.getPrice()) && !"0".equals(info.getPrice()));
                    if (tabType < 3) {
                        holder.setVisible(R.id.holiday_hui, info.promotionFlag)
                                .setVisible(R.id.holiday_fan, info.cashBack > 0);
                        holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_yyp_loading, info.getLarge_image());
                        holder.setText2(R.id.title, info.getTitle()).setVisible(R.id.title, !TextUtils.isEmpty(info.getTitle()));
                        holder.setText2(R.id.content, info.getContent()).setVisible(R.id.content, !TextUtils.isEmpty(info.getContent()));
                        // Both place views are hidden first because rows are reused. Without this,
                        // a row with no place would keep the place text of the row it was recycled
                        // from.
                        holder.setVisible(R.id.place, false).setVisible(R.id.place_, false);
                        if (tabType == 1) {
                            //跟团游展示目的地信息
                            if (!TextUtils.isEmpty(info.getCityName())) {
                                holder.setText2(R.id.place_, info.getCityName()).setVisible(R.id.place_, !TextUtils.isEmpty(info.getCityName())).setVisible(R.id.place, false);
                            }
                        } else {
                            if (!TextUtils.isEmpty(info.destDistrictName)) {
                                holder.setText2(R.id.place, info.destDistrictName).setVisible(R.id.place, !TextUtils.isEmpty(info.destDistrictName)).setVisible(R.id.place_, false);
                            }
                        }
                    } else {
                        // Hotel rows get 10dp of bottom padding. They show the images field and
                        // the name instead of the title and content.
                        holder.getItemView().setPadding(0, 0, 0, DisplayUtils.dpToPx(10));
                        holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_yyp_loading, info.images);
                        holder.setText2(R.id.tv_name, info.name).setVisible(R.id.tv_name, !TextUtils.isEmpty(info.name));
                    }
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            String[] tabNameArr = {"酒+景", "跟团游", "当地游", "酒店"};
                            // Guards the name lookup so a tabType outside 0 to 3 logs an empty tab
                            // name instead of throwing.
                            String tabName = tabType < tabNameArr.length ? tabNameArr[tabType] : "";
                            // pname combines the position counted from 1 with the title. For
                            // example, the first row titled "A" gives "1_A". The position is the
                            // one captured when the row was bound.
                            trackClick("m6", "tabscroll", tabName, "", "", (position + 1) + "_" + info.getTitle(), "zbym6tas");
                            if (tabType == 3) {
                                // Hotels open their detail URL with the name as the page title.
                                // Other tabs open the channel page for the item.
                                HybridNavigator.startActivityWithUrl(context, info.hotelDetailUrl, info.name, false);
                            } else {
                                HybridNavigator.launchChannelActivity(context, info);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
            // The view needs the adapter before any response arrives, because loadNearby fills it.
            getView().setAdapter(tabAdapter);
        }
    }

    @Override
    void loadHome(Context context) {
        RequestCallback call = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                // Loading is dismissed before parsing, so it ends even when the response is empty
                // or malformed.
                NearbyPresenterImpl.this.getView().dismissLoading();
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                CrumbInfoModel model = JsonUtils.fromJson(response, CrumbInfoModel.class);
                if (model == null) {
                    return;
                }
                if (model.getDatas() == null) {
                    return;
                }
                if (model.getDatas().isEmpty()) {
                    return;
                }
                if (model.getDatas().get(0).getInfos() == null) {
                    return;
                }
                if (model.getDatas().get(0).getInfos().isEmpty()) {
                    return;
                }
                // Only the first info of the first data group is shown. A missing or empty level
                // at any step stops silently.
                NearbyPresenterImpl.this.getView().showFirstInfo(model.getDatas().get(0).getInfos().get(0));
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        };
        getModel().requestHome(context, call);
    }

    @Override
    void loadNearby(Context context) {
        RequestCallback call = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                NearbyPresenterImpl.this.showHome(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A failed nearby request only marks the page as not loaded. The tab list is left
                // as it was.
                NearbyPresenterImpl.this.getView().setLoaded(false);
            }
        };
        getModel().requestNearby(context, call);
    }

    @Override
    void loadTab(final Context context, final int tabIndex, final String pageToken, final boolean append) {
        RequestCallback call = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                // The tab type changes only when the request succeeds with a list. A failed switch
                // keeps the previous tab's rows and type.
                HolidayNearbyBean model = JsonUtils.fromJson(response, HolidayNearbyBean.class);
                if (model == null || model.datas == null || model.datas.list == null) {
                    return;
                }
                NearbyPresenterImpl.this.tabType = tabIndex;
                NearbyPresenterImpl.this.showTabList(response, append);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A failure leaves the list and tabType unchanged and only rebinds the rows
                // already shown.
                NearbyPresenterImpl.this.tabAdapter.notifyDataSetChanged();
            }
        };
        getModel().requestTab(context, tabIndex, pageToken, call);
    }

    @Override
    public void refresh() {
        // Clears the rows and goes back to the first tab type. It sends no request.
        tabAdapter.clear();
        tabType = 0;
    }

    private void showTabList(String content, boolean append) {
        HolidayNearbyBean model = JsonUtils.fromJson(content, HolidayNearbyBean.class);
        if (model == null || model.datas == null || model.datas.list == null) {
            return;
        }
        // The paging state is updated before the rows, and only when the list is present.
        getView().showPage(model.datas.pageToken, model.datas.isLastPage);
        // Append adds a further page to the current rows. Otherwise the new page replaces them, as
        // on a tab switch.
        if (append) {
            tabAdapter.addAll(model.datas.list);
        } else {
            tabAdapter.replaceAll2(model.datas.list);
        }
    }

    private void showHome(String content) {
        HolidayNearbyBean model = JsonUtils.fromJson(content, HolidayNearbyBean.class);
        // Any parsed datas marks the page loaded, and every section is passed on as is, even when
        // it is null.
        if (model != null && model.datas != null) {
            getView().setLoaded(true);
            getView().showBanners(model.datas.bannerList);
            getView().showEntrances(model.datas.entranceList);
            getView().showDestinations(model.datas.destList, model.datas.destWordList);
            getView().showSaleTabs(model.datas.saleTabList, model.datas.saleProList);
            getView().showSideLists(model.datas.leftList, model.datas.rightList, model.datas.downList);
            getView().showPage(model.datas.pageToken, model.datas.isLastPage);
            // The tab rows are replaced only when the response includes a list, so a response
            // without one keeps the existing rows.
            if (model.datas.list != null) {
                tabAdapter.replaceAll2(model.datas.list);
            }
        } else {
            getView().setLoaded(false);
        }
    }

    void trackClick(String ml, String mt, String tabName, String sk, String url, String pname, String pitCode) {
        Map<String, String> properties = new HashMap<>();
        properties.put("ml", ml);
        properties.put("mt", mt);
        properties.put("tabName", tabName);
        properties.put("sk", sk);
        properties.put("url", url);
        properties.put("pname", pname);
        // The pit code goes to the facade before the event is logged, using the context held since
        // construction.
        StatisticFacade.setPitCode(context, pitCode);
        StatisticFacade.logEvent(properties, "click", "3PinDuau");
    }
}
