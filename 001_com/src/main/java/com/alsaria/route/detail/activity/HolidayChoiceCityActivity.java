/*
 * Builds a pinyin-grouped list of departure cities from the district list in the Intent, hands it
 * to CityChoiceView, and returns the tapped city's district id to the caller. onCreate keeps a
 * fixed order: the extras are read before the list is built, and the list and its letter index are
 * complete before the view receives them.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.bean.ClientSimpleDistrictVo;
import com.alsaria.route.citychoice.CityChoiceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HolidayChoiceCityActivity extends LvmmBaseActivity implements CityChoiceView.OnCityChoiceListener {

	private ActionBarView actionBar;
	private String currentCity;
	/**
	 * Mixed display list of city rows (type 0), one-letter headers (type 1) and the current-city
	 * row (type 3), in final order once buildCityList returns.
	 */
	private List<CityChoiceVo> cityItems = new ArrayList<>();
	/**
	 * Letters for the side index, kept in step with the headers in cityItems, with "当前" first for
	 * the top section.
	 */
	private List<String> letters = new ArrayList<>();
	private List<ClientSimpleDistrictVo> districts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_choice_city);
		initActionBar();
		readIntentExtras();
		buildCityList();
		setupCityView();
	}

	private void initActionBar() {
		actionBar = new ActionBarView(this, true);
		actionBar.showTitle().setText("选择出发城市");
		actionBar.showIcon();
		actionBar.showMenuFour().setVisibility(View.INVISIBLE);
	}

	private void readIntentExtras() {
		districts = (List<ClientSimpleDistrictVo>) getIntent().getSerializableExtra("SimpleDistrict");
		currentCity = getIntent().getStringExtra("CurrentCity");
	}

	private void buildCityList() {
		for (ClientSimpleDistrictVo districtVo : districts) {
			CityChoiceVo vo = new CityChoiceVo();
			vo.city = districtVo.districtName;
			vo.price = districtVo.lowestSaledPrice;
			vo.districtId = String.valueOf(districtVo.districtId);
			vo.pinyin = districtVo.pinyin;
			vo.setType(0);
			cityItems.add(vo);
		}

		// 为每个拼音首字母插入一个标题项
		for (int i = 0; i < cityItems.size(); i++) {
			if (!letters.contains(cityItems.get(i).pinyin.substring(0, 1))) {
				letters.add(cityItems.get(i).pinyin.substring(0, 1));
				CityChoiceVo vo = new CityChoiceVo();
				vo.title = cityItems.get(i).pinyin.substring(0, 1);
				vo.pinyin = cityItems.get(i).pinyin.substring(0, 1);
				vo.setType(1);
				cityItems.add(vo);
			}
		}
		// Sorting on pinyin alone puts each header just before its cities, because a one-letter
		// prefix compares lower: "b" against "beijing" gives a negative result.
		Collections.sort(cityItems, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				return compareByPinyin((CityChoiceVo) arg0, (CityChoiceVo) arg1);
			}

			public int compareByPinyin(CityChoiceVo vo1, CityChoiceVo vo2) {
				return vo1.pinyin.compareTo(vo2.pinyin);
			}
		});
		Collections.sort(letters);

		// Added after sorting so this block stays on top; the "当前选择" header is inserted at index 0
		// second, which leaves it above the current-city row.
		CityChoiceVo vo4 = new CityChoiceVo();
		vo4.city = currentCity;
		vo4.setType(3);
		cityItems.add(0, vo4);
		CityChoiceVo vo3 = new CityChoiceVo();
		vo3.title = "当前选择";
		vo3.setType(1);
		cityItems.add(0, vo3);

		letters.add(0, "当前");
	}

	private void setupCityView() {
		CityChoiceView cityChoiceView = findViewById(R.id.city_choice_view);
		cityChoiceView.setData(cityItems, letters);
		cityChoiceView.setOnCityChoiceListener(this);
	}

	@Override
	public void onCurrentCityClick(CityChoiceVo vo) {
		finish();
	}

	@Override
	public void onCityClick(CityChoiceVo vo) {
		Intent intent = new Intent();
		intent.putExtra("districtId", "" + vo.districtId);
		// The caller gets result code 86 with the district id as a string; tapping the current
		// city instead finishes with no result set.
		setResult(86, intent);
		finish();
	}

	@Override
	public void onTitleClick(CityChoiceVo vo) {

	}
}
