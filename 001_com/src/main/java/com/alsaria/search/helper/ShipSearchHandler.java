/*
 * Supplies the cruise-channel behaviour for a search fragment through the AutoSearchCallback
 * methods: hot-search request parameters, the departure-city picker, keyboard and suggestion
 * handling, and the voice dialog. A typed or picked keyword flows through startSearch, which
 * reports it to the fragment, records it in history through SearchServiceImpl when asked, logs an
 * analytics event and hands it to IndexSearchRequestUtil. Suggestion items are plain strings held
 * by the fragment's adapter, and a last item reading clear_holiday wipes the stored history
 * instead of searching. bindAdapter refreshes stations for the saved departure city and, on
 * success, asks the fragment to load hot searches.
 */
package com.alsaria.search.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.R;
import com.alsaria.search.SearchServiceImpl;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.fragment.BaseSearchFragment;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: ShipSearchHandler
 * @Description: 邮轮搜索
 */
public class ShipSearchHandler implements AutoSearchCallback<String>{
    /**
     * Application context from the component manager, used for resources, preferences and
     * analytics; the activity is used where a toast, dialog or navigation needs one.
     */
    private Context context = ComponentManager2.getInstance().getContext();
    private Activity activity;
    private BaseSearchFragment fragment;
    private IndexSearchRequestUtil searchRequestUtil;

    private boolean fromShipList;
    public ShipSearchHandler(BaseSearchFragment fragment){
        // The fragment must already be attached and carry arguments, since getActivity and
        // getArguments are used straight away.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.searchRequestUtil = new IndexSearchRequestUtil(activity);
        // Falls back to false when the argument is absent; the value is applied to
        // searchRequestUtil before each search.
        fromShipList = fragment.getArguments().getBoolean("fromShipList",false);
    }
    @Override
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.logEvent(activity,"CRUISE");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", "SHIPINDEX");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "route/HolidayOutsetCityActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * Hot-search parameters for the cruise channel (YL, tag SSRC), plus the station code of the
     * city selection stored under the null key in LocationStore.
     */
    @Override
    public HttpRequestParams getRequestParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes", "SSRC");
        CitySelectedModel citySelectedModel = LocationStore.loadCitySelection(context, null);
        String stationCode = citySelectedModel.getStationCode();
        params.addParam("stationCode", stationCode);
        return params;
    }

    /**
     * Leaves the text as it is: it sets the search IME action and installs a key listener that
     * starts a search on Enter.
     */
    @Override
    public void clearText(final EditText text) {
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers, so one press searches once rather than on
                // both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String clickText = text.getText().toString().trim();
                    // Blank or whitespace-only input shows the field's hint as a toast and starts
                    // no search.
                    if(StringUtils.isEmpty(clickText)){
                        Toast.makeText(activity, text.getHint(), Toast.LENGTH_SHORT).show();
                    	return false;
                    }
                    // 隐藏键盘
                    DisplayUtils.hideSoftKeyboard(activity);
                    // Position -1 marks a typed keyword, and save=true records it in history.
                    startSearch(clickText, -1, true);
                }
                // Returning false leaves the key event to default handling, even after a search
                // has started.
                return false;
            }
        });
    }

    @Override
    public void bindAdapter(BaseAdapter adapter, EditText text) {

        // Departure city id saved under outsetCity, queried with the ROOT type code from
        // getInputText.
        String departurePlaceId = SharedPrefsUtil.getStringValue(activity, "outsetCity");
        LocationStore.queryStations(activity, departurePlaceId, getInputText(), true, new ApiCallback() {

            @Override
            public void onSuccess(String json) {
                // Hot searches load only after the station query succeeds; on failure nothing is
                // loaded.
                fragment.loadHotSearchInfo();
            }

            @Override
            public void onFailure(int statusCode, Throwable e) {

            }
        });
    }

    @Override
    public String getInputText() {
        // Constant type code sent with the station query, not the EditText contents.
        return "ROOT";
    }

    /**
     * Passes a non-empty keyword to SearchServiceImpl.jumpToRouteResult with type 9, the ship
     * history key and source inputSearch; an empty keyword records nothing.
     */
    public void saveSearchHistory(String bean, String keyWord) {
        if (!StringUtils.isEmpty(keyWord)) {
            SearchServiceImpl searchService = new SearchServiceImpl();
            searchService.jumpToRouteResult(context, 9, "v5_index_search_ship_histroy", "0",
                    keyWord, "inputSearch");
        }
    }

    @Override
    public void startSearch(String keyWord, int position, boolean save) {

        // An empty keyword means a picked suggestion, so the string at position in the adapter is
        // used and position must then be a valid index; typed searches pass -1 only with non-empty
        // text.
        if (StringUtils.isEmpty(keyWord)) {
            keyWord = (String) getAdapter().getItems().get(position);
        }

        // The fragment hears of the keyword under the youlun tag before any history or search
        // work.
        fragment.onSearchPair("youlun", keyWord);
        if (save)
            saveSearchHistory(null, keyWord);

        Analytics.logEvent(context, "YL007");

        // 跳转搜索结果页
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyWord);
        intent.putExtra("bundle", bundle);
        // The fromShipList flag is set on the request util before each search call.
        searchRequestUtil.setSearch(fromShipList);
        searchRequestUtil.search(keyWord, "from_ship", null, false);

    }

    @Override
    public void applySuggestion(AutoAdapter<String> adapter, int position, EditText text) {
        // Items are plain strings, and an empty one is ignored.
        String keyword = (String) adapter.getItems().get(position);
        if (StringUtils.isEmpty(keyword))
            return;
        // Only the last item whose text equals clear_holiday acts as clear-history; the same text
        // at any other position is searched like an ordinary keyword.
        if (adapter.getItems().size() - 1 == position && keyword.equals(context.getString(R.string.clear_holiday))) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            // 清除搜索历史
            SharedPrefsUtil.putStringValue(context, "v5_index_search_ship_histroy", "");
            // Hides the history heading once the list has been emptied.
            fragment.setHistoryTitleVisibility(View.GONE);
        } else {
            // A null keyword makes startSearch read the item at position from getAdapter.
            startSearch(null, position, true);
        }
    }

    @Override
    public VoiceDialog getDialog() {
        // Resource strings for the voice dialog's top and lower text.
        String top = context.getResources().getString(R.string.voice_holiday_ship_top);
        String center = context.getResources().getString(R.string.voice_holiday_ship_bottom);

        return   new VoiceDialog(activity, R.style.voiceDialogTheme, top, center);
    }

    @Override
    public AutoAdapter<String> getAdapter() {
        // Reuses the fragment's adapter when it has one; otherwise every call builds a new string
        // adapter.
        AutoAdapter<String> orig = fragment.getAutoAdapter();
        return orig == null ? new AutoAdapter<String>(activity) {
            @Override
            public String getItemName(int position) {
                return (String) getItem(position);
            }

            @Override
            public SpannableStringBuilder getItemLabel(int pos) {
                // The label is the item text with no highlighting spans.
                String ticketFrom = (String) getItem(pos);
                return new SpannableStringBuilder(ticketFrom);

            }

            @Override
            public void resetItemView(TextView v, int pos) {
                // Resetting blanks the row, giving it a white background and empty text.
                v.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                v.setText("");
            }
        } : orig;
    }

}
