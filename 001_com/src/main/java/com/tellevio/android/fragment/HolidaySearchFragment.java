/*
 * Runs a route search screen: a search box placed in the action bar above a list that first shows
 * the saved search history and then autocomplete suggestions from the server. onCreateView reads
 * the fragment arguments and the departure city from shared preferences, may open a voice-input
 * dialog, builds the action bar view and the result list, and loads the history. Every text
 * change, the Enter key and the search button call requestAutoComplete, which posts the keyword
 * with the city and product filters. requestFinished then fills the list or shows the empty text.
 * Tapping a list entry either copies it into the box, which starts a new request through the text
 * watcher, or clears the stored history.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.ChooseCityActivity;
import com.tellevio.android.adapter.AutoAdapter;
import com.tellevio.android.dialog.VoiceDialog;
import com.tellevio.android.dialog.VoiceDialog.VoiceListener;
import com.tellevio.android.model.HolidayAutoCompleteModel;
import com.tellevio.android.view.ActionBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed for this fragment.
 */
@SuppressLint("ValidFragment")
public class HolidaySearchFragment extends   BaseFragment {

	private View rootView;
	Context context;
	EditText searchInput;
	TextView emptyText;
	private TextView cityText;
	String subProductType;
	String outsetCity;//出发地点
	String subName;
	private LayoutInflater inflater;
	private ListView resultList;
	AutoAdapter autoAdapter;
	/**
	 * Read from the "result" argument, defaulting to false.
	 */
	boolean hasResult;
	VoiceDialog voiceDialog;
	String voiceTitle;
	String voiceMessage;
	String from;
	private boolean fromVoice;
	/**
	 * The history is kept as one semicolon-separated preference string; a blank or missing value
	 * leaves the list as it was.
	 */
	private void loadCityHistory(){
		String cityHistoryString = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("freedomWalk".equals(from)?from:"destinationCityList", "");
			if(null != cityHistoryString && !cityHistoryString.trim().equals("")){
				// For "A;B" the list becomes A, B and then the clear-history label.
				String[] array = cityHistoryString.split(";");
				List<String> cityHistorys = new ArrayList<String>();
				for(int i=0;i<array.length;i++){
					cityHistorys.add(array[i]);
				}
				if(array != null && array.length > 0){
					// The clear-history label is always the last entry, and the item click handler
					// recognises it by its text.
					cityHistorys.add(getString(R.string.search_clear_history));
				}
				autoAdapter.setItems(cityHistorys);
				autoAdapter.notifyDataSetChanged();
			}
	}

	/**
	 * Sends the city, its sub name and the filters with each keyword, so suggestions depend on the
	 * departure city.
	 */
	private void requestAutoComplete(String keyword) {
		String fromDest = outsetCity + "," + subName;
		S.p("fromDest is:" + fromDest);
		// For keyword "abc" the data begins "&keyword=abc&fromDest=", followed by the encoded
		// "city,subName" pair.
		String postData = "&keyword=" + HttpUtils.encodeParam(keyword) + "&fromDest=" + HttpUtils.encodeParam(fromDest);
		// Free-tour searches use fixed product and search types; otherwise a non-empty
		// subProductType argument is passed on.
		if (from != null && from.equals("freedomWalk")) {
			postData = postData + "&subProductType=FREENESS&searchType=FREE_TOUR";
		} else if (!StringUtils.equalsNullOrEmpty(subProductType)) {
			postData = postData + "&subProductType=" + subProductType;
		}
		S.p("postData is:" + postData);
		// The reply comes back to requestFinished with this method name as its second argument.
		HttpUtils.getInstance().doPost(null, "api.com.search.routeAutoComplete", 0, postData, this);
	}

	/**
	 * A non-blank voice result is written into the search box, which fires the text watcher and so
	 * a new request.
	 */
	public final void showVoiceDialog(){
		voiceDialog = new VoiceDialog(getActivity(),voiceTitle,voiceMessage);
		voiceDialog.show();
		voiceDialog.setVoiceListener(new VoiceListener() {
			
			@Override
			public void onResultListener(String result) {
				if(result!=null && !result.trim().equals("")){
					searchInput.setText(result);
				}
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context =getActivity();
		this.inflater = inflater;
		// The fragment needs arguments; "from", "from_yuyin" and "subProductType" decide its mode
		// and filters.
		Bundle bundle = getArguments();
		hasResult =bundle.getBoolean("result",false);
		from  = bundle.getString("from");
		fromVoice = bundle.getBoolean("from_yuyin");
		S.p("from is search fragment :"+from);
		subProductType = bundle.getString("subProductType");
		
		//读取历史城市
		outsetCity = PreferenceManager
				.getDefaultSharedPreferences(getActivity()).getString(
						"outsetCity", null);
		subName = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("subName", null);
		// When no chosen city is stored, both the city and its sub name come from the GPS keys, so
		// the pair stays consistent.
		if (StringUtils.equalsNullOrEmpty(outsetCity)) {
			outsetCity = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getString("gpsOutsetCity", null);
			subName = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getString("gpsSubName", null);
		}
	
		// In voice mode the dialog opens at once, with its title and prompt depending on whether
		// this is a free-tour search.
		if(fromVoice){
			if(from.equals("freedomWalk")){
				voiceTitle = getString(R.string.search_free_voice_title);
				voiceMessage = getString(R.string.voice_input_prompt_free);
			}else{
				voiceTitle = getString(R.string.search_holiday_voice_title);
				voiceMessage = getString(R.string.voice_input_prompt_ticket);
			}
			showVoiceDialog();
		}
		
		// The search layout goes inside the ActionBarView's container, and the ActionBarView
		// becomes the custom action bar view below.
		View view = this.inflater.inflate(R.layout.holiday_search, null, false);
		ActionBarView activityHead = new ActionBarView((BaseFragMentActivity)this.getActivity(),false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		 activityHead.getContainer().addView(view,params);
		 cityText = (TextView)view.findViewById(R.id.city_name);
		 cityText.setText(outsetCity);
		LinearLayout cityLayout = (LinearLayout)view.findViewById(R.id.search_citylayout);
		cityLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),ChooseCityActivity.class);
				intent.putExtra("from","search");
				// Opens city selection; onResume re-reads the city preferences and updates the
				// label when the fragment returns.
				startActivityForResult(intent,263);
			}
		});
		searchInput = (EditText)view.findViewById(R.id.searchName);
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		// The box gets focus and the soft keyboard is shown so typing can start right away.
		searchInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.showSoftInput(searchInput, 0);
		searchInput.addTextChangedListener(textWatcher);
		searchInput
				.setOnKeyListener(new View.OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only Enter on key down sends a request and is consumed; all other keys
						// go on to the EditText.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								requestAutoComplete(searchInput.getText().toString());
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
				});
		// Any non-null "from" hides the city selector and the title; only two values also change
		// the hint.
		if(from!=null){
			cityLayout.setVisibility(View.GONE);
			activityHead.hideTitle();
			if(from.equals("freedomWalk")){
				searchInput.setHint(R.string.search_free_hint);
			}else if(from.equals("holidaySearch")){
				searchInput.setHint(R.string.search_holiday_ticket);
			}
		}
		
		view.findViewById(R.id.searchTitle_button).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestAutoComplete(searchInput.getText().toString());
			}
		});
		ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		((BaseFragMentActivity) this.getActivity()).getSupportActionBar().setCustomView(activityHead, params1);
			// The returned view is a separate layout holding the result list and empty text, while
			// the search box lives in the action bar.
			rootView = inflater.inflate(
				R.layout.holiday_hotel_detail_location_map, null);
			resultList = (ListView)rootView.findViewById(R.id.holidaysearch_result);
			emptyText = (TextView)rootView.findViewById(R.id.holiday_empty_text4);
			autoAdapter = new AutoAdapter(getActivity());
			resultList.setAdapter(autoAdapter);
			resultList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(view instanceof TextView){
					String name = ((TextView)view).getText().toString();
					// Tapping the clear-history label removes the history key for this mode and
					// empties the list.
					if(getString(R.string.search_clear_history).equals(name)){
						PreferenceManager.getDefaultSharedPreferences(context).edit().remove("freedomWalk".equals(from)?from:"destinationCityList").commit();
						autoAdapter.setItems(new ArrayList<String>());
						autoAdapter.notifyDataSetChanged();
					}else{
						// Any other entry is copied into the search box, which triggers the text
						// watcher's request.
						searchInput.setText(name);
					}}
				}
			});
			// The history is shown until the first autocomplete reply replaces it.
			loadCityHistory();
		
		return rootView;
	}

	public void requestFinished(String json, String p) {
		try {
			// Only replies to the route autocomplete method are handled; others are ignored.
			if (p != null && p.equals("api.com.search.routeAutoComplete")) {
				if (json != null) {
					HolidayAutoCompleteModel response = JsonUtil.parseJson(
							json,
							HolidayAutoCompleteModel.class);
					List<HolidayAutoCompleteModel.HolidayAutoItem> autoData = response.getDatas();
					// Only the suggestion names are shown; with no suggestions, the list is hidden
					// and the empty text shown.
					if(null != autoData && autoData.size()>0){
						List<String> autoDataList = new ArrayList<String>();
						for(int i=0;i<autoData.size();i++){
							autoDataList.add(autoData.get(i).getName());
						}
						emptyText.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
						autoAdapter.setItems(autoDataList);
						autoAdapter.notifyDataSetChanged();
					}else{
						resultList.setVisibility(View.GONE);
						emptyText.setVisibility(View.VISIBLE);
					}
					
				}
			}
		} catch (Exception e) {
			// Parsing or view errors are caught and printed, so a bad reply leaves the screen
			// unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//读取历史城市
		outsetCity = PreferenceManager
				.getDefaultSharedPreferences(getActivity()).getString(
						"outsetCity", null);
		// The same lookup as in onCreateView, with the same GPS fallback for both values.
		subName = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("subName", null);
		if (StringUtils.equalsNullOrEmpty(outsetCity)) {
			outsetCity = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getString("gpsOutsetCity", null);
			subName = PreferenceManager.getDefaultSharedPreferences(
					getActivity()).getString("gpsSubName", null);
		}
		// The label is refreshed on every resume, including after returning from city selection.
		cityText.setText(outsetCity);
	}
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change, including text set by code, sends a request, so every keystroke queries
			// the server.
			requestAutoComplete(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
}
