/*
 * Lets the user pick a city either from a grouped alphabetical list with a hot-city block or by
 * typing in a search box. The pick goes back to the caller through setResult with code 86 and the
 * city under the "CITYNAME" extra. onCreate builds the search bar, prepares the loading layout and
 * result list, then requests the city list. On success the response fills allCities and hotCities,
 * buildCityList turns them into flat rows plus index letters, and showCityChoice hands those to
 * CityChoiceView. The search watcher filters allCities on each text change, and every selection
 * path finishes the activity.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.bean.HolidaySuperFreeChoiceCityModel;
import com.alsaria.route.bean.SuperFreeCityVo;
import com.alsaria.route.citychoice.CityChoiceView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HolidaySuperFreeChoiceCityActivity extends LvmmBaseActivity implements CityChoiceView.OnCityChoiceListener {

	/**
	 * Flat rows for CityChoiceView, in display order: type 1 group titles, type 0 cities, and a
	 * single type 2 row holding the hot cities.
	 */
	private List<CityChoiceVo> cityItems = new ArrayList<CityChoiceVo>();

	/**
	 * Starts empty and is replaced by the response list on a successful load. Both the search
	 * filter and buildCityList read it.
	 */
	private List<SuperFreeCityVo> allCities = new ArrayList<SuperFreeCityVo>();

	private List<SuperFreeCityVo> hotCities = new ArrayList<SuperFreeCityVo>();

	/**
	 * Index letters, one per group in first-seen order, with "热门" placed first when hot cities
	 * exist.
	 */
	private List<String> cityGroupTitles = new ArrayList<String>();
	private LoadingLayout loadingLayout;
	private EditText searchEdit;
	private ListView resultList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_super_free_choice_city);
		setupSearchBar();
		// loadingLayout and resultList are looked up in initLoadingLayout, and loadCities and the
		// search watcher both use them, so it runs before loadCities.
		initLoadingLayout();
		loadCities();
	}

	private void setupSearchBar() {
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.showIcon();
		// The search bar is inflated with the action bar's custom view as parent for layout params
		// but not attached. It is then added at match-parent size.
		View searchBar = LayoutInflater.from(this).inflate(R.layout.seacher_edit_new, actionBarView.getCustomView(), false);

		initSearchEdit(searchBar);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		actionBarView.getCustomView().addView(searchBar, params);
	}

	/**
	 * 初始化搜索框
	 * 
	 * @param searchBar
	 */
	private void initSearchEdit(View searchBar) {
		searchEdit = (EditText) searchBar.findViewById(R.id.seacher_edit);
		searchEdit.setHint("输入关键词");
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				// A tap and a focus gain log the same analytics click event.
				StatisticFacade.logEventWithTag(null, "click", "3tqxxl4s", "search");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					StatisticFacade.logEventWithTag(null, "click", "3tqxxl4s", "search");
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-sensitive substring test of the trimmed text against each
				// city's pinyin or name. It rebuilds the result from allCities on every change
				// rather than narrowing the previous result.
				String strSearchMatch = searchEdit.getText().toString().trim();
				if (!StringUtils.isEmpty(strSearchMatch)) {
					resultList.setVisibility(View.VISIBLE);
					List<CityChoiceVo> items = new ArrayList<CityChoiceVo>();
					for (SuperFreeCityVo city : allCities) {
						if (city.pinYin.contains(strSearchMatch) || city.name.contains(strSearchMatch)) {
							CityChoiceVo item = new CityChoiceVo();
							item.city = city.name;
							item.districtId = city.airportCityCode;
							item.pinyin = city.pinYin;
							items.add(item);
						}
					}
					// A new adapter and click listener are installed on each text change. Each row
					// is styled at bind time because the shared single-text layout is used.
					resultList.setAdapter(new BaseListAdapter<CityChoiceVo>(HolidaySuperFreeChoiceCityActivity.this, items, R.layout.route_single_textview) {
						@Override
						public void bind(CommonViewHolder holder, int position, CityChoiceVo item) {
							if (item != null) {
								TextView textview = (TextView) holder.findView(R.id.single_textview);
								TextViewUtils.setSize(textview, 16.0F);
								textview.setTextColor(ContextCompat.getColor(HolidaySuperFreeChoiceCityActivity.this, R.color.color_333333));
								textview.setPadding(DisplayUtils.dpToPx(14), DisplayUtils.dpToPx(14), DisplayUtils.dpToPx(14), DisplayUtils.dpToPx(14));
								holder.setText(R.id.single_textview, item.city);
							}
						}
					});
					resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SensorsDataInstrumented
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The row is read back from the adapter, so the result carries the
							// CityChoiceVo built for that match, with only city, districtId and
							// pinyin set.
							CityChoiceVo city = (CityChoiceVo) resultList.getAdapter().getItem(position);
							Intent intent = new Intent();
							intent.putExtra("CITYNAME", city);
							HolidaySuperFreeChoiceCityActivity.this.setResult(86, intent);
							finish();
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);
						}
					});
				} else {
					// Empty or whitespace-only text hides the results list.
					resultList.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 初始化加载框
	 */
	private void initLoadingLayout() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		// The refresh button reruns loadCities, which shows the loading state again before
		// requesting.
		loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				loadCities();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// 搜索结果列表
		resultList = (ListView) findViewById(R.id.search_list);
		// Stays hidden until the search text is non-empty.
		resultList.setVisibility(View.GONE);
	}

	/**
	 * 获取超级自由行城市
	 */
	private void loadCities() {
		loadingLayout.showLoading();
		String url = "https://m.travelapp.example/client-service/router/rest.do?method=api.com.flight.city.getCitys&version=1.0.0";

		ApiProvider.requestUrl(HolidaySuperFreeChoiceCityActivity.this, url, null, new ApiCallback() {

			@Override
			public void onSuccess(String content) {
				HolidaySuperFreeChoiceCityModel model = JsonUtils.fromJson(content, HolidaySuperFreeChoiceCityModel.class);
				// A response that parses to nothing or lacks data shows the same error state as a
				// failed request, so refresh can retry either case.
				if (model == null || model.getData() == null) {
					loadingLayout.showNetworkError(null);
				} else {
					loadingLayout.hideLoading();
					// These replace the initial empty lists. buildCityList checks allCities and
					// hotCities for null before using them.
					allCities = model.getData().getAllCitys();
					hotCities = model.getData().getHotCitys();
					buildCityList();
					showCityChoice();
				}

			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				loadingLayout.showNetworkError(null);
			}
		});

	}

	/**
	 * 转化成城市选择列表
	 */
	private void buildCityList() {

		// With no cities, the method returns before the hot-city block, so hot cities are not
		// shown either.
		if (allCities == null || allCities.size() <= 0)
			return;

		// A title row is added the first time each firstLetter appears, so cities must arrive
		// grouped by first letter. If letters arrive as A, B, A, the second A city lands under the
		// B title.
		for (SuperFreeCityVo city : allCities) {
			if (!cityGroupTitles.contains(city.firstLetter)) {
				cityGroupTitles.add(city.firstLetter);
				CityChoiceVo title = new CityChoiceVo();
				title.title = city.firstLetter;
				title.pinyin = city.firstLetter;
				title.setType(1); // 标题
				cityItems.add(title);
			}
			CityChoiceVo item = new CityChoiceVo();
			item.city = city.name;
			item.districtId = city.airportCityCode;
			item.pinyin = city.pinYin;
			item.setType(0); // 城市项

			cityItems.add(item);
		}

		CityChoiceVo hotCityTitle = new CityChoiceVo();
		if (hotCities != null && hotCities.size() > 0) {

			// Cities with a hot rank sort ascending by its integer value. Cities with an empty
			// rank go last, and two empty ranks compare equal. For example, ranks "3", "", "1"
			// order as "1", "3", "".
			Collections.sort(hotCities, new Comparator<SuperFreeCityVo>() {

				@Override
				public int compare(SuperFreeCityVo lhs, SuperFreeCityVo rhs) {

					if (StringUtils.isEmpty(lhs.hot) || StringUtils.isEmpty(rhs.hot)) {
						return (StringUtils.isEmpty(lhs.hot) ? 1 : 0) - (StringUtils.isEmpty(rhs.hot) ? 1 : 0);
					} else {
						return Integer.compare(Integer.parseInt(lhs.hot), Integer.parseInt(rhs.hot));
					}
				}
			});

			for (SuperFreeCityVo city : hotCities) {

				// Only ranks from 1 to 10 inclusive go into the hot block, kept in the sorted
				// order; a rank of 0 or 11 is left out.
				if (!StringUtils.isEmpty(city.hot) && Integer.parseInt(city.hot) > 0 && Integer.parseInt(city.hot) < 11) {
					CityChoiceVo item = new CityChoiceVo();
					item.city = city.name;
					item.districtId = city.airportCityCode;
					item.pinyin = city.pinYin;
					hotCityTitle.hotCities.add(item);
				}
			}
			hotCityTitle.setType(2); // 热门城市
			// The block is inserted at index 0, then its title is inserted at 0 ahead of it. The
			// list therefore starts with the "热门城市" title followed by the hot block, matching "热门"
			// at the front of the index letters.
			cityItems.add(0, hotCityTitle);

			CityChoiceVo title = new CityChoiceVo();
			title.title = "热门城市";
			title.setType(1); // 标题
			cityItems.add(0, title);
			cityGroupTitles.add(0, "热门");
		}

	}

	/**
	 * 加载城市选择控件
	 */
	private void showCityChoice() {

		CityChoiceView cityChoiceView = (CityChoiceView) findViewById(R.id.city_choice_view);
		// The view receives the same list objects that buildCityList filled, rows and index
		// letters together.
		cityChoiceView.setData(cityItems, cityGroupTitles);
		cityChoiceView.setListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs a page-view event each time the activity resumes.
		StatisticFacade.logEvent(null, "forward", "3tqxxl4s");
	}

	@Override
	public void onCancel(CityChoiceVo city) {
		// Cancelling finishes the activity without setting a result.
		finish();
	}

	@Override
	public void onCitySelected(CityChoiceVo city) {
		// Uses the same result code and extra key as the search-list path, so the caller handles
		// both kinds of pick the same way.
		Intent intent = new Intent();
		intent.putExtra("CITYNAME", city);
		HolidaySuperFreeChoiceCityActivity.this.setResult(86, intent);
		finish();
	}

	@Override
	public void onHotCitySelected(CityChoiceVo city) {
		Intent intent = new Intent();
		intent.putExtra("CITYNAME", city);
		HolidaySuperFreeChoiceCityActivity.this.setResult(86, intent);
		// Returns the same result as onCitySelected and also logs an analytics event for the
		// hot-city tap.
		StatisticFacade.logEventWithTag(null, "click", "3tqxxl4s", "hotCity");
		finish();
	}

}
