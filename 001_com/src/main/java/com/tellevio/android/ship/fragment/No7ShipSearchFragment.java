/*
 * Runs the ship keyword search screen. On creation it reads its arguments and may open a voice
 * dialog, then builds a search bar from the layout's own action bar view. It fills the list with
 * the saved history stored under "v5_index_search_ship_histroy". The adapter's item list is shared
 * state: showSearchHistory and requestFinished each replace its whole contents. requestFinished
 * handles only responses for the SHIP_AUTO_COMPLETE path. A row tap either clears the history or
 * saves the term, then returns it to the caller or opens the ship list, and finishes the activity.
 */
package com.tellevio.android.ship.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.dialog.VoiceDialog;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.model.CommonModel;
import com.tellevio.android.search.adapter.AutoAdapter;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.ship.activity.ShipListFramgmentActivity;
import com.tellevio.android.ship.model.RopShipAutoCompleteResponse;
import com.tellevio.android.view.ActionBarViewSearch;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class No7ShipSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
    /**
     * Chooses what a picked keyword does: true returns it to the calling activity as a result,
     * false starts the ship list.
     */
    boolean fromShipList = false;
    private ListView listView;
    private TextView emptyView;
    private ImageView clearIcon,voiceIcon;
    private TextView tipView;
    private AutoAdapter<String> adapter;
    private View rootView;
    private String selectedName;
    private boolean fromVoice = false;
    /**
     * Filled in onCreate, which runs before onCreateView, so initActionBar can apply it as the
     * input hint.
     */
    String hintText = "";
	Context context;
	EditText searchEditText;
	ActionBarViewSearch actionBarView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        hintText = context.getResources().getString(R.string.text_ship_list_search_hint);
        readArguments();
    }

    /**
     * With no arguments the activity is finished and no flag is read, so fromShipList and
     * fromVoice stay false.
     */
    private void readArguments() {
        Bundle bundle = this.getArguments();
        if(bundle==null){
            getActivity().finish();
        }else{
	        fromShipList = bundle.getBoolean("fromShipList", false);
	        fromVoice = bundle.getBoolean("from_yuyin");
	        Logger.log("ShipSearchFragment initParams() fromShipList: "+fromShipList+",,,isFromYuYin: "+fromVoice);
	        // voiceTitle and voiceHint have to be set before showVoiceDialog, because it passes
	        // both to the VoiceDialog constructor.
	        if (fromVoice) {
	        	voiceTitle = getActivity().getResources().getString(R.string.text_destination_default);
	        	voiceHint = getActivity().getResources().getString(R.string.v_tip_voice_destination);
	        	showVoiceDialog();
	        }
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_search_no7, null);
        // initActionBar and initListView must run before showSearchHistory, which uses emptyView,
        // listView and adapter.
        initActionBar();
        initListView(rootView);
        showSearchHistory();
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        // searchEditText is assigned only in initActionBar, so the check covers a resume before
        // the view was built.
        if (searchEditText != null) {
        	showKeyboard(searchEditText);
        }
    }

    private void initListView(View rootView) {
		emptyView = (TextView) rootView.findViewById(R.id.no_result_tip);
		listView = (ListView) rootView.findViewById(R.id.search_list_view);
		// Paired with setDividerHeight(1), this gives each row a one-pixel divider.
		Drawable divider = new ColorDrawable(context.getResources().getColor(R.color.fontLightGray));

		listView.setDivider(divider);
		listView.setDividerHeight(1);
		listView.setPadding(0, 0, 0, 0);
		listView.setCacheColorHint(context.getResources().getColor(R.color.transparent));
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		adapter = new SearchHistoryAdapter(this,getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
    }

	private void initActionBar() {
		// The support action bar is hidden only for a BaseFragMentActivity host, because the
		// layout supplies its own ActionBarViewSearch.
		if (context instanceof BaseFragMentActivity) {
	        ((BaseFragMentActivity) context).getSupportActionBar().hide();
        }
		actionBarView = (ActionBarViewSearch)rootView.findViewById(R.id.ac_search);
		ImageView icon = actionBarView.getSearchIcon();
		icon.setOnClickListener(new SearchBarClickListener(this));
		searchEditText = actionBarView.getSearchInput();
		// The input is made focusable and given focus before showSoftInput, which shows the
		// keyboard only for a view that can take input focus.
		searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnKeyListener(new SearchKeyListener(this));
		searchEditText.setHint(hintText);
		
		// The clear icon starts hidden, and the search bar view is told not to show it.
		clearIcon = actionBarView.getClearIcon();
		clearIcon.setVisibility(View.GONE);
		actionBarView.setShowClear(false);
		clearIcon.setOnClickListener(clearListener);
		tipView = actionBarView.getTipView();
		tipView.setOnClickListener(cancelListener);
    	voiceIcon = actionBarView.getVoiceIcon();
    	voiceIcon.setOnClickListener(voiceListener);
	}

	/**
	 * These listener fields are instance initialisers, so they exist as soon as the fragment is
	 * constructed, well before initActionBar attaches them.
	 */
	View.OnClickListener cancelListener = new CancelClickListener(this);
    TextWatcher textWatcher = new SearchTextWatcher(this);
    String voiceTitle;
    String voiceHint;
    
	final void showSearchHistory() {
		// This is the same key that onItemClick clears and saves under, so all three places share
		// one stored history.
		String key = "v5_index_search_ship_histroy";
    	Logger.log("ShipSearchFragment initListView key : "+key);
    	// Restores the list in case a previous autocomplete result had hidden it behind the empty
    	// view.
    	emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

    	List<String> allList = SharedPrefencesHelper.getNameList(context, key, true);
        Logger.log("ShipSearchFragment initListView list : "+allList.size());
        // Replaces rather than appends, so any autocomplete names in the adapter are dropped.
        adapter.getItems().clear();
        adapter.getItems().addAll(allList);
        adapter.notifyDataSetChanged();
	}

    
    VoiceDialog voiceDialog;

    public void showVoiceDialog() {
    	// Uses whatever voiceTitle and voiceHint hold at this moment. The finish listener is
    	// attached after show().
    	voiceDialog = new VoiceDialog(context,R.style.shareMyDialog,voiceTitle,voiceHint);
		voiceDialog.show();
    	voiceDialog.setFinishListener(new VoiceDialogCallback(this));
    }
    
    private View.OnClickListener clearListener = new ClearHistoryListener(this);
    View.OnClickListener voiceListener = new VoiceClickListener(this);
    
    private void requestAutoComplete(String name) {
		Logger.log("ShipSearchFragment fillData() label: " + name);
		RequestParams params = new RequestParams();
		params.put("keyword", name);
		// The typed text is sent as the "keyword" parameter, and the reply goes to
		// AutoCompleteCallback.
		LvmmBusiness.sendRequest(getActivity(), Urls.UrlEnum.SHIP_AUTO_COMPLETE, params, new AutoCompleteCallback(this));
    }

	public void requestFinished(String response, String url) {
        try {
            // A null response, or one for any other URL, is ignored and the current list is left
            // as it is.
            if (null != response && url.equals(Urls.UrlEnum.SHIP_AUTO_COMPLETE.getRawPath())) {
        		Logger.log("ShipSearchFragment response : "+response);
				CommonModel<RopShipAutoCompleteResponse> data = (CommonModel<RopShipAutoCompleteResponse>) JsonUtil.fromJson(response, new AutoCompleteResponseType(this).getType());

				// A missing model, missing data or an empty name list shows the empty view instead
				// of the list. The adapter keeps its old items, hidden.
				if (data != null
						&& data.data != null
						&& data.data.getNameList() != null
						&& data.data.getNameList().size() > 0) {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.getItems().clear();
					adapter.getItems().addAll(data.data.getNameList());
					adapter.notifyDataSetChanged();
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard(searchEditText);
    	if(adapter!=null && adapter.getItems()!=null && adapter.getItems().size()>0 && adapter.getItems().size()>=position){
    		selectedName = adapter.getItems().get(position);
    		Logger.log("ShipSearchFragment onItemClick() shipKeyName:"+selectedName+",,,key: v5_index_search_ship_histroy");

    		// The tap clears history only when it is on the last row and that row's text equals
    		// the clear-history string. For example, with items [A, B, clear label], position 2
    		// clears and B starts a search.
    		if((adapter.getItems().size()-1)==position && selectedName.equals(getString(R.string.text_clear_history))){//清除历史
    			Logger.log("ShipSearchFragment clear()..."+selectedName);
        		adapter.getItems().clear();
				adapter.notifyDataSetChanged();
    			// The adapter is emptied and the stored history is overwritten with an empty
    			// string under the same key.
    			SharedPrefencesHelper.saveStringPref(getActivity(), "v5_index_search_ship_histroy", "");
    		}else{//执行搜索
    			AnalyticsTracker.trackEvent(getActivity(), "YL007");
    			
                String key = "v5_index_search_ship_histroy";
    			
                // The chosen term is stored under the key that showSearchHistory reads.
                LvmmBusiness.saveSearchHistory(context, 9, key, "0", selectedName, "inputSearch");

    			Intent intent = new Intent(context, ShipListFramgmentActivity.class);
    			Bundle bundle = new Bundle();
    			// The ship list receives the keyword inside a nested Bundle under the extra
    			// "bundle".
    			bundle.putString("keyword", selectedName);
    			intent.putExtra("bundle", bundle);

                Logger.log("ShipSearchFragment fromShipList boolean is:"+fromShipList);
                
                // In the return case the same intent also carries "keyWord" at top level and is
                // set as result code 1. In both branches the activity then finishes.
                if (fromShipList) {
                	intent.putExtra("keyWord", selectedName); 
					getActivity().setResult(1, intent);
				}else{
					getActivity().startActivity(intent);
				}
    			getActivity().finish();
    		}
    	}
    }
    
}
