/*
 * Drives the package-tour search screen. It reads the channel key "from" and the other launch
 * options from the fragment's arguments once, at construction, and uses them to build request
 * parameters, the hint text and the voice dialog. It also uses "from" as the storage key for
 * search history. Pressing Enter or tapping a suggestion both lead to submitSearch. That method
 * records the search in history, tells the fragment, and then either returns the keyword to the
 * calling list screen or opens the list activity. The host activity is finished in both cases.
 * Tapping a last row that shows the clear-history label wipes the stored history instead.
 */
package com.tellevio.android.search.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.search.fragment.BaseSearchFragment;
import com.tellevio.android.search.idal.ISearch;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.base.adapter.LvmmViewHolder;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse.RopAutoCompleteBean;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchHistoryUtils;
import com.alsaria.base.view.VoiceSearchDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/** 
 * @Description: 跟团游的搜索的一些业务操作,比如保存历史记录，清空历史记录等 
 */
public class HolidaySearchBiz implements ISearch<RopAutoCompleteBean>{

    private BaseSearchFragment fragment;
    /**
     * Host activity taken from the fragment; submitSearch sets results on it, starts from it and
     * finishes it.
     */
    Activity activity;
    private Context context;
    /**
     * Optional hint that replaces the default search hint when it is non-empty.
     */
    String hintInfo;
    private String subProductType;
    /**
     * Channel key that picks the station and channel parameters and the voice texts, and names the
     * preference entry where history is saved and cleared.
     */
    private String from;
    private String holidaySearchType;
    /**
     * True when the search page was opened from a list page; submitSearch then hands the keyword
     * back with setResult instead of opening a new list.
     */
    private boolean isSearch;
    
    public HolidaySearchBiz(BaseSearchFragment fragment) {
        this.fragment = fragment;
        activity = fragment.hostActivity;
        context = LvmmBaseApplication.getContext();
        // Arguments are read once here, so later changes to the fragment's arguments are not seen
        // by this object.
        readArguments();
    }
    
    private void readArguments() {
    	// Nothing checks the bundle for null, so the fragment must be created with an arguments
    	// bundle before this object is built.
    	Bundle bundle = fragment.getArguments();
        from = bundle.getString("from");
        subProductType = bundle.getString("subProductType");
        hintInfo = bundle.getString("hint_info");
        holidaySearchType = bundle.getString("holidaySearchType");
        // A missing flag counts as false, which makes submitSearch open the list activity.
        isSearch = bundle.getBoolean("isSearch", false);
    }

    @Override
    public RequestParams getParams(){
        // Every request starts with tagCodes SSRC; only "abroad", "domestic" and "nearby" add a
        // channel and station, so any other from value sends the tag alone.
        RequestParams params = new RequestParams();
        params.put("tagCodes", "SSRC");
        if("abroad".equals(from)){
            params.put("channelCode", "CJY");
            params.put("stationCode", LocationUtils.getStation(context, "CJY").getStationCode());
        }else if("domestic".equals(from)){
            params.put("channelCode", "GNY");
            params.put("stationCode", LocationUtils.getStation(context, "GNY").getStationCode());
        }else if("nearby".equals(from)){
			// The nearby channel sets tagCodes to PDRS in place of SSRC.
			params.put("tagCodes", "PDRS");
			params.put("channelCode", "ZBY");
			params.put("stationCode", LocationUtils.getStation(context, "ZBY").getStationCode());
		}
        return params;
    }

    @Override
    public void setEditText(final EditText v) {
        // The resource hint is set first and then replaced by hintInfo when that is non-empty.
        v.setHint(R.string.holiday_search);
        if (!StringUtils.isEmpty(hintInfo))
			v.setHint(hintInfo);
        v.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        v.setOnKeyListener(new View.OnKeyListener() { 
            public boolean onKey(View v, int keyCode, KeyEvent event) { 
                     // Only key-down is handled, so one Enter press submits once and not again on
                     // key-up.
                     if (event.getAction() == KeyEvent.ACTION_DOWN){
                         if (keyCode == KeyEvent.KEYCODE_ENTER) {
                             String key = ((EditText) v).getText().toString();
                             if (!StringUtils.isEmpty(key)) {
                                 // Position -1 tells submitSearch to use the typed text; an empty
                                 // box submits nothing.
                                 submitSearch(key, -1);
                             }
                         } 
                 }
                 // Returning false leaves the event unconsumed, so the edit text's normal handling
                 // still runs.
                 return false; 
            } 
       }); 
    }
    
    /**
     *  保存历史记录
     * @param key 搜索关键字
     */
    public void saveHistory(RopAutoCompleteBean bean, String key) {
    	// A tapped suggestion is saved as a whole bean, and typed text is saved as a plain string
    	// tagged inputSearch. Both go under the from key. When the bean is null and the key is
    	// empty, nothing is stored.
    	if(bean != null){
    		SearchHistoryUtils.saveHistory(context, 9, from, bean);
    	}else if (!StringUtils.isEmpty(key)){
    		SearchHistoryUtils.saveHistory(context, 9, from, "0", key, "inputSearch");
    	}
    }
    
    /**
     * 提交搜索
     */
    public void submitSearch(String key, int position) {
    	// An empty key means a suggestion row was tapped. For example, tapping position 2 whose
    	// name is "X" saves that bean and searches for "X".
    	if (StringUtils.isEmpty(key)){
    		RopAutoCompleteBean bean = getAdapter().getItem(position);
    		saveHistory(bean, null);
    		key = bean.getName();
    	}else{
    		saveHistory(null, key);
    	}
        // History is saved before the fragment is told, and both happen before the screen closes.
        fragment.startSearch(holidaySearchType, key);
        Intent intent = new Intent(activity, HolidayAbroadListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", key);
        bundle.putString("subProductType", subProductType);
		bundle.putString("from",  from);
		intent.putExtra("bundle", bundle);
		
        LogUtil.debug("HolidaySearchFragment isSearch:"+isSearch);
        if(isSearch) {//把关键字返回给打开搜索页的列表页
            intent.putExtra("keyWord", key);
            // Result code 1 carries the keyword both as the keyWord extra and inside the bundle
            // extra.
            activity.setResult(1, intent);
        }else {//否则直接打开列表页
        	fragment.startActivity(intent);
        }
        // Runs on both branches, so the search screen always closes after submitting.
        activity.finish();
    }
	
	/**
	 * 当ListView中item被点击时候，清空搜索记录或提交搜索
	 */
	@Override
	public void bindAdapter(AutoAdapter<RopAutoCompleteBean> adapter, int position, EditText v) {
	    RopAutoCompleteBean bean = adapter.getItem(position);
	    // The keyboard is hidden before any row handling, even for the clear row.
	    DisplayUtils.hideSoftInput((View) v, context);
	    if (bean != null) {
	        String itemName = bean.getName();
	        // A row counts as the clear command only when it is last and its name equals the clear
	        // label. With 5 rows, position 4 showing the label clears history; the same label at
	        // position 2 is searched like any keyword.
	        if (adapter.getList().size() - 1 == position && itemName.equals(context.getString(R.string.clear_holiday))) {
        		LogUtil.debug("HolidaySearchFragment clear()..." + itemName );
	        	// 清空搜索历史
        		adapter.getList().clear();
	        	adapter.notifyDataSetChanged();
	        	// Empties the stored history under the from key so it stays cleared on the next
	        	// visit, then hides the history area.
	        	SharedPrefsUtil.saveString(context, from, "");
        		fragment.setHistoryVisibility(View.GONE);
	        }else {
        		LogUtil.debug("HolidaySearchFragment saveHistoryInfo()...listview...");
	        	submitSearch(null, position);
	        }
	    }
	}

	@Override
	public VoiceSearchDialog getSearchView() {
		// A from value matching none of the branches leaves both prompt texts as empty strings.
		String bottom = "", top = "";
		if("freedomWalk".equals(from)){
			top = context.getResources().getString(R.string.voice_free_top);
			bottom = context.getResources().getString(R.string.voice_free_bottom);
		}else if("abroad".equals(from)){
			top = context.getResources().getString(R.string.voice_holiday_abroad_top);
			bottom = context.getResources().getString(R.string.voice_holiday_abroad_bottom);
		}else if("domestic".equals(from)){
			top = context.getResources().getString(R.string.voice_holiday_domestic_top);
			bottom = context.getResources().getString(R.string.voice_holiday_domestic_bottom);
		}else if("nearby".equals(from)){
			top = context.getResources().getString(R.string.voice_holiday_nearby_top);
			bottom = context.getResources().getString(R.string.voice_holiday_nearby_bottom);
		}else if("ship".equals(from)){
			top = context.getResources().getString(R.string.voice_holiday_ship_top);
			bottom = context.getResources().getString(R.string.voice_holiday_ship_bottom);
		}else if("holidayList".equals(from)){
			top = context.getResources().getString(R.string.voice_holiday_from_top);
			bottom = context.getResources().getString(R.string.voice_holiday_from_bottom);
		}
		return new VoiceSearchDialog(activity,R.style.voiceDialogTheme,top,bottom);
	}

	@Override
	public AutoAdapter<RopAutoCompleteBean> getAdapter() {
		// The fragment's adapter is reused when it has one; otherwise a new adapter is built, and
		// this method does not store it.
		AutoAdapter<RopAutoCompleteBean> adapter = fragment.getAutoAdapter();
		if(adapter == null) {
			adapter = new AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean>(context) {
				
                class ViewHolder {
                    TextView tv;
                }

                @Override
                protected void convert(int position, LvmmViewHolder holder, RopAutoCompleteBean item) {
                    // The holder object caches the inflated TextView, so a recycled row skips
                    // inflation.
                    ViewHolder viewHolder = (ViewHolder) holder.getHolderObject();
                    if(viewHolder == null) {
                        viewHolder = new ViewHolder();
                        viewHolder.tv = (TextView) manager.inflate(R.layout.auto_complete_list_item);
                        holder.setHolderObject(viewHolder);
                    }
                    
                    viewHolder.tv.setText(item.getName());
                    String s = item.getGroupName();
                    if(StringUtils.isEmpty(s)) {
                    	viewHolder.tv.setVisibility(View.GONE);
                    }else {
                    	viewHolder.tv.setText(s);
                    	viewHolder.tv.setVisibility(View.VISIBLE);
                    }
                }
			};
		}
		return adapter;
	}

}
