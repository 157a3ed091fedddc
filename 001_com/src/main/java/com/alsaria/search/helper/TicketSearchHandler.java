/*
 * Supplies ticket search behaviour for a BaseSearchFragment through the AutoSearchCallback
 * methods, with suggestion items of type RopAutoCompleteBean. bindAdapter refreshes stations only
 * when the saved ticket city matches the selected one. It then reconfigures the input, which also
 * loads a hint word, and asks the fragment for hot searches. Keyboard and suggestion searches meet
 * in startSearch: a suggestion in state 2 opens the ticket detail screen and finishes the
 * activity, and every other keyword goes to IndexSearchRequestUtil with the isSearch flag and
 * subChannel. History goes through SearchServiceImpl, keyed by the bean for picked suggestions and
 * by the text for typed ones.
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

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.search.R;
import com.alsaria.search.SearchServiceImpl;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.adapter.holiday.HolidayNearbyCityAdapter;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.fragment.BaseSearchFragment;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: TicketSearchHandler
 * @Description: 门票自动补全的工具类
 */
@SuppressWarnings("unused")
public class TicketSearchHandler implements AutoSearchCallback<RopRouteAutoCompleteResponse.RopAutoCompleteBean> {
	/**
	 * Application context for resources, preferences and requests; the activity is used for
	 * navigation and finishing.
	 */
	private Context context = ComponentManager2.getInstance().getContext();
	private Activity activity;
	private BaseSearchFragment fragment;

	private IndexSearchRequestUtil searchRequestUtil;

	/**
	 * isSearch and subChannel come from the fragment arguments and are handed to searchRequestUtil
	 * on each search.
	 */
	private boolean isSearch;

	private String subChannel;

	public TicketSearchHandler(BaseSearchFragment fragment){
		this.activity= fragment.getActivity();
		this.fragment = fragment;
		this.searchRequestUtil = new IndexSearchRequestUtil(activity);
		initArguments();
	}

	private void initArguments(){
		Bundle bundle = fragment.getArguments();
		isSearch = bundle.getBoolean("isSearch");
		// Falls back to TICKET only when no string is stored under subChannel.
		subChannel = bundle.getString("subChannel", "TICKET");
	}

	/**
	 * Asks searchRequestUtil for a hint word with code NSY and type TICKET, aimed at this field.
	 */
	public void requestIndexSearch(EditText text){
		searchRequestUtil.loadHintWord("NSY", getInputText(),text);
	}

	@Override
	public View.OnClickListener getClickListener() {
		return new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Each click logs MP013 with the clicked TextView's text, then opens the ticket
				// station picker with type JDMP.
				EventTracker.trackFormattedEvent(activity,EventIdsVo.MP013,((TextView)v).getText().toString());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "JDMP");
				intent.putExtra("bundle", bundle);
				SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketStationActivity", intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};
	}

	@Override
	public HttpRequestParams getRequestParams() {
		HttpRequestParams params = new HttpRequestParams();
		if("CJJDMP".equals(fragment.getArguments().getString("subChannel"))){
			params.addParam("channelCode", "CJY");
			params.addParam("tagCodes", "SSRC");
		}else{
			params.addParam("channelCode", "JDMP");
			params.addParam("tagCodes", "JDMP_RMDJ");
		}

		CitySelectedModel citySelectedModel = LocationStore.loadCitySelection(context, "TICKET");
		String stationCode = citySelectedModel.getStationCode();
		params.addParam("stationCode", stationCode);
		return params;
	}

	@Override
	public void bindAdapter(BaseAdapter adapter, EditText text) {
		fillNearbyCities(adapter, text);
	}

	private void fillNearbyCities(final BaseAdapter adapter, final EditText text) {
		final CitySelectedModel citySelectedModel = LocationStore.loadCitySelection(context, "TICKET");
		String ticketCurrentCity = SharedPrefsUtil.getStringValue(context, "ticketCurrentCity");
		// With no saved ticket city nothing runs: the list is not cleared, the field is not
		// reconfigured and hot searches are not loaded.
		if(StringUtils.isEmpty(ticketCurrentCity))
			return ;
		if (adapter instanceof HolidayNearbyCityAdapter) {
			HolidayNearbyCityAdapter sybAdapter = (HolidayNearbyCityAdapter) adapter;
			sybAdapter.getCities().clear();
			sybAdapter.notifyDataSetChanged();
		}
		final CityItem cityItem = JsonUtils.fromJson(ticketCurrentCity, CityItem.class);
		// Proceeds only when the saved city parses and its name equals the selected station name,
		// for example a saved city named X with selected station X. A mismatch skips the query and
		// loads no hot searches, and getStationName must be non-null here.
		if(cityItem != null && citySelectedModel.getStationName().equals(cityItem.getName())) {
			// The station flag and block id are written before the request, so they stay set even
			// if the request fails.
			SharedPrefsUtil.putBoolean(context, "ticketIsStation", cityItem.isStation);
			SharedPrefsUtil.putString(context, "ticketBlockId", cityItem.getFromDestId());
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("keyword", citySelectedModel.getStationName());
			params.addParam("type", getInputText());
			ApiProvider.request(context, Urls.UrlEnum.CMS_STATION, params, new ApiCallback() {

				@Override
				public void onSuccess(String json) {
					clearText(text);
					StationModel stationModel = JsonUtils.fromJson(json, StationModel.class);
					if (stationModel != null) {
						LocationStore.saveStations(context, stationModel, citySelectedModel.getStationName());
						// After stations are cached, the block id is written again, but only when
						// it is non-empty.
						if(!StringUtils.isEmpty(cityItem.getFromDestId())) {
							SharedPrefsUtil.putString(context, "ticketBlockId", cityItem.getFromDestId());
						}
					}
					// Hot searches load after either outcome, once the field has been
					// reconfigured.
					fragment.loadHotSearchInfo();
				}

				@Override
				public void onFailure(int statusCode, Throwable e) {
					clearText(text);
					fragment.loadHotSearchInfo();

				}
			});

		}

	}

	@Override
	public void clearText(final EditText text) {
		// Resets hint, IME action and listener; clearing the tag stops an empty field from
		// searching its hint until the view is tagged again.
		text.setHint(context.getString(R.string.common_search_hint));
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		text.setOnEditorActionListener(createEditorActionListener());
		text.setTag(null);
		// Fetches a fresh hint word each time the field is reset.
		requestIndexSearch(text);
	}

	@SuppressWarnings("deprecation")
	private TextView.OnEditorActionListener createEditorActionListener(){
		return new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				DisplayUtils.hideSoftKeyboard(activity);
				if ((event != null
						&& (event.getAction() == KeyEvent.ACTION_DOWN) || event == null)) {
					if (actionId == v.getImeActionId()) {
						String clickText = v.getText().toString().trim();
						if (!StringUtils.isEmpty(clickText)) {
							startSearch(clickText, -1,true);
							return true;
						}else {
							if(v.getTag() != null){
								startSearch(v.getHint().toString(), -1, true);
								return true;
							}
						}
					}
				}
				return false;
			}
		};
	}

	/**
	 * Picked suggestions are recorded with the whole bean (type 10) and typed keywords by text
	 * (type 9, source state), both under v5_index_search_ticket_histroy. A null bean with an empty
	 * keyword records nothing.
	 */
	public void saveSearchHistory(RopRouteAutoCompleteResponse.RopAutoCompleteBean bean, String keyWord) {
		if (bean != null) {
			SearchServiceImpl searchService = new SearchServiceImpl();
			searchService.onAutoCompleteSelected(context, 10, "v5_index_search_ticket_histroy", bean);
		} else if (!StringUtils.isEmpty(keyWord)) {
			SearchServiceImpl searchService = new SearchServiceImpl();
			searchService.jumpToRouteResult(context, 9, "v5_index_search_ticket_histroy", "0", keyWord, "state");
		}
	}

	@Override
	public void startSearch(String keyWord, int position, boolean save) {

		// The fragment hears of the keyword first, even when it is null for a picked suggestion.
		fragment.onSearchPair("ticket", keyWord);

		// A null or empty keyword means a picked suggestion: the bean at position comes from
		// getAdapter, which must hold that position.
		if (StringUtils.isEmpty(keyWord)) {
			RopRouteAutoCompleteResponse.RopAutoCompleteBean keyBean = getAdapter().getItem(position);

			// History is saved before the state check, so jumps to the detail screen are recorded
			// too.
			if(save)
				saveSearchHistory(keyBean, null);

			keyWord = keyBean.getName();
			// State 2 opens the detail screen for the bean's id and finishes this activity instead
			// of running the general search.
			if (!StringUtils.isEmpty(keyBean.getState()) && keyBean.getState().equals("2")) {
				Bundle bundle = new Bundle();
				bundle.putString("productId", keyBean.getId());
				Intent intent = new Intent();
				intent.putExtra("bundle", bundle);
				SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketDetailActivity", intent);
				activity.finish();
				return;
			}
		} else if (save) {
			saveSearchHistory(null, keyWord);
		}

		// 跳转搜索结果页
		searchRequestUtil.setSearch(isSearch);
		searchRequestUtil.search(keyWord, "from_ticket", subChannel, false);
	}

	@Override
    public void applySuggestion(final AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean> adapter, int position, EditText text) {
		// The keyboard is hidden before the null check, so it closes even when the position holds
		// no bean.
		RopRouteAutoCompleteResponse.RopAutoCompleteBean keyBean = adapter.getItem(position);
		DisplayUtils.hideSoftInput(text, context);
		if (keyBean == null)
			return;

        // 点击的为，清除搜索
        if (adapter.getItems().size() - 1 == position && keyBean.getName().equals(context.getString(R.string.clear_holiday))) {
            // 清除搜索历史
            SharedPrefsUtil.putStringValue(context, "v5_index_search_ticket_histroy", "");
            // The stored history is wiped first; then the in-memory list is emptied and the
            // history heading hidden.
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            fragment.setHistoryTitleVisibility(View.GONE);
        } else {
            // Any other item logs MP016 and searches with a null keyword, so startSearch takes the
            // bean at position.
            EventTracker.trackEvent(context,EventIdsVo.MP016);
            startSearch(null, position, true);
        }
    }

	@Override
	public VoiceDialog getDialog() {
		String top = context.getString(R.string.voice_ticket_top);
		String center = context.getString(R.string.voice_ticket_bottom);

		return   new VoiceDialog(activity, R.style.voiceDialogTheme, top, center);
	}

	@Override
	public AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean> getAdapter() {
		// Reuses the fragment's adapter, or else builds a new one per call whose rows show each
		// bean's name without highlighting.
		AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean> orig = fragment.getAutoAdapter();
		return orig == null ? new AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean>(activity) {
			@Override
			public String getItemName(int position) {
				RopRouteAutoCompleteResponse.RopAutoCompleteBean ticketFrom = getItem(position);
				return ticketFrom.getName();
			}

			@Override
			public SpannableStringBuilder getItemLabel(int pos) {
				RopRouteAutoCompleteResponse.RopAutoCompleteBean ticketFrom = getItem(pos);
				return new SpannableStringBuilder(ticketFrom.getName());

			}

			@Override
			public void resetItemView(TextView v, int pos) {
				// Resetting blanks the row, giving it a white background and empty text.
				v.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
				v.setText("");
			}
		} : orig;
	}

	@Override
	public String getInputText() {
		// Type code TICKET used for station queries and hint words, not the typed text.
		return "TICKET";
	}
}
