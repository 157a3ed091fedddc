/*
 * Turns a typed keyword into a search request and opens the matching result list, and separately
 * loads a CMS hint keyword into a search box. The search overloads all funnel into requestSearch,
 * which picks the departure city name and destination id from shared preferences according to from
 * and posts them with the keyword. On success it builds a Bundle that
 * AutoSearchType.resultListBundle fills from the response. That Bundle is then either returned to
 * the calling Activity with RESULT_OK, after which the Activity finishes, or sent to the list
 * route. The callbacks read resultType, finishWithResult and needTabs from this instance, so one
 * instance carries state between the setters and each response.
 */
package com.alsaria.search.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.bean.V7HomeAutoSearchModel;

/**
 * The settings from setSearch, setChannelFlag and setNeedTabs are read when the search response
 * arrives, not when the request is sent.
 */
public class IndexSearchRequestUtil {

    private Context context;
    private String resultType;
    private boolean finishWithResult;
    /**
     * Defaults to true, and is written into every Bundle built from a response.
     */
    private boolean needTabs = true;

    public IndexSearchRequestUtil(Context context) {
        this.context = context;
    }

    /**
     * Requests the CMS search hint for a channel and the station of the given city's selection,
     * through the cached request path; failures are ignored and leave the hint unchanged.
     */
    public void loadHintWord(String channelCode, String cityCode, final TextView hintText) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", channelCode);
        params.addParam("tagCodes", "NSY_SEARCH");
        params.addParam("stationCode", LocationStore.loadCitySelection(context, cityCode).getStationCode());
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (StringUtils.isEmpty(responseString))
                    return;
                TypeToken<CrumbInfoModel> typeToken = new TypeToken<CrumbInfoModel>() {
                };
                CrumbInfoModel crumbInfoModel = (CrumbInfoModel) JsonUtils.fromJsonType(responseString, typeToken.getType());
                // Each step is checked so a missing or empty data or info list does nothing
                // instead of throwing.
                if (crumbInfoModel != null && crumbInfoModel.getDatas() != null && crumbInfoModel.getDatas().size() > 0 && crumbInfoModel.getDatas().get(0) != null && crumbInfoModel.getDatas().get(0).getInfos() != null && crumbInfoModel.getDatas().get(0).getInfos().size() > 0) {
                    CrumbInfoModel.Info info = crumbInfoModel.getDatas().get(0).getInfos().get(0);
                    // The first keyword becomes the hint even when empty, but the tag is only
                    // replaced by a non-empty keyword, so it can keep an older value.
                    hintText.setHint(info.getKeyword());
                    if (!StringUtils.isEmpty(info.getKeyword()))
                        hintText.setTag(info.getKeyword());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }


    /**
     * With no from value the departure city falls back to the default outsetCity keys.
     */
    public void search(String keyWord) {
        search(keyWord, null, null, false);
    }

    public void search(String keyWord, String from, String comefrom, boolean isForSubChannel) {
        // lego is always null on this path, so no lego key is put in the Bundle.
        requestSearch(keyWord, from, null, comefrom, isForSubChannel);
    }

    public void requestSearch(final String word, final String from, final String lego, final String comefrom, final boolean isForSubChannel) {
        String fromDest = "";
        String fromDestId = "";
        // Each channel accepts both the bare and the from_ prefixed name, except ticket, which
        // only matches from_ticket; a null or unknown from uses the default outsetCity keys. For
        // example from "domestic" reads outsetCityGny and outsetCityDestIdGny.
        if ("nearby".equals(from) || "from_nearby".equals(from)) {
            fromDest = SharedPrefsUtil.getStringValue(context, "outsetCityZby");
            fromDestId = SharedPrefsUtil.getStringValue(context, "outsetCityDestIdZby");
        } else if ("domestic".equals(from) || "from_domestic".equals(from)) {
            fromDest = SharedPrefsUtil.getStringValue(context, "outsetCityGny");
            fromDestId = SharedPrefsUtil.getStringValue(context, "outsetCityDestIdGny");
        } else if ("grouptour".equals(from) || "from_grouptour".equals(from)) {
            fromDest = SharedPrefsUtil.getStringValue(context, "outsetCityGty");
            fromDestId = SharedPrefsUtil.getStringValue(context, "outsetCityDestIdGty");
        } else if ("abroad".equals(from) || "from_abroad".equals(from)) {
            fromDest = SharedPrefsUtil.getStringValue(context, "outsetCityCjy");
            fromDestId = SharedPrefsUtil.getStringValue(context, "outsetCityDestIdCjy");
        } else if ("from_ticket".equals(from)) {
            fromDest = SharedPrefsUtil.getStringValue(context, "ticketStationName");
            fromDestId = SharedPrefsUtil.getStringValue(context, "ticketDestId");
        } else {
            fromDest = SharedPrefsUtil.getStringValue(context, "outsetCity");
            fromDestId = SharedPrefsUtil.getStringValue(context, "outsetCityDestId");
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", word);
        params.addParam("fromDest", fromDest);
        params.addParam("fromDestId", fromDestId);
        ApiProvider.post(context, Urls.UrlEnum.HOME_DEFAULT_SEARCH, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                // On success the loading dialog is dismissed and the keyboard hidden only for an
                // LvmmBaseActivity, while the failure path hides the keyboard for any Activity.
                if (context instanceof LvmmBaseActivity) {
                    ((LvmmBaseActivity) context).dialogDismiss();
                    DisplayUtils.hideSoftInput((Activity) context);
                }
                TypeToken<CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean>> typeToken = new TypeToken<CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean>>() {
                };
                CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean> autoSearch = (CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean>) JsonUtils.fromJsonType(responseString, typeToken.getType());
                // An unparseable response or one without data ends here without navigation.
                if (null == autoSearch || null == autoSearch.data) {
                    return;
                }
                V7HomeAutoSearchModel.RopHomeSearchWordBean searchBeanData = autoSearch.data;
                Bundle bundle = new Bundle();
                // An empty word in the response falls back to the keyword that was sent.
                if (StringUtils.isEmpty(searchBeanData.word))
                    searchBeanData.word = word;
                if (!StringUtils.isEmpty(from)) {
                    bundle.putString("from", from);
                }

                String mCommeFrom = comefrom;
                // A non-empty comefrom is always stored as comefrom and, for a sub channel, also
                // as subChannel; for example comefrom "A" with isForSubChannel true puts "A" under
                // both keys.
                if (!StringUtils.isEmpty(mCommeFrom)) {
                    if (isForSubChannel)
                        bundle.putString("subChannel", mCommeFrom);
                    bundle.putString("comefrom", mCommeFrom);
                }
                // Only a null lego is skipped, so an empty string is still stored.
                if (lego != null) {
                    bundle.putString("lego", lego);
                }
                bundle.putBoolean("needTabs", needTabs);
                //具体条件的跳转
                V7HomeAutoSearchModel.AutoSearchType.resultListBundle(bundle, resultType, searchBeanData.keyWordAttr, searchBeanData.wordBelong, searchBeanData.districtId, searchBeanData.destId, searchBeanData.pinYin, searchBeanData.city, searchBeanData.word);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                // finishWithResult alone is not enough: a non-Activity context opens the list
                // route instead.
                if (finishWithResult && context instanceof Activity){
                    ((Activity)context).setResult(Activity.RESULT_OK, intent);
                    ((Activity)context).finish();
                }else{
                    SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
                }
                // One-shot: the next search opens the list unless setSearch(true) is called again. An
                // early return above leaves the flag set.
                finishWithResult = false;
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // No navigation happens on failure, and finishWithResult stays as it was.
                if (context instanceof LvmmBaseActivity) {
                    ((LvmmBaseActivity) context).dialogDismiss();
                }
                if (context instanceof Activity) {
                    DisplayUtils.hideSoftInput((Activity) context);
                }
            }
        });
    }

    /**
     * Passing true makes the next successful response finish the caller with RESULT_OK and the
     * Bundle instead of opening the list.
     */
    public void setSearch(boolean finish) {
        this.finishWithResult = finish;
    }


    /**
     * Stores the result type passed to AutoSearchType.resultListBundle along with the response
     * fields.
     */
    public void setChannelFlag(String resultType) {
        this.resultType = resultType;
    }

    public void setNeedTabs(boolean needTabs) {
        this.needTabs = needTabs;
    }
}
