/*
 * City search screen for the guide section. It loads a cached city list, filters it by name or
 * pinyin as the user types, and opens RaidersCitySeletedActivity for the tapped city. onCreate
 * first builds the search bar, then sizes the window and may open the voice dialog, then wires the
 * list, and finally loads the cache. Constant.testMode chooses between the inside and outside city
 * lists and their hints. Both ways out, the back icon and the back key, finish with result code
 * 55.
 */
package com.tellevio.android.activity;

import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Constant;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.dialog.VoiceDialog;
import com.tellevio.android.model.RaidersChinaCityInfo;
import com.tellevio.android.model.RaidersChinaModel;
import com.tellevio.android.view.ActionBarView;

import java.util.ArrayList;
import java.util.List;

public class RaidersAllCitySearch extends BaseFragMentActivity {
	/**
	 * Stays null until the cache parses. While it is null, filtering and item taps do nothing.
	 */
	private List<RaidersChinaCityInfo> cities;
	EditText searchEdit;
	ListView listView;
	RaidersCityAdapter adapter;
	TextView emptyView;
	private ActionBarView actionBar;
	/** 根布局 **/
	View rootView;
	VoiceDialog voiceDialog;
	/**
	 * Read from the "from_yuyin" extra in adjustWindow. It is also passed on to the next screen
	 * when a city is picked.
	 */
	private boolean fromVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.search_layout, null);
		setContentView(rootView);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// initSearchBar must run before adjustWindow, because the voice dialog writes its text
		// into searchEdit, which initSearchBar creates.
		initSearchBar();
		adjustWindow(lp);
		initViews();
		// No adapter is set here, so the list first fills when the search text changes.
		loadCachedData();
	}

	/**
	 * 加载缓存中的数据
	 */
	private void loadCachedData() {
		// A missing cache entry leaves cities null.
		String str = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.RAIDERSALLDATA.name());
		if (str != null) {
			parseCities(str);
		}
	}
	
	private void parseCities(String str) {
		RaidersChinaModel model = JsonUtil.fromJson(str, RaidersChinaModel.class);
		if (model != null) {
			// Only the hint field changes here. The hint already shown in searchEdit was set in
			// initSearchBar by the same testMode choice.
			if (!Constant.testMode) {
				cities = model.getData().getInside();
				hint = "国内城市";
			} else {
				cities = model.getData().getOutside();
				hint = "国外城市";
			}
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.ticket_luxury_added_list);
		emptyView = (TextView) rootView.findViewById(R.id.shview_emptyview);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (cities != null) {
					Intent intent = new Intent(RaidersAllCitySearch.this, RaidersCitySeletedActivity.class);
					// The item comes from the current adapter, which may hold the filtered list,
					// so the position matches what is on screen rather than cities.
					RaidersChinaCityInfo city = (RaidersChinaCityInfo) adapter.getItem(position);
					intent.putExtra("cityid", city.getCityid());
					intent.putExtra("cityname", city.getName());
					if (fromVoice) {
						intent.putExtra("from_yuyin", true);
					}
					startActivity(intent);
					// This screen finishes after starting the next, so going back from the city
					// page does not return here.
					RaidersAllCitySearch.this.finish();
				}
			}

		});
	}

	private void adjustWindow(ViewGroup.LayoutParams lp) {
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);

		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		lp.height = d.heightPixels;
		lp.width = d.widthPixels;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromVoice = bundle.getBoolean("from_yuyin");
		}
		// Voice mode opens the dialog at once. Its recognized text is set into searchEdit, which
		// fires the watcher and filters the list.
		if (fromVoice) {
			showVoiceDialog();
		}
	}

	private String hint;

	private void initSearchBar() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionBar = new ActionBarView(this, true);
		actionBar.getLeftIcon().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent back = new Intent();
				setResult(55, back);
				RaidersAllCitySearch.this.finish();

			}
		});

		View v = inflater.inflate(R.layout.search_bar_v2, null);

		searchEdit = (EditText) v.findViewById(R.id.etSearch);

		if (!Constant.testMode) {
			hint = "国内城市";
		} else {
			hint = "国外城市";
		}
		searchEdit.setHint(hint);

		searchEdit.setFocusable(true);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int key, KeyEvent event) {
				switch (key) {
				// Enter only hides the soft keyboard. Returning false lets the edit box still
				// receive the key.
				case KeyEvent.KEYCODE_ENTER:
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(RaidersAllCitySearch.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				}
				return false;
			}

		});

		v.findViewById(R.id.ivClear).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text takes the watcher's else branch, which shows the full city list
				// again.
				searchEdit.setText("");
			}

		});

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);

		// The search bar takes four fifths of the screen width; for example, 1080 pixels gives
		// 864.
		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(metric.widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
		actionBar.getContainer().addView(v, p);

	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {// 文字开始改变
			// Runs on every edit with the full new text, so each keystroke rebuilds the adapter.
			String keyword = str.toString();
			if (!StringUtils.isEmpty(keyword)) {
				filterCities(keyword);
			} else {
				adapter = new RaidersCityAdapter(RaidersAllCitySearch.this, RaidersAllCitySearch.this, cities);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	final void filterCities(String keyword) {
		if (cities != null) {
			List<RaidersChinaCityInfo> newList = new ArrayList<RaidersChinaCityInfo>();
			for (int i = 0; i < cities.size(); i++) {
				RaidersChinaCityInfo city = cities.get(i);
				String cityName = city.getName();
				String cityPinyin = city.getPinyin();
				// Cities missing a name or a pinyin never match. The name is matched as typed,
				// while the pinyin is matched fully upper- or lower-cased: "bei" and "BEI" match
				// "Beijing", but "Bei" does not.
				if (cityName != null && cityPinyin != null) {
					if (cityName.contains(keyword) || cityPinyin.toUpperCase().contains(keyword) || cityPinyin.toLowerCase().contains(keyword)) {
						newList.add(city);
					}
				}
			}

			// An empty result hides the list and shows the empty view. The previous adapter stays
			// attached but hidden.
			if (newList != null && newList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				adapter = new RaidersCityAdapter(RaidersAllCitySearch.this, RaidersAllCitySearch.this, newList);
				listView.setAdapter(adapter);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	public void showVoiceDialog() {
		if (!Constant.testMode) {
			// Both dialogs share the same first string and differ only in the start tip that
			// testMode selects.
			voiceDialog = new VoiceDialog(this, R.style.ActivityDialog, getString(2131166505), getString(R.string.speek_start_tip));
		} else {
			voiceDialog = new VoiceDialog(this, R.style.ActivityDialog, getString(2131166505), getString(R.string.speak_start_tip2));
		}

		voiceDialog.show();
		voiceDialog.setFinishListener(new VoiceDialog.IVoiceDialogFinish() {

			@Override
			public void onFinish(final String str) {
				voiceDialog.dismiss();
				searchEdit.setText(str);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key-down, with repeat count 0, sets result 55 and finishes. The
			// default handling still runs afterwards in every case.
			if (event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				setResult(55, intent);
				RaidersAllCitySearch.this.finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
