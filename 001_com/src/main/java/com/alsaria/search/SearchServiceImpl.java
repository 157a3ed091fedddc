/*
 * Implements the route autocomplete service. It fetches a hint keyword for a search box from the
 * CMS endpoint, builds suggestion lists from search history in shared preferences, and records new
 * history entries. History is read through SharedPrefsUtil.getStringList as comma-separated
 * records of id, name and state. It is written back with putString as one semicolon-joined string
 * under the tab key. Selecting an autocomplete item and jumping to a route result both end in
 * saveSearchHistory, while saveSearchRecord hands the keyword to IndexSearchRequestUtil.
 */
package com.alsaria.search;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.android.search.pbc.autocomplete.RouteAutoCompleteView;
import com.alsaria.search.util.IndexSearchRequestUtil;

import java.util.ArrayList;
import java.util.List;

@ServiceImpl
public class SearchServiceImpl implements RouteAutoCompleteView {

    @Override
    public void bindSuggestionView(final Context context,
                                   final String channelCode,
                                   final String cityName,
                                   final TextView view) {
        // The request carries the caller's channel code, a fixed tag code, and the station code of
        // the city selection stored for cityName.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", channelCode);
        params.addParam("tagCodes", "NSY_SEARCH");
        params.addParam("stationCode", LocationStore.loadCitySelection(context, cityName).getStationCode());
        // Goes through the cached request path; a failure is ignored, so the view keeps whatever
        // hint it had.
        ApiProvider.requestWithCache(
                context,
                Urls.UrlEnum.CMS_INFO,
                params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!StringUtils.isEmpty(json)) {
                            CrumbInfoModel model = JsonUtils.fromJsonType(json, new TypeToken<CrumbInfoModel>() {
                            }.getType());
                            // Every level is checked, so an empty or partial response leaves the
                            // view untouched; only the first info of the first data entry is used.
                            if (model != null
                                    && model.getDatas() != null
                                    && model.getDatas().size() > 0
                                    && model.getDatas().get(0) != null
                                    && model.getDatas().get(0).getInfos() != null
                                    && model.getDatas().get(0).getInfos().size() > 0) {
                                CrumbInfoModel.Info info = model.getDatas().get(0).getInfos().get(0);
                                if (info != null && view != null) {
                                    // The keyword becomes the hint and, when non-empty, also the
                                    // tag, which callers can read back as a fallback search term
                                    // when the field is left empty.
                                    view.setHint(info.getKeyword());
                                    if (!StringUtils.isEmpty(info.getKeyword())) {
                                        view.setTag(info.getKeyword());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable cause) {
                    }
                }
        );
    }

    /**
     * Turns stored history into beans. Each record is split on commas and needs at least three
     * fields, giving id, name and state; shorter records are skipped. For example, "12,Paris,city"
     * gives id 12, name Paris and state city. With isClear set and at least one bean, a trailing
     * bean with id "0", state "clear" and the clear_holiday label is appended.
     */
    public List<RopRouteAutoCompleteResponse.RopAutoCompleteBean> getCityBeans(Context mContext, String channelFlag, boolean isClear) {
        List<String> stringList = SharedPrefsUtil.getStringList(mContext, channelFlag);
        List<RopRouteAutoCompleteResponse.RopAutoCompleteBean> autoAdapterList = new ArrayList<>();
        for (int i = 0; stringList != null && i < stringList.size(); i++) {
            RopRouteAutoCompleteResponse.RopAutoCompleteBean autoCompleteBean = null;
            String ss = stringList.get(i);
            String[] strs = ss.split(",");
            if (strs.length > 2) {
                autoCompleteBean = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
                autoCompleteBean.setId(strs[0]);
                autoCompleteBean.setName(strs[1]);
                autoCompleteBean.setState(strs[2]);
                autoAdapterList.add(autoCompleteBean);
            }
        }
        // The clear row is added only when there is history to clear, so an empty history yields
        // an empty list.
        if (isClear && autoAdapterList.size() > 0) {
            RopRouteAutoCompleteResponse.RopAutoCompleteBean autoCompleteBean = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
            autoCompleteBean.setId("0");
            autoCompleteBean.setName(mContext.getResources().getString(R.string.clear_holiday));
            autoCompleteBean.setState("clear");
            autoAdapterList.add(autoCompleteBean);
        }
        return autoAdapterList;
    }

    @Override
    public List<String> loadSuggestions(Context mContext, String channelFlag, boolean isClear) {
        List<String> stringList = SharedPrefsUtil.getStringList(mContext, channelFlag);
        List<String> autoAdapterList = new ArrayList<String>();
        for (int i = 0; stringList != null && i < stringList.size(); i++) {
            String ss = stringList.get(i);
            String[] strs = ss.split(",");
            if (strs.length > 2) {
                autoAdapterList.add(strs[1]);
            }
        }
        if (isClear && autoAdapterList.size() > 0) {
            autoAdapterList.add(mContext.getResources().getString(R.string.clear_holiday));
        }
        return autoAdapterList;
    }

    @Override
    public void onAutoCompleteSelected(Context context,
                                       int maxNumOfRecords,
                                       String tab,
                                       RopRouteAutoCompleteResponse.RopAutoCompleteBean item) {
        // A null item records nothing; otherwise its id, name, state and city flag go to the
        // history of the tab.
        if (item != null) {
            this.saveSearchHistory(
                    context,
                    maxNumOfRecords,
                    tab,
                    item.getId(),
                    item.getName(),
                    item.getState(),
                    item.city
            );
        }
    }

    /**
     * Puts the new entry first in the stored history of the tab and keeps at most
     * searchHistoryMaxNum older entries with a different name.
     */
    public void saveSearchHistory(Context mContext, int searchHistoryMaxNum, String searchTab, String destId, String name, String cityState, boolean isCity) {
        // A blank name can be neither stored nor matched against older entries, so nothing is
        // written.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // Blank id and state get defaults so the string operations below never see null.
        if (StringUtils.isEmpty(destId)) {
            destId = "";
        }
        if (StringUtils.isEmpty(cityState)) {
            cityState = "state";
        }
        // Commas are stripped from every field because commas separate the fields inside a stored
        // record.
        String saveName = String.format("", destId.replaceAll(",", ""), name.replaceAll(",", ""), cityState.replaceAll(",", ""), isCity);
        if (StringUtils.isEmpty(saveName)) {
            return;
        }
        // The current history for the tab holds entries separated by semicolons, each made of
        // comma-separated fields.
        String history = SharedPrefsUtil.getString2(mContext, searchTab);
        StringBuffer values = new StringBuffer();
        values.append(saveName);
        int itemCount = 0;
        if (!StringUtils.isEmpty(history)) {
            String[] strList = history.split(";");
            if (strList.length > 0) {
                for (String str : strList) {
                    String[] strs = str.split(",");
                    // Re-searching a name moves it to the front instead of duplicating it, because
                    // older entries with that name are dropped. With the new entry first, the
                    // stored string can hold searchHistoryMaxNum + 1 entries. For example, with
                    // max 2, history "1,A,s;2,B,s;3,C,s" and new name B, A is kept (count 1), B is
                    // skipped and C is kept (count 2).
                    if (strs.length >= 3 && !StringUtils.isEmpty(strs[1]) && !name.equals(strs[1]) && itemCount < searchHistoryMaxNum) {
                        itemCount++;
                        values.append(";" + str);
                    }
                }
            }
        }
        // Overwrites the whole history of the tab with the rebuilt string.
        SharedPrefsUtil.putString(mContext, searchTab, values.toString());
    }

    @Override
    public void jumpToRouteResult(Context context,
                                  int maxNumOfRecords,
                                  String tab,
                                  String code,
                                  String cityName,
                                  String cityState) {
        // Only records the city as a history entry with the city flag false; this method starts no
        // activity itself.
        this.saveSearchHistory(context, maxNumOfRecords, tab, code, cityName, cityState, false);
    }

    @Override
    public void saveSearchRecord(Context context, String cityName, String channelFlag, boolean searchRecord) {
        // A fresh helper is built on each call and given the channel flag and search flag before
        // search runs with the city name and no from or comefrom values.
        IndexSearchRequestUtil searchRequestUtil = new IndexSearchRequestUtil(context);
        searchRequestUtil.setChannelFlag(channelFlag);
        searchRequestUtil.setSearch(searchRecord);
        searchRequestUtil.search(cityName, null, null, false);
    }
}
