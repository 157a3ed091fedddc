/*
 * Runs a hotel search screen with a text box in the action bar, asks a server for suggestions as
 * the user types, and hands the chosen text back to the hosting activity through setResult and
 * finish. The isFromHotelCitySelect argument picks the mode: destination mode uses the destination
 * endpoint, adapter and result code 42, and keyword mode uses the keyword endpoint, adapter and
 * code 41. readArguments must run before setupActionBar and setupListView, since both read
 * history, hintInfo and fromCitySelect. Each request gets a number from lastId, and only the
 * newest reply may refill the list. A voice dialog can also fill the box.
 */
package com.alsaria.hotel.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.HotelDestinationAutoCompleteAdapter;
import com.alsaria.hotel.adapter.HotelKeywordSearchAutoCompleteAdapter;
import com.alsaria.hotel.bean.HotelDestinationAutoCompleteModel;
import com.alsaria.hotel.bean.HotelKeyWordModel;
import com.alsaria.hotel.bean.HotelSearchKeyWordAutoCompleteModel;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供搜关键词、目的地
 *
 */
public class HotelKeywordSearchFragment extends LvmmBaseFragment {
	// 从其他页面获取的历史搜索信息,根据其判定用户是否不选列表中的词
	private String history;
	// 从其他页面获取的默认显示
	private String hintInfo;
	private EditText searchEdit;// 搜索编辑框
	private ImageView voiceIcon;// 语音icon
	private ImageView searchIcon;// 搜索icon
	private boolean voiceInput;
	private VoiceDialog voiceDialog;
	LinearLayout rootLayout;

	private String cityName;
	private String cityId;
	private Context context;
	private ListView listView; 
	private HotelKeywordSearchAutoCompleteAdapter keywordAdapter;
	private HotelDestinationAutoCompleteAdapter destinationAdapter;
    private TextView noDataView;
    private List<HotelKeyWordModel.HotelKeyWordItem> keywordItems = new ArrayList<HotelKeyWordModel.HotelKeyWordItem>();
    /**
     * Number of the newest suggestion request. Example: typing "ab" then "abc" sends requests 1
     * and 2; if reply 1 arrives after reply 2, lastId is already 2, so reply 1 is dropped.
     */
    private long lastId = 0;
    private boolean fromCitySelect;//是否来自城市选择器，用于区分是处理关键词还是目的地
    private ActionBarView actionBar;
    private View firstDivider;
    private View secondDivider;
    /*
     * onCreateView是Fragment生命周期中的方法，它有3个参数，这里简单介绍一下。
     * LayoutInflater 是用来载入布局文件用的，
     * ViewGroup 是当前载入fragment的UI父容器，
     * Bundle 可以获取上一次保存的状态
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Set before readArguments, which passes context to SharedPrefsUtil when it reads the
        // fallback city.
        context = getActivity();//设置上下文
        readArguments();
        rootLayout = (LinearLayout) inflater.inflate(R.layout.hotel_keyword_search, container, false);
        noDataView = (TextView)rootLayout.findViewById(R.id.nodata_hite);
        
        firstDivider = (View)rootLayout.findViewById(R.id.line1);
        secondDivider = (View)rootLayout.findViewById(R.id.line2);
        
        setupActionBar(inflater);
        setupListView(rootLayout);
        return rootLayout;
    }
    
    /**
     * Destination mode sends the keyword with curDestination set to cityName. Keyword mode sends
     * cityCode when cityId is non-empty and cityName otherwise. Each callback calls dialogDismiss
     * on success and failure alike, stale replies included, so it runs once per request.
     */
    private void requestSuggestions(final String keyword){
		// Pre-increment: the first request gets id 1, and lastId always equals the id of the most
		// recent request.
		final long requestId = ++lastId;
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("keyword", keyword);
		if(fromCitySelect){
		    params.addParam("curDestination", cityName);
			ApiProvider.request(getActivity(), HotelUrlEnum.HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE, params, new ApiCallback(){
				@Override
				public void onSuccess(String response) {
				    // Only the reply to the latest request updates the list; earlier replies for
				    // shorter text are ignored.
				    if (requestId == lastId) {
				        handleSuggestions(response, HotelUrlEnum.HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE.getMethod());
				    }
				    dialogDismiss();
				}

				@Override
				public void onFailure(int statusCode, Throwable error) {
				    dialogDismiss();
				}
			});
		}else{
		    if(!StringUtils.isEmpty(cityId)) {
		        params.addParam("cityCode", cityId);
		    } else {
		        params.addParam("cityName", cityName);
		    }
		    ApiProvider.request(getActivity(), HotelUrlEnum.HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE, params, new ApiCallback() {
		        @Override
		        public void onSuccess(String response) {
		            if (requestId == lastId) {
		                handleSuggestions(response, HotelUrlEnum.HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE.getMethod());
		            }
		            dialogDismiss();
		        }

		        @Override
		        public void onFailure(int statusCode, Throwable error) {
		            dialogDismiss();
		        }
		    });
		}
	}
    
    /**
     * The method string of the endpoint picks which model to parse and which adapter to fill. A
     * reply counts as a hit only when it parses, code is 1 and data is non-empty. Otherwise the
     * list and both dividers are hidden and noDataView is shown.
     */
    private void handleSuggestions(String response, String method){
    	if(method.equals(HotelUrlEnum.HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE.getMethod())){
    		// An empty keyword reply leaves the list as it was; the destination branch below has
    		// no such check.
    		if(!StringUtils.isEmpty(response)){
				HotelSearchKeyWordAutoCompleteModel respModel = JsonUtils.fromJson(response, HotelSearchKeyWordAutoCompleteModel.class);
				// Old items are cleared before the result is checked, so a failed or empty reply
				// cannot leave earlier suggestions on screen.
				keywordAdapter.getKeyWords().clear();
                if(respModel != null && respModel.getCode() == 1 && respModel.getData() != null && respModel.getData().size() > 0) {
                    listView.setVisibility(View.VISIBLE);
	                firstDivider.setVisibility(View.VISIBLE);
	                secondDivider.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    keywordAdapter.getKeyWords().addAll(respModel.getData());
	            }else {
	                listView.setVisibility(View.GONE);
	                firstDivider.setVisibility(View.GONE);
	                secondDivider.setVisibility(View.GONE);
	                noDataView.setVisibility(View.VISIBLE);
	            }
                keywordAdapter.notifyDataSetChanged();
    		}
    	}else if(method.equals(HotelUrlEnum.HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE.getMethod())){
    		HotelDestinationAutoCompleteModel respModel = JsonUtils.fromJson(response, HotelDestinationAutoCompleteModel.class);
			
    		destinationAdapter.getCities().clear();
            if(respModel != null && respModel.getCode() == 1 && respModel.getData() != null && respModel.getData().size() > 0) {
            	listView.setVisibility(View.VISIBLE);
                firstDivider.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                destinationAdapter.getCities().addAll(respModel.getData());
            }else {
            	listView.setVisibility(View.GONE);
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
            destinationAdapter.notifyDataSetChanged();
    	}
    }
    
	/**
	 * The annotation is there because Bundle.getString with a default value needs API level 12.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void readArguments() {
		// With no arguments every field keeps its default: keyword mode, no history, no voice
		// dialog.
		Bundle args = getArguments();
		if (args != null) {

			voiceInput = args.getBoolean("from_yuyin");
			history = args.getString("history");
			hintInfo = args.getString("hint_info");
			fromCitySelect = args.getBoolean("isFromHotelCitySelect");
            // The saved gpsCity preference is used only when cityName is absent or null; if the
            // result is still empty, the fixed city on the next lines is used.
            cityName = args.getString("cityName", SharedPrefsUtil.getString2(context, "gpsCity"));
            if(StringUtils.isEmpty(cityName)){
                cityName = "上海";
            }
            cityId = args.getString("cityId");
		}
		
		// Opening the screen with from_yuyin set starts voice input at once.
		if (voiceInput) {
			showVoiceDialog();
		}
	}
	
	/**
	 * Builds the action bar with a back icon and places the search box layout in its custom view.
	 * The box is prefilled with history when there is one, and otherwise shows hintInfo as a hint.
	 */
	private void setupActionBar(LayoutInflater inflater) {
		actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBar.showIcon().setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				DisplayUtils.hideKeyboard(getActivity());
				// If the box no longer holds the history text it was opened with, the caller gets
				// result 42 in city-select mode and 41 otherwise, with an empty keyword, which it can
				// use to clear the previous keyword.
				if (!StringUtils.isEmpty(history)
						&& !searchEdit.getText().toString().trim()
								.equals(history)) {
					Intent intent = new Intent();
					String kwTips = "";
					intent.putExtra("keyWordSearch", kwTips);
					getActivity().setResult(fromCitySelect ? 42 : 41, intent);
					getActivity().finish();
				}

				// onBackPressed is still called after finish in the branch above.
				getActivity().onBackPressed();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		View searchEditView = inflater.inflate(
				R.layout.hotel_seacher_edit_new, null);
		searchEdit = (EditText) searchEditView.findViewById(R.id.seacher_edit);
		voiceIcon = (ImageView) searchEditView.findViewById(R.id.voice);
		searchIcon=(ImageView)searchEditView.findViewById(R.id.img_hotel_search);
		if (!StringUtils.isEmpty(history)) {
			searchEdit.setText(history);
		} else {
			searchEdit.setHint(hintInfo);
		}
		searchEdit.setFocusable(true);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Each later change to the box, setText calls included, goes through SearchTextWatcher.
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter submits, so one press is not sent twice. The text is
				// returned untrimmed, as typed.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					String kwTips = searchEdit.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("keyWordSearch", kwTips);
	                if(fromCitySelect){
	                    getActivity().setResult(42, intent);
	                }else{
	                    getActivity().setResult(41, intent);
	                }
					getActivity().finish();
					// Returning true consumes the Enter; any other key falls through with false.
					return true;
				}
				return false;
			}
		});
		voiceIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				showVoiceDialog();
				noDataView.setVisibility(View.GONE);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// The search icon works as a clear button. Emptying the box makes the watcher show the
		// voice icon again and send no request.
		searchIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				searchIcon.setVisibility(View.GONE);
				searchEdit.setText("");
				voiceIcon.setVisibility(View.VISIBLE);
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		actionBar.getCustomView().addView(searchEditView, params);
	}

	/**
	 * Adapters are created only when null, so a view rebuilt for the same fragment reuses them.
	 * The list gets the adapter for the current mode, and one click listener serves both modes.
	 */
	private void setupListView(LinearLayout contentLayout) {
		listView = (ListView)contentLayout.findViewById(R.id.ll_keyword);
		listView.setFooterDividersEnabled(true);
		if(keywordAdapter == null){
			keywordAdapter = new HotelKeywordSearchAutoCompleteAdapter(getActivity());
		}
		if(destinationAdapter == null){
			destinationAdapter = new HotelDestinationAutoCompleteAdapter(getActivity());
		}
		if(fromCitySelect){
			listView.setAdapter(destinationAdapter);
		}else{
			listView.setAdapter(keywordAdapter);
		}
        listView.setOnItemClickListener(new KeywordItemClickListener());
    }

	/**
	 * An empty box swaps the icons back and leaves the list unchanged. Any non-empty change hides
	 * noDataView and requests suggestions for the trimmed text.
	 */
	public  class SearchTextWatcher implements TextWatcher {
		int count=0;
		@Override
		public void afterTextChanged(Editable s) {
			if (StringUtils.isEmpty(searchEdit.getText().toString())) {
				voiceIcon.setVisibility(View.VISIBLE);
				searchIcon.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.GONE);
				voiceIcon.setVisibility(View.GONE);
				searchIcon.setVisibility(View.VISIBLE);
				requestSuggestions(searchEdit.getText().toString().trim());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

	}

	 /**
	  * Returns the tapped row with code 42 or 41. In destination mode, showKeyWord is empty for a
	  * destCity row, holds the row's words for a keyWord row, and is not set for other result
	  * types. cityId and cityName are always added.
	  */
	 public class KeywordItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		@SensorsDataInstrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only one of model and cityModel is filled, chosen by fromCitySelect, and the branch
			// below reads only that one.
			HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo model = null;
			HotelDestinationAutoCompleteModel.HotelDestinationInfo cityModel = null;
			if(fromCitySelect){
				cityModel = destinationAdapter.getCity(position);
			}else{
				model = keywordAdapter.getKeyWord(position);
			}
			Intent resultIntent = new Intent();
            if(fromCitySelect){
            	if(cityModel.getResultType().equals("destCity")){
            		resultIntent.putExtra("showKeyWord", "");
            	}else if(cityModel.getResultType().equals("keyWord")){
            		resultIntent.putExtra("showKeyWord", cityModel.getResultWords());
            	}
                resultIntent.putExtra("cityId", cityModel.getCode());
                resultIntent.putExtra("cityName", cityModel.getCityName());
                getActivity().setResult(42, resultIntent);
            }else{
            	resultIntent.putExtra("keyWordSearch", model.getKeyWordTip());
                getActivity().setResult(41, resultIntent);
            }
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	}
	/**
	 * 显示语音弹出框
	 */
	public void showVoiceDialog() {
		// Each call builds a new dialog and replaces the field, so voiceDialog refers to the most
		// recent one.
		voiceDialog = new VoiceDialog(getActivity(), R.style.voiceDialogTheme,
				getString(R.string.voice_hotel_top),
				getString(R.string.voice_hotel_bottom));
		voiceDialog.show();
		voiceDialog.setOnVoiceListener(new VoiceDialog.OnVoiceListener() {
			@Override
			public void onVoiceResult(String result) {
				DisplayUtils.hideKeyboard(getActivity());
				// setText fires SearchTextWatcher, so a suggestion request is sent for the spoken
				// text.
				searchEdit.setText(result);
				// Moves the cursor to the end of the spoken text.
				searchEdit.setSelection(result.length());
				voiceDialog.dismiss();
                // In destination mode, a voice result is returned at once with code 42. Keyword
                // mode stays open so the user can pick a suggestion.
                if(fromCitySelect){
                	//语音搜索关键词、目的地时自动完成搜索
                	String kwTips = searchEdit.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("keyWordSearch", kwTips);
                    getActivity().setResult(42, intent);
                    getActivity().finish();
                }
			}

			@Override
			public void onVoiceClick(String result) {
				// The screen returns the box text only when the clicked result ends with the
				// literal text checked here. Other clicks do nothing.
				if (result.endsWith("确定")) {
					DisplayUtils.hideKeyboard(getActivity());
					String kwTips = searchEdit.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("keyWordSearch", kwTips);
	                if(fromCitySelect){
	                    getActivity().setResult(42, intent);
	                }else{
	                    getActivity().setResult(41, intent);
	                }
					getActivity().finish();
				}
			}
		});
	}
	
	/**
	 * Returns true for every key, with no check of keyCode. The screen finishes, with an empty
	 * keyword, only when history was given and the trimmed box text no longer matches it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!StringUtils.isEmpty(history)
				&& !searchEdit.getText().toString().trim().equals(history)) {
			Intent intent = new Intent();
			String kwTips = "";
			intent.putExtra("keyWordSearch", kwTips);
            if(fromCitySelect){
                getActivity().setResult(42, intent);
            }else{
                getActivity().setResult(41, intent);
            }
			getActivity().finish();
		}
		return true;
	}
}
