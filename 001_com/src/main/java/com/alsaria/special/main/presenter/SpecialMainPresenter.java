/*
 * Drives a deal-listing screen split into eight tabs, keeping one status bean per tab in
 * statusList so that a tab position indexes both TYPE_NAMES and statusList. reload resets every
 * tab and reads the root city selection. It then requests the filter options, the first tab's list
 * and three side sections for the city's province. Tab lists go through loadTab, which sends
 * position 5 to an unpaged flight request and every other position to a paged group-buy request.
 * Responses are parsed with JsonUtil and pushed to the view. Filter popups are built from each
 * tab's sortVo, and a chosen option is written back into that sortVo for the next load.
 */
package com.alsaria.special.main.presenter;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.main.bean.EveryDayListResponse;
import com.alsaria.special.main.bean.FlightListResponse;
import com.alsaria.special.main.bean.SpecialAllInfoResponse;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.main.bean.SpecialFlightInfo;
import com.alsaria.special.main.bean.SpecialMainItem;
import com.alsaria.special.main.bean.SpecialMainStatusBean;
import com.alsaria.special.main.bean.SpecialRecommendListResponse;
import com.alsaria.special.main.bean.SuperTailListResponse;
import com.alsaria.special.main.contract.SpecialMainContract;
import com.alsaria.special.main.request.SpecialMainRequest;
import com.alsaria.special.model.SeckillStatusModel;
import com.tellevio.android.groupon.model.SpecialPlaceListModel;
import com.alsaria.special.model.vo.CategoryConverterVo;
import com.alsaria.special.model.vo.GroupbuyDateVo;
import com.alsaria.special.model.vo.GroupbuyDestVo;
import com.alsaria.special.model.vo.GroupbuyPriceVo;
import com.alsaria.special.model.vo.SpecialMainPopVo;
import com.alsaria.special.model.vo.SpecialSortVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpecialMainPresenter extends SpecialMainContract.Presenter {

    /**
     * Index order matters: loadTab special-cases position 5 (FLIGHT), loadPlaceList and
     * showSortPopup address tabs by the fixed indexes 0 to 7, and several branches compare against
     * the string ABROAD. Reordering or inserting entries shifts all of those hard-coded positions.
     */
    public static final String[] TYPE_NAMES = {
            "SURROUND", "CHINA", "ABROAD", "TICKET", "HOTEL", "FLIGHT", "CRUISE", "VISA"
    };

    /***
     * 每个频道的加载与筛选状态，顺序同 TYPE_NAMES
     */
    private List<SpecialMainStatusBean> statusList = new ArrayList<>();

    /**
     * Set by reload from the stored root city selection. checkOutsetCity and loadFlights read it
     * without a null check, so reload has to run before them. getStationName and getFromDestId
     * fall back to an empty string or null while it is unset.
     */
    private CitySelectedModel selectedCity;
    /**
     * Hot destinations filled by loadPlaceList and replaced only when a response carries a
     * non-null list. loadSpecialList inserts them as one row, so a list response handled while
     * this is still empty gets no hot row.
     */
    private List<GroupbuyDestVo> hotDestList = new ArrayList<>();

    /**
     * Overwritten by every successful non-empty group-buy response of any tab, so it reflects
     * whichever tab loaded last; it is null before the first such response.
     */
    private String groupSiteId;

    public SpecialMainPresenter() {
        super(new SpecialMainRequest());

        // One bean per entry, in TYPE_NAMES order, which keeps statusList.get(i) aligned with
        // TYPE_NAMES[i].
        for (String type : TYPE_NAMES) {
            statusList.add(new SpecialMainStatusBean(type));
        }
    }

    @Override
    public void refresh() {
        // A full reload that shows the loading view but not the progress dialog.
        reload(true, false);
    }

    /**
     * isContainLoading shows the full-screen loading view and isProgress shows the modal dialog.
     * switchCity passes false for both, because checkOutsetCity has already opened the dialog.
     */
    public void reload(boolean isContainLoading, boolean isProgress) {
        if (isContainLoading) {
            getView().showLoadingView();
        }

        if (isProgress) {
            getView().dialogShow(true);
        }

        // 初始化
        for (SpecialMainStatusBean mainBean : statusList) {
            // Every tab loses its filters and items, not just the visible one, because all cached
            // lists and filters were built for the previous city selection.
            mainBean.clearSort();
            mainBean.resetList();
        }
        // Re-read on each reload so that whatever selection is stored now is picked up. Every
        // request below uses the province name derived from this city.
        selectedCity = LocationStore.loadRootCitySelection(getView().getContext());
        getView().showCityName(selectedCity.getName());
        getView().selectTab(0);

        loadPlaceList(LocationStore.findProvinceName(selectedCity.getName()));
        // Only tab 0's list is requested here, and isReset true clears its filters again inside
        // loadSpecialList. Other tabs are requested later by refreshTab when their hasLoadData is
        // false.
        loadTab(0, false, true);
        loadEveryDay(LocationStore.findProvinceName(selectedCity.getName()));
        loadSuperTail(LocationStore.findProvinceName(selectedCity.getName()));
        loadRecommend(LocationStore.findProvinceName(selectedCity.getName()));
    }

    public void checkOutsetCity() {
        // The outset city is saved under the "outsetCity" preference key. An empty value, or one
        // equal to the current city name, leaves the screen unchanged.
        String tempOutsetCityName = SharedPrefsUtil.getStringValue(getView().getContext(), "outsetCity");
        if (!StringUtils.isEmpty(tempOutsetCityName)
                && !tempOutsetCityName.equals(selectedCity.getName())) {
            // The dialog opened here is dismissed in switchCity when the station query fails.
            getView().dialogShow(true);
            switchCity(tempOutsetCityName, true);
        }
    }

    /**
     * Queries stations for the city at the "ROOT" level. On success it reloads without the loading
     * view or a second dialog. On failure it only dismisses the dialog and leaves the current
     * lists in place.
     */
    private void switchCity(String cityName, boolean isContainLeave) {
        LocationStore.queryStations(getView().getContext(), cityName, "ROOT", isContainLeave, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                reload(false, false);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().dialogDismiss();
            }
        });
    }
    
    /**
     * Routes by tab index. Index 5 is FLIGHT, which ignores isLoadMore and isReset because
     * loadFlights uses neither paging nor the tab's sortVo.
     */
    public void loadTab(int position, boolean isLoadMore, boolean isReset) {
        if (position == 5) {
            loadFlights(position);
        } else {
            loadSpecialList(position, isLoadMore, isReset);
        }
    }

    @Override
    protected void loadFlights(final int position) {
        // The list is reset on every call, so a repeated call replaces the flights rather than
        // appending them.
        final SpecialMainStatusBean bean = statusList.get(position);
        bean.resetList();
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                getView().finishLoading();
                FlightListResponse listResponse = JsonUtil.fromJson(response, FlightListResponse.class);
                if (listResponse != null
                        && listResponse.data != null
                        && listResponse.data.saleFlightList != null
                        && listResponse.data.saleFlightList.size() > 0) {

                    //机票无分页，没有下一页
                    bean.hasNextPage = false;
                    List<SpecialFlightInfo> itemList = listResponse.data.saleFlightList;
                    // All flights arrive in one response and are shown as a full list, with paging
                    // turned off.
                    List<SpecialMainItem> itemVoList = toFlightItems(itemList);

                    bean.mainItems.addAll(itemVoList);
                    getView().showItems(bean.mainItems, true, position);
                    getView().setHasNextPage(false);
                } else {
                    // An empty result on the first page adds one default SpecialMainItem as the
                    // only row and turns off load-more for this tab. This method never advances
                    // currentPage.
                    if (bean.currentPage == 1) {
                        bean.hasNextPage = false;
                        SpecialMainItem itemVo = new SpecialMainItem();
                        bean.mainItems.add(itemVo);

                        getView().showItems(bean.mainItems, true, position);
                        getView().setHasNextPage(false);
                        bean.loadMoreEnable = false;
                        getView().setLoadMoreEnable(false);
                    } else {
                        getView().finishLoading();
                    }
                }
                // Marked as loaded on any success, empty or not, so refreshTab shows the cached
                // items instead of requesting again. A failure leaves the flag unchanged.
                bean.hasLoadData = true;
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().finishLoading();
            }
        };
        // Flights are requested by province name only, with no page number or sort values.
        getModel().queryFlightList(getView().getContext(), LocationStore.findProvinceName(selectedCity.getName()), callback);
    }

    /**
     * Each outcome ends in exactly one showEveryDay call. A parsed response with data passes that
     * data on; a null data field, an unparsable body or a failure passes null. The station name
     * and from-dest id are attached in every case.
     */
    public void loadEveryDay(String province) {
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                EveryDayListResponse everyDayListResponse
                        = JsonUtil.fromJson(response, EveryDayListResponse.class);
                if (everyDayListResponse != null && everyDayListResponse.data != null) {
                    getView().showEveryDay(everyDayListResponse.data, getStationName(), getFromDestId());
                } else {
                    getView().showEveryDay(null, getStationName(), getFromDestId());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().showEveryDay(null, getStationName(), getFromDestId());
            }
        };
        getModel().queryEveryDayList(getView().getContext(), province, callback);
    }

    /**
     * Same null-on-empty-or-failure handling as loadEveryDay, applied to the super-tail section.
     */
    public void loadSuperTail(String province) {
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                SuperTailListResponse superTailListResponse
                        = JsonUtil.fromJson(response, SuperTailListResponse.class);
                if (superTailListResponse != null && superTailListResponse.data != null) {
                    getView().showSuperTail(superTailListResponse.data, getStationName(), getFromDestId());
                } else {
                    getView().showSuperTail(null, getStationName(), getFromDestId());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().showSuperTail(null, getStationName(), getFromDestId());
            }
        };
        getModel().querySuperTailList(getView().getContext(), province, callback);
    }

    /**
     * Same null-on-empty-or-failure handling as loadEveryDay, applied to the recommend section.
     */
    public void loadRecommend(String province) {
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                SpecialRecommendListResponse recommendListResponse
                        = JsonUtil.fromJson(response, SpecialRecommendListResponse.class);
                if (recommendListResponse != null && recommendListResponse.data != null) {
                    getView().showRecommend(recommendListResponse.data, getStationName(), getFromDestId());
                } else {
                    getView().showRecommend(null, getStationName(), getFromDestId());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().showRecommend(null, getStationName(), getFromDestId());
            }
        };
        getModel().queryRecommendList(getView().getContext(), province, callback);
    }

    @Override
    protected void loadSpecialList(final int toPosition, final boolean isLoadMore, boolean isReset) {
        final SpecialMainStatusBean bean = statusList.get(toPosition);
        SpecialSortVo sortVo = bean.sortVo;
        if (!isLoadMore) {
            if (isReset) {
                bean.clearSort();
            }
            bean.resetList();
        }

        getView().showSortDisplay(bean.sortVo.destDisplay, bean.sortVo.categoryDisplay, bean.sortVo.priceDisplay, bean.sortVo.dateDisplay);
        getView().setLoadMoreEnable(bean.loadMoreEnable);
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                // Only a fresh load calls finishLoading on success. A load-more success that
                // brings items does not call it.
                if (!isLoadMore) {
                    getView().finishLoading();
                }
                SpecialAllInfoResponse allInfoListResponse = JsonUtil.fromJson(response, SpecialAllInfoResponse.class);
                if (allInfoListResponse != null
                        && allInfoListResponse.data != null
                        && allInfoListResponse.data.ropGroupbuyList != null
                        && allInfoListResponse.data.ropGroupbuyList.size() > 0) {
                    // The server's hasNext flag decides whether paging continues for this tab.
                    bean.hasNextPage = allInfoListResponse.data.hasNext;

                    List<SpecialChannelInfo> itemList = allInfoListResponse.data.ropGroupbuyList;
                    List<SpecialMainItem> itemVoList = toChannelItems(itemList);
                    bean.mainItems.addAll(itemVoList);
                    // Inserts the hot-destination row once per tab at index 2, after the first two
                    // deals; this needs at least three items. Example: page 1 returns 10 deals and
                    // hotDestList holds 4, so mainItems has 11 entries with the hot row at index
                    // 2. hasHotDestList then blocks a second insert on later pages.
                    if (hotDestList.size() > 0 && bean.mainItems.size() > 2 && !bean.hasHotDestList) {
                        SpecialMainItem hotItem = new SpecialMainItem(hotDestList);
                        bean.mainItems.add(2, hotItem);
                        bean.hasHotDestList = true;
                    }

                    // Page 1 hands the view the whole list to replace its contents, while later
                    // pages pass only the new items. Continuing the example, page 2 with 10 deals
                    // sends those 10 items, and mainItems grows to 21.
                    if (bean.currentPage == 1) {
                        getView().showItems(bean.mainItems, true, toPosition);
                    } else {
                        getView().showItems(itemVoList, false, toPosition);
                    }
                    // Advances only after a non-empty success, so a failed or empty page is
                    // requested again with the same number.
                    bean.currentPage++;
                    groupSiteId = allInfoListResponse.data.groupSiteId;
                    getView().setHasNextPage(bean.hasNextPage);
                } else {
                    // An empty first page gets one placeholder row and loses load-more, as in
                    // loadFlights. An empty later page only ends paging and stops the loading
                    // indicator, keeping the rows already shown.
                    if (bean.currentPage == 1) {
                        bean.hasNextPage = false;
                        SpecialMainItem itemVo = new SpecialMainItem();
                        bean.mainItems.add(itemVo);

                        getView().showItems(bean.mainItems, true, toPosition);
                        getView().setHasNextPage(bean.hasNextPage);
                        bean.loadMoreEnable = false;
                        getView().setLoadMoreEnable(false);
                    } else {
                        getView().setHasNextPage(false);
                        getView().finishLoading();
                    }
                }
                bean.hasLoadData = true;
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().finishLoading();
            }
        };
        // The request is built from the page number, the tab type, the selected city and the
        // filter values held in sortVo.
        getModel().queryGroupBuyAllInfos(getView().getContext(), bean.currentPage, bean.getType(), selectedCity, sortVo, callback);
    }

    /**
     * Wraps each deal in a list row, keeping input order; an empty input gives an empty list.
     */
    @NonNull
    private List<SpecialMainItem> toChannelItems(List<SpecialChannelInfo> itemList) {
        List<SpecialMainItem> itemVoList = new ArrayList<>();
        for (SpecialChannelInfo item : itemList) {
            SpecialMainItem itemVo = new SpecialMainItem(item);
            itemVoList.add(itemVo);
        }
        return itemVoList;
    }

    /**
     * Same wrapping as toChannelItems, applied to flight entries.
     */
    @NonNull
    private List<SpecialMainItem> toFlightItems(List<SpecialFlightInfo> itemList) {
        List<SpecialMainItem> itemVoList = new ArrayList<>();
        for (SpecialFlightInfo item : itemList) {
            SpecialMainItem itemVo = new SpecialMainItem(item);
            itemVoList.add(itemVo);
        }
        return itemVoList;
    }

    /**
     * Fills filter options for each tab by fixed index. Destinations are set for every tab except
     * 5 (FLIGHT), while categories, prices and months are set only for tabs 0 to 4, so this method
     * never sets them for tabs 6 and 7. A null section is skipped, leaving that section's previous
     * values in place.
     */
    public void loadPlaceList(String city) {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                SpecialPlaceListModel model = JsonUtil.fromJson(response, SpecialPlaceListModel.class);
                if (model != null && model.getData() != null) {
                    SpecialPlaceListModel.Data data = model.getData();
                    if (data.destList != null) {
                        statusList.get(0).sortVo.destVoList = data.destList.surround;
                        statusList.get(1).sortVo.destVoList = data.destList.china;
                        statusList.get(2).sortVo.destVoList = data.destList.abroad;
                        statusList.get(3).sortVo.destVoList = data.destList.ticket;
                        statusList.get(4).sortVo.destVoList = data.destList.hotel;
                        statusList.get(6).sortVo.destVoList = data.destList.cruise;
                        statusList.get(7).sortVo.destVoList = data.destList.visa;
                    }

                    if (data.categoryList != null) {
                        statusList.get(0).sortVo.converterVoList = data.categoryList.surround;
                        statusList.get(1).sortVo.converterVoList = data.categoryList.china;
                        statusList.get(2).sortVo.converterVoList = data.categoryList.abroad;
                        statusList.get(3).sortVo.converterVoList = data.categoryList.ticket;
                        statusList.get(4).sortVo.converterVoList = data.categoryList.hotel;
                    }

                    if (data.ropPriceList != null) {
                        statusList.get(0).sortVo.priceVoList = data.ropPriceList.surround;
                        statusList.get(1).sortVo.priceVoList = data.ropPriceList.china;
                        statusList.get(2).sortVo.priceVoList = data.ropPriceList.abroad;
                        statusList.get(3).sortVo.priceVoList = data.ropPriceList.ticket;
                        statusList.get(4).sortVo.priceVoList = data.ropPriceList.hotel;
                    }

                    if (data.groupbuyDateList != null) {
                        statusList.get(0).sortVo.dateVoList = data.groupbuyDateList.surround;
                        statusList.get(1).sortVo.dateVoList = data.groupbuyDateList.china;
                        statusList.get(2).sortVo.dateVoList = data.groupbuyDateList.abroad;
                        statusList.get(3).sortVo.dateVoList = data.groupbuyDateList.ticket;
                        statusList.get(4).sortVo.dateVoList = data.groupbuyDateList.hotel;
                    }

                    if (data.hotDestList != null) {
                        hotDestList.clear();
                        hotDestList.addAll(data.hotDestList);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                // Shows the error state and dismisses any dialog, which reload with isProgress or
                // checkOutsetCity may have opened.
                getView().showLoadError();
                getView().dialogDismiss();
            }
        };
        getModel().queryPlaceList(getView().getContext(), city, callback);
    }

    /**
     * type selects the filter: 0 destination, 1 category, 2 price, 3 month. Options are collected
     * into SpecialMainPopVo rows, with the current display value as curKey and a fixed title. A
     * null sortVo or an unknown type sends an empty list with an empty key and title.
     */
    public void showSortPopup(int position, int type) {
        List<SpecialMainPopVo> list = new ArrayList<>();
        SpecialMainPopVo popVo;
        String curKey = "";
        String title = "";
        SpecialSortVo sortVo = statusList.get(position).sortVo;
        if (sortVo != null) {
            switch (type) {
                case 0:
                    if (sortVo.destVoList != null && sortVo.destVoList.size() > 0) {
                        for (GroupbuyDestVo vo : sortVo.destVoList) {
                            popVo = new SpecialMainPopVo();
                            popVo.display = vo.destName;
                            popVo.param1 = vo.destId;
                            list.add(popVo);
                        }
                    }

                    // Cruise and visa destinations are read from tabs 6 and 7, which loadPlaceList
                    // fills. They extend or replace the ABROAD tab's destination choices depending
                    // on its chosen category.
                    List<GroupbuyDestVo> cruiseDestVoList = statusList.get(6).sortVo.destVoList;
                    List<GroupbuyDestVo> visaDestVoList = statusList.get(7).sortVo.destVoList;
                    // With category "全部", cruise and then visa destinations are appended after the
                    // abroad ones, skipping any destId already present; duplicates within the
                    // abroad list itself are not removed. Example: abroad A,B, cruise B,C and visa
                    // C,D give A,B,C,D.
                    if (TYPE_NAMES[position].equals("ABROAD") && "全部".equals(sortVo.categoryDisplay)) {
                        Set<String> infoSet = new HashSet<>();
                        for (SpecialMainPopVo info : list) {
                            infoSet.add(info.param1);
                        }
                        if (cruiseDestVoList != null) {
                            for (GroupbuyDestVo vo : cruiseDestVoList) {
                                if (!infoSet.contains(vo.destId)) {
                                    infoSet.add(vo.destId);
                                    popVo = new SpecialMainPopVo();
                                    popVo.display = vo.destName;
                                    popVo.param1 = vo.destId;
                                    list.add(popVo);
                                }
                            }
                        }
                        if (visaDestVoList != null) {
                            for (GroupbuyDestVo vo : visaDestVoList) {
                                if (!infoSet.contains(vo.destId)) {
                                    infoSet.add(vo.destId);
                                    popVo = new SpecialMainPopVo();
                                    popVo.display = vo.destName;
                                    popVo.param1 = vo.destId;
                                    list.add(popVo);
                                }
                            }
                        }
                    } else if (TYPE_NAMES[position].equals("ABROAD") && "邮轮".equals(sortVo.categoryDisplay)) {
                        if (cruiseDestVoList != null) {
                            list.clear();
                            for (GroupbuyDestVo vo : cruiseDestVoList) {
                                popVo = new SpecialMainPopVo();
                                popVo.display = vo.destName;
                                popVo.param1 = vo.destId;
                                list.add(popVo);
                            }
                        }
                    } else if (TYPE_NAMES[position].equals("ABROAD") && "签证".equals(sortVo.categoryDisplay)) {
                        if (visaDestVoList != null) {
                            list.clear();
                            for (GroupbuyDestVo vo : visaDestVoList) {
                                popVo = new SpecialMainPopVo();
                                popVo.display = vo.destName;
                                popVo.param1 = vo.destId;
                                list.add(popVo);
                            }
                        }
                    }

                    curKey = sortVo.destDisplay;
                    title = "目的地";
                    break;
                case 1:
                    // Category rows carry the product value in param1, which applySortSelection
                    // stores as the category.
                    if (sortVo.converterVoList != null && sortVo.converterVoList.size() > 0) {
                        for (CategoryConverterVo vo : sortVo.converterVoList) {
                            popVo = new SpecialMainPopVo();
                            popVo.display = vo.product_name;
                            popVo.param1 = vo.product_value;
                            list.add(popVo);
                        }
                    }
                    curKey = sortVo.categoryDisplay;
                    title = "出游类型";
                    break;
                case 2:
                    // param1 and param2 hold the start and end price, which applySortSelection
                    // case 2 reads back into price1 and price2.
                    if (sortVo.priceVoList != null && sortVo.priceVoList.size() > 0) {
                        for (GroupbuyPriceVo vo : sortVo.priceVoList) {
                            popVo = new SpecialMainPopVo();
                            popVo.display = vo.priceContent;
                            popVo.param1 = vo.startPrice;
                            popVo.param2 = vo.endPrice;
                            list.add(popVo);
                        }
                    }
                    curKey = sortVo.priceDisplay;
                    title = "价格";
                    break;
                case 3:
                    // Month rows carry the month number in param1, which becomes sortVo.date.
                    if (sortVo.dateVoList != null && sortVo.dateVoList.size() > 0) {
                        for (GroupbuyDateVo vo : sortVo.dateVoList) {
                            popVo = new SpecialMainPopVo();
                            popVo.display = vo.monthContent;
                            popVo.param1 = vo.monthNum;
                            list.add(popVo);
                        }
                    }
                    curKey = sortVo.dateDisplay;
                    title = "出游月份";
                    break;
            }
        }
        getView().showSortPopup(list, curKey, title, position, type);
    }

    public String getStationName() {
        // Returns an empty string when no city is selected, so the side-section calls still
        // receive a non-null name.
        return selectedCity == null ? "" : selectedCity.getStationName();
    }

    /**
     * Restores this tab's paging flags, then shows its cached items and sort labels if it has
     * loaded. Otherwise it loads the tab while keeping its current filters.
     */
    public void refreshTab(int position) {
        SpecialMainStatusBean bean = statusList.get(position);
        getView().setHasNextPage(bean.hasNextPage);
        getView().setLoadMoreEnable(bean.loadMoreEnable);
        if (bean.hasLoadData) {
            getView().showSortDisplay(bean.sortVo.destDisplay, bean.sortVo.categoryDisplay, bean.sortVo.priceDisplay, bean.sortVo.dateDisplay);
            getView().showItems(bean.mainItems, true, position);
        } else {
            loadTab(position, false, false);
        }
    }

    public String getGroupSiteId() {
        return groupSiteId;
    }

    public String getFromDestId() {
        // Null when no city is selected. It is passed to the side sections and to the seckill
        // request.
        return selectedCity == null ? null : selectedCity.getFromDestId();
    }

    /**
     * Resetting sortVo first means a destination chosen this way drops every other filter on the
     * tab. loadTab with isReset false then keeps that state, so only the new destination applies.
     */
    public void selectDest(int position, GroupbuyDestVo vo) {
        SpecialSortVo sortVo = statusList.get(position).sortVo;
        sortVo.reset();
        sortVo.dest = vo.destId;
        sortVo.destDisplay = vo.destName;
        loadTab(position, false, false);
    }

    /**
     * day, currentTime and position are passed back to showSeckillStatus with either the result or
     * null, so each answer carries the values it was requested with. startCurrentTime and the
     * from-dest id are only sent in the request.
     */
    public void loadSeckillStatus(final String day, final String currentTime, String startCurrentTime, final int position) {
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                SeckillStatusModel model = JsonUtil.fromJson(response, SeckillStatusModel.class);
                if (model != null && model.getData() != null) {
                    getView().showSeckillStatus(model.getData(), day, currentTime, position);
                } else {
                    getView().showSeckillStatus(null, day, currentTime, position);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                getView().showSeckillStatus(null, day, currentTime, position);
            }
        };

        getModel().querySeckillStatus(getView().getContext(), day, currentTime, startCurrentTime, getFromDestId(), callback);
    }

    /**
     * Only writes the choice into the tab's sortVo and reloads nothing. The choice takes effect on
     * the next loadTab for that position that does not reset filters. An unknown type changes
     * nothing.
     */
    public void applySortSelection(final int position, int type, SpecialMainPopVo popVo) {
        SpecialSortVo sortVo = statusList.get(position).sortVo;
        switch (type) {
            case 0:
                sortVo.destDisplay = popVo.display;
                sortVo.dest = popVo.param1;
                break;
            case 1:
                // For ABROAD, changing the category first clears all other filters, because the
                // category also decides which destinations showSortPopup offers.
                if (TYPE_NAMES[position].equals("ABROAD")) {
                    sortVo.reset();
                }
                sortVo.categoryDisplay = popVo.display;
                sortVo.category = popVo.param1;
                break;
            case 2:
                sortVo.priceDisplay = popVo.display;
                sortVo.price1 = popVo.param1;
                sortVo.price2 = popVo.param2;
                break;
            case 3:
                sortVo.dateDisplay = popVo.display;
                sortVo.date = popVo.param1;
                break;
        }
    }
}
