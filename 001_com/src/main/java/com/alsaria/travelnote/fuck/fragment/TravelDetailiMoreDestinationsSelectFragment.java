/*
 * Shows a destination picker for one of two trip scopes, chosen by the "abroad" argument, with a
 * sectioned full list and a keyword search list that share one loaded data set. onCreateView reads
 * the arguments, builds the action bar and search box, binds the lists, then fetches destinations.
 * On success, the saved pick history is prepended and the result feeds both CityListAdapter and,
 * through selectedDestinations, searchCities. Typing swaps the full list for SearchResultAdapter
 * results, and clearing the text swaps back. Picking from either list records the entry in a
 * semicolon-separated history in shared preferences, opens TravelDetailInfoActivity with its id
 * and name, and finishes the host activity.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.SideBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.bean.DestinationsMoreSelect;
import com.alsaria.travelnote.fuck.bean.DestinationsMoreSelectData;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Title: TravelDetailiMoreDestinationsSelectFragment
 * <p>Description: 国内游 国外游的城市选择 </p>
 */
public class TravelDetailiMoreDestinationsSelectFragment extends BaseTravelFragment {

	private View rootView;
	private ListView searchList;
	private ListView cityList;
	private SideBar sideBar;
	private LinearLayout searchLayout;
	private TextView noDataHint;
	private EditText searchEdit;
	/**
	 * City from the stored location; when it is non-null, initViews hides the no-GPS-city hint.
	 */
	private String cityName;
	private CityListAdapter adapter;

	private Context context = null;
	private VoiceDialog voiceDialog;

	/**
	 * Value of the "abroad" argument, with null turned into an empty string; it picks the action
	 * bar title and is sent as the request parameter of the same name.
	 */
	private String abroad;
	private LoadingLayout1 loadingLayout3;
	/**
	 * Last successfully loaded response, history entries included; searchCities reads it, so a
	 * search before the first load finds nothing.
	 */
	private DestinationsMoreSelect selectedDestinations;

	/**
	 * The call order matters: abroad must be read before the title is set, rootView must exist
	 * before initActionBar looks up the search box, and the lists and loading view must be bound
	 * before loadDestinations can deliver into them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = getActivity();
		rootView = inflater.inflate(R.layout.microtravel_detail_moredestinationsselect_fragment, container, false);

		initArguments();
		initActionBar(inflater);
		initViews(rootView);

		loadDestinations();

		return rootView;
	}

	private void initArguments() {
		cityName = LocationStore.loadLocation(getActivity()).city;
		// getArguments() is used without a null check, so the fragment must be created with an
		// arguments bundle.
		abroad = getArguments().getString("abroad");
		if (TextUtils.isEmpty(abroad)) {
			abroad = "";
		}
	}

	private void initActionBar(LayoutInflater inflater) {

		((LvmmBaseActivity) getActivity()).getSupportActionBar().show();

		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBarView.showActionBar();
		actionBarView.showIcon();
		actionBarView.showTitle().setText("".equals(abroad) ? "更多国外目的地" : "更多国内目的地");
		actionBarView.showMenuFour().setVisibility(View.INVISIBLE);

		// The search box is looked up in rootView rather than in the action bar, so this only
		// works after inflation.
		searchEdit = (EditText) rootView.findViewById(R.id.seacher_edit);
		searchEdit.setHint("");
		searchEdit.addTextChangedListener(textWatcher);

		// Enter on key-up hides the keyboard; an empty trimmed query shows a toast, and a
		// non-empty one finishes the host activity only while the no-data hint is hidden.
		// Returning false leaves the key event unconsumed either way.
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) { // 抬起
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							DisplayUtils.hideKeyboard(getActivity());
							String searchContent = searchEdit.getText().toString().trim();
							if (searchContent == null || searchContent.equals("")) {
								Toast.makeText(context, "请输入出发地", Toast.LENGTH_SHORT).show();
								return false;
							} else if (noDataHint.getVisibility() != View.VISIBLE) {
								getActivity().finish();
							}
							break;

						default:
							break;
					}
				}

				return false;

			}
		});

		// The first tap creates and shows the dialog and hides the no-data hint; later taps reuse
		// the same dialog, showing it and starting recognition again explicitly.
		rootView.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (voiceDialog == null) {
					noDataHint.setVisibility(View.GONE);
					voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme,
							getString(R.string.voice_holiday_from_top), getString(R.string.voice_holiday_from_bottom));

					voiceDialog.setListener(new VoiceDialog.VoiceDialogListener() {
					});
					voiceDialog.show();
				} else {
					voiceDialog.show();
					voiceDialog.startRecognition();
				}
			}
		});

	}

	/**
	 * Runs on every edit: a non-empty trimmed keyword first reveals the search layout and hides
	 * the full list, then showSearchResults fills it, while an empty or whitespace-only keyword
	 * restores the full list. It uses views that initViews binds right after this watcher is
	 * attached.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (searchLayout.getVisibility() == View.GONE) {

				searchLayout.setVisibility(View.VISIBLE);
				cityList.setVisibility(View.GONE);
				noDataHint.setVisibility(View.GONE);
			}

			String keyword = searchEdit.getText().toString().trim();
			if (null == keyword || keyword.equals("")) {

				searchLayout.setVisibility(View.GONE);
				cityList.setVisibility(View.VISIBLE);
				noDataHint.setVisibility(View.GONE);
			} else {
				showSearchResults(keyword);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void initViews(View view) {

		cityList = (ListView) view.findViewById(R.id.holiday_city_list);
		searchList = (ListView) view.findViewById(R.id.holiday_search_list);
		sideBar = (SideBar) view.findViewById(R.id.holiday_city_list_sidebar);

		searchLayout = (LinearLayout) view.findViewById(R.id.linear_search_list);

		TextView gpsCity = (TextView) view.findViewById(R.id.no_gps_city);
		noDataHint = (TextView) view.findViewById(R.id.nodata_hite);

		loadingLayout3 = (LoadingLayout1) view.findViewById(R.id.load_view);

		// The no-GPS-city hint stays visible only when no located city is stored.
		if (cityName != null) {
			gpsCity.setVisibility(View.GONE);
		}

		// Reads the entry from the adapter's own list, so the position matches what is shown,
		// history entries at the top included. The pick is saved to history before leaving, id and
		// name go to the detail screen, and this screen closes; any exception is only printed.
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View result, int position, long id) {

				if (adapter != null) {
					try {
						DisplayUtils.hideKeyboard(getActivity());
						String name = ((DestinationsMoreSelectData) adapter.getCities().get(position)).getName();
						DestinationsMoreSelectData city = ((DestinationsMoreSelectData) adapter.getCities()
								.get(position));
						onCitySelected(city);
						Analytics.logEventWithLabel(context, "", name);

						Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
						intent.putExtra(TravelConstant.destIdKey,
								((DestinationsMoreSelectData) adapter.getCities().get(position)).getId());
						intent.putExtra(TravelConstant.nameKey, ((DestinationsMoreSelectData) adapter.getCities()
								.get(position)).getName());
						startActivity(intent);
						getActivity().finish();
					}catch(Exception e){
						e.printStackTrace();
					}

				}

			}
		});

		// Uses whichever SearchResultAdapter showSearchResults set last. Clearing the text fires
		// textWatcher, which restores the full list before the detail screen opens.
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchList.getAdapter() != null) {
					SearchResultAdapter adapter = (SearchResultAdapter) searchList.getAdapter();
					try {
						DisplayUtils.hideKeyboard(getActivity());
						onCitySelected(((DestinationsMoreSelectData) adapter.getCities().get(position)));
						searchEdit.setText("");
						Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
						intent.putExtra(TravelConstant.destIdKey,
								((DestinationsMoreSelectData) adapter.getCities().get(position)).getId());
						intent.putExtra(TravelConstant.nameKey, ((DestinationsMoreSelectData) adapter.getCities()
								.get(position)).getName());
						startActivity(intent);
						getActivity().finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}

			}
		});

		// The side bar is bound to the full list only, not to the search results.
		sideBar.setListView(cityList);

	}

	/**
	 * Null picks are ignored; anything else goes into the history.
	 */
	private void onCitySelected(DestinationsMoreSelectData city) {
		if (city == null) {
			return;
		}

		saveSearchHistory(city);
	}

	/**
	 * 保存目的地的选择结果到本地文件.
	 */
	private void saveSearchHistory(DestinationsMoreSelectData item) {
		// History is one string of id-name entries joined by semicolons, oldest first. A name
		// already present is moved to the end instead of duplicated: "1-A;2-B;3-C" with B picked
		// becomes "1-A;3-C;2-B", keeping the stored entry. A new name is appended, and once six or
		// more entries exist only the last five are kept before it, so "1-A;...;6-F" plus 7-G
		// becomes "2-B;3-C;4-D;5-E;6-F;7-G".
		String historys = SharedPrefsUtil.getString2(getActivity(), TravelConstant.moreHistoryDestInfoKey);
		String curr = buildHistoryEntry(item);
		if (StringUtils.isEmpty(curr)) {
			return;
		}
		if (StringUtils.isEmpty(historys)) {
			SharedPrefsUtil.putString(getActivity(), TravelConstant.moreHistoryDestInfoKey, curr);
		} else {
			String[] data = historys.split(";");
			// Id and name are split at the first hyphen of the new entry.
			String currId = curr.substring(0, curr.indexOf("-"));
			String currName = curr.substring(curr.indexOf("-") + 1);
			StringBuffer buf = null;
			String location = null;
			// Appending a semicolon lets the last entry match the same "-name;" pattern as the
			// others; the match is by name, not by id.
			if ((historys + ";").contains("-" + item.getName() + ";")) {
				buf = new StringBuffer();
				for (int i = 0; i < data.length; i++) {
					// Only the first matching entry is pulled out; later ones with the same name
					// stay where they are.
					if (StringUtils.isEmpty(location) && data[i].endsWith("-" + item.getName())) {
						location = data[i];
					} else {
						buf.append(data[i]).append(";");
					}
				}
				buf.append(location);
			} else {
				if (data.length >= 6) {
					buf = new StringBuffer(data[data.length - 5] + ";" + data[data.length - 4] + ";"
							+ data[data.length - 3] + ";" + data[data.length - 2] + ";" + data[data.length - 1] + ";"
							+ currId + "-" + currName);
				} else {
					buf = new StringBuffer(historys + ";" + currId + "-" + currName);
				}

			}

			SharedPrefsUtil.putString(getActivity(), TravelConstant.moreHistoryDestInfoKey, buf.toString());
		}
	}

	/**
	 * Formats one history entry as id, hyphen, name; null input yields null, which
	 * saveSearchHistory treats as nothing to save.
	 */
	private String buildHistoryEntry(DestinationsMoreSelectData data) {
		StringBuffer buf = new StringBuffer();
		if (data == null) {
			return null;
		}
		buf.append(data.getId()).append("-").append(data.getName());
		return buf.toString();
	}

	/**
	 * Reverses buildHistoryEntry: the first two hyphen-separated pieces become id and name. Every
	 * restored entry gets the same history label, so the full list groups them under one section
	 * header.
	 */
	private DestinationsMoreSelectData parseHistoryEntry(String entry) {
		if (StringUtils.isEmpty(entry)) {
			return null;
		}

		DestinationsMoreSelectData data = new DestinationsMoreSelectData();
		String[] ents = entry.split("-");
		data.setId(ents[0]);
		data.setName(ents[1]);
		data.setLabel(getString(R.string.history_city));
		return data;
	}

	/**
	 * 加载目的地的列表.
	 */
	private void loadDestinations() {
		// Requests up to 1000 destinations for the chosen scope in a single page, through the
		// loading view's cached fetch.
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("abroad", abroad);
		params.addParam("pageSize", "1000");
		loadingLayout3.fetchDataWithCache(Urls.UrlEnum.TRIP_DEST_MORE, params, new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				AppLogger.logInfo("content is:" + content);
				// isStop comes from the base fragment; a response arriving after it is set is
				// dropped.
				if (isStop) {
					return;
				}
				DestinationsMoreSelect destinations = JsonUtils.fromJson(content, DestinationsMoreSelect.class);
				if (destinations != null && destinations.data != null) {
					// History is merged before showing so that it becomes part of the one list
					// used by both the adapter and the search.
					loadHistory(destinations.data);
					showDestinations(destinations);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * 加载选择历史记录，作为选择列表的补充.
	 */
	private void loadHistory(List<DestinationsMoreSelectData> dests) {
		// Each entry is inserted at index 0 in stored order, so the newest pick ends on top:
		// "1-A;3-C;2-B" puts 2-B, 3-C, 1-A before the loaded destinations.
		String history = SharedPrefsUtil.getString2(getActivity(), TravelConstant.moreHistoryDestInfoKey);
		AppLogger.logInfo("history is:" + history);
		if (StringUtils.isEmpty(history)) {
			return;
		}

		AppLogger.logInfoWithTag("test", "history:" + history);

		String[] data = history.split(";");
		for (int i = 0; i < data.length; i++) {
			DestinationsMoreSelectData ent = parseHistoryEntry(data[i]);
			if (ent != null) {
				dests.add(0, ent);
			}
		}
	}

	/**
	 * 设置目的地选择列表的内容并显示.
	 */
	private void showDestinations(DestinationsMoreSelect destinations) {
		// The first load creates and binds the adapter; later loads swap its list and refresh it.
		if (adapter == null) {
			List<DestinationsMoreSelectData> cities = destinations.data;
			adapter = new CityListAdapter(context, cities);
			cityList.setAdapter(adapter);
		} else {
			adapter.setCities(destinations.data);
			adapter.notifyDataSetChanged();
		}

		selectedDestinations = destinations;
	}

	private void showSearchResults(String key) {
		// A new adapter is built for each edit. With no matches the search layout is hidden and
		// the no-data hint is shown, while the full list stays hidden from textWatcher.
		List<DestinationsMoreSelectData> cities = searchCities(key);
		if (cities != null && cities.size() > 0) {
			searchLayout.setVisibility(View.VISIBLE);
			SearchResultAdapter adapter = new SearchResultAdapter(context, cities);
			searchList.setAdapter(adapter);
		} else {
			searchLayout.setVisibility(View.GONE);
			noDataHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据关键词 在数据中查找匹配的目的地 。
	 */
	private List<DestinationsMoreSelectData> searchCities(String key) {
		// Returns an empty list, never null, when nothing has been loaded.
		List<DestinationsMoreSelectData> res = new ArrayList<>();
		if (selectedDestinations == null || selectedDestinations.data == null) {
			return res;
		}

		for (int i = 0; i < selectedDestinations.data.size(); i++) {
			DestinationsMoreSelectData dest = selectedDestinations.data.get(i);
			if (dest == null) {
				continue;
			}

			String name = dest.getName();
			String py = dest.getPinyin();
			if (name == null || py == null) {
				continue;
			}

			// The key is not case-folded, so pinyin is compared in both upper and lower case: key
			// "bei" matches pinyin "BeiJing" through the lower-case form. Entries whose pinyin
			// equals the gps_city string are excluded.
			if ((name.contains(key) || py.toUpperCase(Locale.US).contains(key) || py.toLowerCase(Locale.US).contains(
					key))
			// 排除第一级栏目(定位的索引）
					&& !py.equals(getString(R.string.gps_city))) {

				// Deduplicates by name with a linear scan over the results so far, so the first
				// entry in list order with a given name wins.
				boolean contains = false;
				for (int j = 0; j < res.size(); j++) {// 去重
					if (!name.equals(res.get(j).getName())) {
						continue;
					}
					contains = true;
					break;
				}

				if (!contains) {
					res.add(dest);
				}
			}
		}

		return res;
	}

	/**
	 * 城市列表适配器.
	 */
	public class CityListAdapter extends BaseAdapter implements SectionIndexer {

		private Context context;
		private List<DestinationsMoreSelectData> cities;

		/**
		 * Holds the given list itself, so entries that loadHistory prepended before construction
		 * appear here.
		 */
		public CityListAdapter(Context context, List<DestinationsMoreSelectData> cities) {
			this.cities = cities;
			this.context = context;
		}

		@Override
		public int getCount() {
			if (cities == null) {
				return 0;
			}
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			if (cities == null) {
				return null;
			}
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a fresh row on each call instead of reusing convertView. A section header
			// with the item's label shows at position 0 and wherever the label differs from the
			// previous item's; otherwise the header and separator are hidden, so equal labels must
			// sit next to each other to share one header.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.travelnote_outset_city_row, null);
			LinearLayout section = (LinearLayout) convertView.findViewById(R.id.section);
			TextView separatorLine = (TextView) convertView.findViewById(R.id.separator_line);

			String pinyin = cities.get(position).getLabel();
			String cityName = cities.get(position).getName();

			TextView pinyinView = (TextView) section.findViewById(R.id.pinyin);

			if (position == 0) {
				pinyinView.setText(pinyin);
			} else {
				String prePinyin = cities.get(position - 1).getLabel();
				AppLogger.logInfo("label is:" + pinyin + "  preLabel is:" + prePinyin);
				if (!pinyin.equals(prePinyin)) {
					pinyinView.setText(pinyin);
				} else {
					section.setVisibility(View.GONE);
					separatorLine.setVisibility(View.GONE);
				}
			}
			((TextView) convertView.findViewById(R.id.holiday_city_name)).setText(cityName);

			return convertView;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public int getPositionForSection(int section) {
			// Maps a section character to the first item whose upper-cased label starts with it;
			// '#' maps to the top, and -1 means no label has that initial. With labels "A", "B",
			// section 'B' returns 1.
			if (section == '#') {
				return 0;
			}

			if (cities != null) {
				for (int i = 0; i < cities.size(); i++) {
					// 快速定位
					if (cities.get(i).getLabel().toUpperCase()
							.charAt(0) == section) {
						return i;
					}
				}
			}

			return -1;
		}

		/**
		 * Returns the live list, which the click listeners index by position.
		 */
		public List<DestinationsMoreSelectData> getCities() {
			return cities;
		}

		/**
		 * Replaces the list without notifying; the caller must call notifyDataSetChanged
		 * afterwards.
		 */
		public void setCities(List<DestinationsMoreSelectData> cities) {
			this.cities = cities;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * Flat list of matching names with no sections, rebuilt by showSearchResults for each query.
	 */
	public class SearchResultAdapter extends BaseAdapter {
		private Context context;
		private List<DestinationsMoreSelectData> cities;

		public SearchResultAdapter(Context context, List<DestinationsMoreSelectData> cities) {
			this.cities = cities;
			this.context = context;
		}

		@Override
		public int getCount() {
			if (cities != null) {
				return cities.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (cities != null) {
				return cities.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.travelnote_search_city_item, null);
			TextView city = (TextView) convertView.findViewById(R.id.search_city);

			// A position past the end of the list renders as an empty name.
			String cityName = position < cities.size() ? cities.get(position).getName() : "";

			city.setText(cityName);

			return convertView;
		}

		public List<DestinationsMoreSelectData> getCities() {
			return cities;
		}

	}

	/**
	 * Destroying this fragment also finishes its host activity.
	 */
	@Override
	public void onDestroy() {
		getActivity().finish();
		super.onDestroy();
	}
}
