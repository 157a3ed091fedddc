/*
 * Drives the holiday search fragment. It reads the launch arguments, fills the search box hint,
 * handles the keyboard search action and turns a suggestion or history row into a search. The
 * search then either returns the keyword to the calling activity or opens the holiday list. The
 * fragment supplies arguments, the adapter and callbacks; IndexSearchRequestUtil performs typed
 * searches and hint loading; history is saved through the RouteAutoCompleteView service or
 * SearchServiceImpl. The from argument selects channel-specific strings and request params, and
 * isSearch decides whether startSearch returns a result or navigates.
 */
package com.alsaria.search.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.archmage.runtime.ServiceCallback;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.android.search.pbc.autocomplete.RouteAutoCompleteView;
import com.alsaria.search.R;
import com.alsaria.search.SearchServiceImpl;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.fragment.BaseSearchFragment;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidaySearchPresenter implements AutoSearchCallback<RopRouteAutoCompleteResponse.RopAutoCompleteBean> {

    private Activity activity;
    private BaseSearchFragment fragment;
    private Context context;
    /**
     * Channel key from the arguments, such as abroad, domestic, nearby or grouptour; it is also
     * the history tab key passed to saveSelection and cleared in applySuggestion.
     */
    private String from;
    /**
     * Origin passed on to searches and result bundles; loadArguments replaces it with subChannel
     * when one is given.
     */
    private String comeFrom;
    private String subChannel;
    /**
     * Caller-supplied hint that overrides the default hint and serves as the search term when the
     * box is submitted empty.
     */
    private String hintInfo;
    private IndexSearchRequestUtil searchRequestUtil;
    /**
     * When true, startSearch returns the keyword to the calling activity as a result instead of
     * opening the holiday list.
     */
    private boolean isSearch;
    private String holidaySearchType;
    

    /**
     * The fragment must already be attached with arguments, because getActivity and getArguments
     * are read here and in loadArguments.
     */
    public HolidaySearchPresenter(final BaseSearchFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        // The application-wide context is used for resources, preferences and location lookups,
        // while activity is used for UI, toasts and navigation.
        this.context = ComponentManager2.getInstance().getContext();
        this.searchRequestUtil = new IndexSearchRequestUtil(activity);
        this.loadArguments();
    }

    private void loadArguments() {
        Bundle bundle = this.fragment.getArguments();
        this.from = bundle.getString("from");
        this.comeFrom = bundle.getString("comefrom");
        this.subChannel = bundle.getString("subChannel");
        this.hintInfo = bundle.getString("hint_info");
        this.holidaySearchType = bundle.getString("holidaySearchType");
        this.isSearch = bundle.getBoolean("isSearch", false);
        // A non-empty subChannel overrides comefrom, so every later search and result bundle
        // carries the sub-channel as its origin.
        if (!StringUtils.isEmpty(subChannel)){
            this.comeFrom = subChannel;
        }
    }

    @Override
    public String getInputText() {
        if ("abroad".equals(from)) {
            return "";
        } else if ("domestic".equals(from)) {
            return "";
        } else if ("nearby".equals(from)) {
            return "";
        } else if ("grouptour".equals(from)) {
            return "";
        }
        return "";
    }

    public void bindEditText(EditText pathInput) {
        // Asks the request helper to load a hint word for the resolved channel code into the given
        // box.
        this.searchRequestUtil.loadHintWord(
                resolveChannelCode(),
                getInputText(),
                pathInput
        );
    }

    @Override
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {

                String eventCode = "";
                String chinese = getInputText();
                if ("".equals(chinese)) {
                    eventCode = "TRAVEL";
                } else if ("".equals(chinese)) {
                    eventCode = "ABRAOD";
                }
                Analytics.logEvent(activity, eventCode);

                // Opens the outset city picker, passing the channel text as type inside a nested
                // bundle under "bundle".
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", getInputText());
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "route/HolidayOutsetCityActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    /**
     * Priority order: a non-empty sub-channel wins, then a hotelTicket origin, then the nearby
     * channel's fixed code ZBY_ABTEST, and otherwise the channel text.
     */
    private String resolveChannelCode() {
        if (!StringUtils.isEmpty(subChannel)) {
            return getInputText();
        } else if ("hotelTicket".equals(comeFrom)) {
            return "";
        } else if ("nearby".equals(from)) {
            return "ZBY_ABTEST";
        } else {
            return getInputText();
        }
    }

    @Override
    public HttpRequestParams getRequestParams() {
        HttpRequestParams httpParams = new HttpRequestParams();
        httpParams.addParam("tagCodes", "");
        if ("abroad".equals(from)) {
            httpParams.addParam("channelCode", "");
            httpParams.addParam("stationCode", LocationStore.loadCitySelection(context, "").getStationCode());
        } else if ("domestic".equals(from)) {
            httpParams.addParam("channelCode", "");
            httpParams.addParam("stationCode", LocationStore.loadCitySelection(context, "").getStationCode());
        } else if ("grouptour".equals(from)) {
            httpParams.addParam("channelCode", "");
            httpParams.addParam("stationCode", LocationStore.loadCitySelection(context, "").getStationCode());
        } else if ("nearby".equals(from)) {
            if ("".equals(subChannel)) {
                httpParams.addParam("channelCode", "");
            } else {
                httpParams.addParam("tagCodes", "");
                httpParams.addParam("channelCode", resolveChannelCode());
            }
            httpParams.addParam("stationCode",
                    LocationStore.loadCitySelection(context, "").getStationCode());
        }
        return httpParams;
    }


    @Override
    public void clearText(EditText pathInput) {
        // hintInfo, when given, replaces the default hint.
        pathInput.setHint(R.string.holiday_search);
        if (!StringUtils.isEmpty(hintInfo)){
            pathInput.setHint(hintInfo);
        }
        pathInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The tag is cleared before the new hint load so the listener's tag fallback only sees a
        // value set after this reset.
        pathInput.setTag(null);
        this.bindEditText(pathInput);
        pathInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on every editor action, before the action itself is
                // checked.
                DisplayUtils.hideSoftInput(activity);
                // Only key-down events or IME actions without an event are handled, so a hardware
                // Enter's key-up does not search a second time.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        || event == null) {
                    if (actionId == v.getImeActionId()) {
                        // The search term is taken from the typed text first, then hintInfo, then
                        // the view's tag. Only a typed or hint term is saved to history; a tag
                        // search is not. With none of the three, a toast asks for a destination
                        // and false is returned.
                        String inputStr = v.getText().toString();
                        if (StringUtils.isEmpty(inputStr) && !StringUtils.isEmpty(hintInfo)){
                            inputStr = hintInfo;
                        }
                        searchRequestUtil.setSearch(isSearch);
                        if (!StringUtils.isEmpty(inputStr)) {
                            saveSelection(null, inputStr);
                            searchRequestUtil.search(
                                    inputStr,
                                    from,
                                    comeFrom,
                                    !(TextUtils.isEmpty(subChannel))
                            );
                            return true;
                        } else if (v.getTag() != null) {
                            searchRequestUtil.search(
                                    v.getTag().toString(),
                                    from,
                                    comeFrom,
                                    !(TextUtils.isEmpty(subChannel))
                            );
                            return true;
                        }
                        else {
                            Toast.makeText(activity, "请输入目的地", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * An item is stored through the service registered for RouteAutoCompleteView, which keeps its
     * name, id, state and city flag. Plain text goes to a new SearchServiceImpl with id "0" and
     * state "inputSearch". Both paths use the from tab and a limit of 9 older entries. The id "0"
     * is the value startSearch leaves out of dest_id.
     */
    public void saveSelection(final RopRouteAutoCompleteResponse.RopAutoCompleteBean item, final String inputStr) {
        if (item != null) {
            ServiceLocator.loadService(RouteAutoCompleteView.class, new ServiceCallback<RouteAutoCompleteView>() {
                @Override
                public void onItem(RouteAutoCompleteView service) {
                    service.onAutoCompleteSelected(context, 9, from, item);
                }

                @Override
                public void onTypeMatched(Class<RouteAutoCompleteView> type) {

                }
            });
        } else if (!StringUtils.isEmpty(inputStr)) {
            new SearchServiceImpl().jumpToRouteResult(context, 9, from, "0", inputStr, "inputSearch");
        }
    }

    @Override
    public void startSearch(String inputStr, int position, boolean isHistoryItem) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (StringUtils.isEmpty(inputStr)) {
            RopRouteAutoCompleteResponse.RopAutoCompleteBean item = getAdapter().getItem(position);
            if (isHistoryItem) {
                saveSelection(item, null);
            }
            inputStr = item.getName();
            bundle.putBoolean("isCity", item.city);
            if (!"0".equals(item.getId())) {
                bundle.putString("dest_id", item.getId());
            }
            if (!StringUtils.isEmpty(item.getState())) {
                bundle.putString("", item.getState());
            }
        } else {
            if (isHistoryItem) {
                saveSelection(null, inputStr);
            }
        }
        // Lets the fragment record the channel type and keyword pair before the search leaves this
        // screen.
        fragment.onSearchPair(holidaySearchType,inputStr);
        bundle.putString("keyword", inputStr);
        bundle.putString("from", from);
        bundle.putString("comefrom", comeFrom);
        if (!TextUtils.isEmpty(subChannel)) {
            bundle.putString("subChannel", subChannel);
        }
        intent.putExtra("bundle", bundle);

        AppLogger.logInfo("HolidaySearchFragment isSearch:"+isSearch);

        // In result mode the keyword goes back to the caller with result code 1, both under
        // keyWord and inside the bundle; otherwise the holiday list is opened. The activity
        // finishes in both cases.
        if (isSearch){
            intent.putExtra("keyWord",inputStr);
            activity.setResult(1,intent);
        }else {
            SchemaRouter.openSchemaWithIntent(activity, "search/HolidayAbroadListActivity", intent);
        }
        activity.finish();
    }

    @Override
    public void applySuggestion(AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean> adapter, int position, EditText editText) {
        RopRouteAutoCompleteResponse.RopAutoCompleteBean item = adapter.getItem(position);
        DisplayUtils.hideSoftInputFromView(editText, context);
        if (item == null) {
            return;
        }
        String name = item.getName();
        // Only the last row whose name equals the clear label counts as the clear command, so an
        // entry with that name in another position still searches.
        if (adapter.getItems().size() - 1 == position && name.equals(context.getString(R.string.clear_holiday))) {
            AppLogger.logInfo("HolidaySearchFragment clear()..." + name);
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            // Blanks the stored history under the from key, the same tab that saveSelection writes
            // to.
            SharedPrefsUtil.putStringValue(context, from, "");
            fragment.setHistoryTitleVisibility(View.GONE);
        } else {
            AppLogger.logInfo("HolidaySearchFragment saveHistoryInfo()...listview...");
            startSearch(null, position, true);
        }
    }

    @Override
    public VoiceDialog getDialog() {
        String top = "";
        String bottom = "";
        if ("freedomWalk".equals(from)) {
            top = this.context.getResources().getString(R.string.voice_free_top);
            bottom = this.context.getResources().getString(R.string.voice_free_bottom);
        } else if ("abroad".equals(from)) {
            top = this.context.getResources().getString(R.string.voice_holiday_abroad_top);
            bottom = context.getResources().getString(R.string.voice_holiday_abroad_bottom);
        } else if ("domestic".equals(from)) {
            top = this.context.getResources().getString(R.string.voice_holiday_domestic_top);
            bottom = this.context.getResources().getString(R.string.voice_holiday_domestic_bottom);
        } else if ("nearby".equals(from)) {
            top = this.context.getResources().getString(R.string.voice_holiday_nearby_top);
            bottom = this.context.getResources().getString(R.string.voice_holiday_nearby_bottom);
        } else if ("ship".equals(from)) {
            top = this.context.getResources().getString(R.string.voice_holiday_ship_top);
            bottom = this.context.getResources().getString(R.string.voice_holiday_ship_bottom);
        } else if ("holidayList".equals(from)) {
            top = context.getResources().getString(R.string.voice_holiday_from_top);
            bottom = context.getResources().getString(R.string.voice_holiday_from_bottom);
        }
        return new VoiceDialog(activity, R.style.voiceDialogTheme, top, bottom);
    }

    @Override
    public AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean> getAdapter() {
        // The fragment's adapter is preferred; otherwise a new adapter is built on each call,
        // showing item names as plain, unstyled text.
        AutoAdapter adapter = fragment.getAutoAdapter();
        if (adapter == null) {
            adapter = new AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean>(activity) {

                @Override
                public String getItemName(int position) {
                    return getItem(position).getName();
                }

                @Override
                public SpannableStringBuilder getItemLabel(int position) {
                    return new SpannableStringBuilder(getItem(position).getName());
                }

                @Override
                public void resetItemView(TextView listItem, int position) {
                    // Resetting a row paints it white and clears its text.
                    listItem.setBackgroundColor(fragment.getResources().getColor(R.color.color_ffffff));
                    listItem.setText("");
                }
            };
        }
        return adapter;
    }

    @Override
    public void bindAdapter(final BaseAdapter adapter, final EditText editText) {
        String stationName = LocationStore.loadCitySelection(activity, getInputText()).getName();
        LocationStore.queryStations(activity, stationName, getInputText(), true, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                clearText(editText);
                fragment.loadHotSearchInfo();
            }

            @Override
            public void onFailure(int code, Throwable cause) {

            }
        });
    }


}
