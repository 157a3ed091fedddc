/*
 * Supplies ticket search behaviour for a TicketSearchExtentFragment through the AutoSearchCallback
 * methods. bindAdapter queries CMS stations by the name of the selected ticket city. Whether that
 * request succeeds or fails, it reconfigures the input field for keyboard search and then asks the
 * fragment to load hot searches. A keyboard search goes through startSearch, which saves a
 * HistorySearchBean and opens the holiday list screen with TICKET as the search type. The adapter
 * comes from createExtentAdapter, which prefers the one the fragment already holds.
 */
package com.alsaria.search.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.alsaria.search.R;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.adapter.holiday.HolidayNearbyCityAdapter;
import com.alsaria.search.adapter.holiday.TicketExtentSearchAdapter;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.HistorySearchBean;
import com.alsaria.search.bean.HomeSearchAutoBean;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.fragment.TicketSearchExtentFragment;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.alsaria.search.util.SearchHistoryStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: TicketExtentSearchHandler
 * @Description: 门票自动补全的工具类
 */
@SuppressWarnings("unused")
public class TicketExtentSearchHandler implements AutoSearchCallback<AutoSearchBean> {
	/**
	 * Application context for resources, preferences and requests; the activity is kept for
	 * dialogs, the keyboard and navigation.
	 */
	private Context context = ComponentManager2.getInstance().getContext();
	private Activity activity;
	private TicketSearchExtentFragment fragment;

	private IndexSearchRequestUtil searchRequestUtil;

	/**
	 * Read from the fragment arguments and false when the key is absent.
	 */
	private boolean isSearch;

	/**
	 * Falls back to TICKET only when no string is stored under subChannel.
	 */
	private String subChannel;

	@Override
	public AutoAdapter getAdapter() {
		return createExtentAdapter();
	}

	/**
	 * The fragment must be attached and carry arguments, since both are read here through
	 * initArguments.
	 */
	public TicketExtentSearchHandler(TicketSearchExtentFragment fragment){
		this.activity= fragment.getActivity();
		this.fragment = fragment;
		this.searchRequestUtil = new IndexSearchRequestUtil(activity);
		initArguments();
	}

	private void initArguments(){
		Bundle bundle = fragment.getArguments();
		isSearch = bundle.getBoolean("isSearch");
		subChannel = bundle.getString("subChannel", "TICKET");
	}

	@Override
	public View.OnClickListener getClickListener() {
		return new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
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

	/**
	 * Clears any nearby-city list, then queries CMS stations with the selected ticket city's name
	 * and type TICKET; the callback finishes the setup of the field.
	 */
	private void fillNearbyCities(final BaseAdapter adapter, final EditText text) {
		final CitySelectedModel citySelectedModel = LocationStore.loadCitySelection(context, "TICKET");
		// JSON of the current ticket city; its from-destination id is stored as the block id after
		// a successful station query.
		String ticketCurrentCity = SharedPrefsUtil.getStringValue(context, "ticketCurrentCity");
		// Only a HolidayNearbyCityAdapter is cleared; other adapter types are left as they are.
		if (adapter instanceof HolidayNearbyCityAdapter) {
			HolidayNearbyCityAdapter sybAdapter = (HolidayNearbyCityAdapter) adapter;
			sybAdapter.getCities().clear();
			sybAdapter.notifyDataSetChanged();
		}
		final CityItem cityItem = JsonUtils.fromJson(ticketCurrentCity, CityItem.class);
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("keyword", citySelectedModel.getStationName());
		params.addParam("type", getInputText());
		ApiProvider.request(context, Urls.UrlEnum.CMS_STATION, params, new ApiCallback() {

			@Override
			public void onSuccess(String json) {
				// The field is reconfigured on both outcomes, so keyboard search works either way.
				clearText(text);
				StationModel stationModel = JsonUtils.fromJson(json, StationModel.class);
				if (stationModel != null) {
					// Stations are cached under the selected city name before the block id is
					// updated.
					LocationStore.saveStations(context, stationModel, citySelectedModel.getStationName());
					// ticketBlockId is overwritten only when the city parsed and has a non-empty
					// from-destination id.
					if(cityItem != null && !StringUtils.isEmpty(cityItem.getFromDestId())) {
						SharedPrefsUtil.putString(context, "ticketBlockId", cityItem.getFromDestId());
					}
				}
				// Hot search loads once the station request has answered, as on a failure.
				fragment.loadHotSearch();
			}

			@Override
			public void onFailure(int statusCode, Throwable e) {
				clearText(text);
				fragment.loadHotSearch();
			}
		});

	}

	@Override
	public void clearText(final EditText text) {
		// With the tag cleared, an empty field no longer searches its hint when the search action
		// fires.
		text.setHint("景点/城市");
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		text.setOnEditorActionListener(createEditorActionListener());
		text.setTag(null);

		text.setOnEditorActionListener(createEditorActionListener());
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
						// Non-empty trimmed text is searched; with empty text the hint is searched
						// only when the view carries a tag. Returning true consumes the action.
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
				// False lets default editor handling run when no search has started.
				return false;
			}
		};
	}

	@Override
	public void startSearch(String keyWord, int position, boolean save) {

		// The bean only carries the keyword into the history entry, and both fields hold the
		// untrimmed input.
		HomeSearchAutoBean autoBean = new HomeSearchAutoBean();
		autoBean.keyword = keyWord;
		autoBean.title = keyWord;

		HistorySearchBean historyBean = new HistorySearchBean();
		historyBean.keyword = autoBean.title.trim();
		historyBean.title = autoBean.title.trim();
		// History entries record the same schema that is opened below.
		historyBean.schema = "search/HolidayAbroadListActivity";
		// 保存搜索记录
		SearchHistoryStore.saveSearchHistory(context, historyBean);

		// 跳转搜索结果页
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result screen receives tabs, the home-search flag, the trimmed keyword, TICKET as
		// the search type and a request to show a search toast.
		bundle.putBoolean("needTabs", true);
		bundle.putBoolean("homeSearch", true);
		bundle.putString("keyword", autoBean.title.trim());
		bundle.putString("auto_search_type", "TICKET");
		bundle.putBoolean("show_search_toast", true);
		intent.putExtra("bundle", bundle);
		SchemaRouter.openSchemaWithIntent(activity, "search/HolidayAbroadListActivity", intent);
	}

    @Override
	public void applySuggestion(AutoAdapter<AutoSearchBean> adapter, int position, EditText text) {

	}

	@Override
	public VoiceDialog getDialog() {
		// Voice dialog texts shared with the other ticket handler.
		String top = context.getString(R.string.voice_ticket_top);
		String center = context.getString(R.string.voice_ticket_bottom);

		return   new VoiceDialog(activity, R.style.voiceDialogTheme, top, center);
	}

	public TicketExtentSearchAdapter createExtentAdapter() {
		// The cast requires the fragment's adapter to be a TicketExtentSearchAdapter or null; when
		// it is null, every call makes a new empty subclass instance.
		TicketExtentSearchAdapter orig = (TicketExtentSearchAdapter) fragment.getAdapter();
		return orig != null ? orig : new TicketExtentSearchAdapter(activity) {
		};
	}

	@Override
	public String getInputText() {
		// Type code TICKET sent with the station query, not the typed text.
		return "TICKET";
	}
}
