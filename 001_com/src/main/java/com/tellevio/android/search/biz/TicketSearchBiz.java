/*
 * Runs the ticket search screen. It builds the request parameters for the ticket channel and
 * submits searches on Enter or when a suggestion row is tapped. History is stored under a fixed
 * ticket key. A tapped suggestion whose state is "2" opens its product detail page directly. Other
 * submits either route to the ticket activity or return the keyword as a result, depending on the
 * isComeFind argument. The host activity is finished on every path that gets past the first
 * history step.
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
import com.tellevio.android.search.fragment.BaseSearchFragment;
import com.tellevio.android.search.idal.ISearch;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.base.adapter.LvmmViewHolder;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse.RopAutoCompleteBean;
import com.alsaria.base.launcher.DetailLauncher;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchHistoryUtils;
import com.alsaria.base.view.VoiceSearchDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/** 
 * @Description: 门票的搜索的一些业务操作,比如保存历史记录，清空历史记录等 
 */
public class TicketSearchBiz implements ISearch<RopAutoCompleteBean>{

    private BaseSearchFragment fragment;
    /**
     * Host activity used to launch detail pages, route, set the result and finish.
     */
    Activity activity;
    private Context context;
    
    public TicketSearchBiz(BaseSearchFragment fragment) {
        context = LvmmBaseApplication.getContext();
        activity = fragment.hostActivity;
        this.fragment = fragment;
    }
    
    @Override
    public RequestParams getParams(){
        RequestParams params = new RequestParams();
        params.put("channelCode", "JDMP");
        params.put("tagCodes", "JDMP_RMDJ");
        // The station is looked up with the TICKET key.
        params.put("stationCode", LocationUtils.getStation(context,"TICKET").getStationCode());
        return params;
    }
    
    @Override
    public void setEditText(final EditText v) {
        v.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        v.setOnKeyListener(new View.OnKeyListener()  
        { 
            public boolean onKey(View v, int keyCode, KeyEvent event)  
            { 
                     if (event.getAction() == KeyEvent.ACTION_DOWN)  
                     {  
                         if (keyCode == KeyEvent.KEYCODE_ENTER)  
                         {  //本例是控制enter键 
                             String key = ((EditText) v).getText().toString();
                             // An empty box is ignored; position -1 marks a typed search for
                             // submitSearch.
                             if (!StringUtils.isEmpty(key)) {
                                 submitSearch(key, -1);
                             }
                         }  
                 }  
                 // Returning false leaves the key event unconsumed.
                 return false;  
            }  
       });
    }
    
    /**
     *  保存历史记录
     * @param key 搜索关键字
     */
    public void saveHistory(RopAutoCompleteBean bean, String key) {
    	// Beans and typed keys go under the same ticket history key; a typed key is stored as text
    	// tagged state. Nothing is stored when the bean is null and the key is empty.
    	if(bean != null){
        	SearchHistoryUtils.saveHistory(context, 10, "v5_index_search_ticket_histroy", bean);
    	}else if (!StringUtils.isEmpty(key)){
    		SearchHistoryUtils.saveHistory(context, 9, "v5_index_search_ticket_histroy", "0", key, "state");
    	}
    }
    
    /**
     * 提交搜索
     */
    public void submitSearch(String key, int position) {
        
		fragment.startSearch("ticket", key);
    	// An empty key means a suggestion row was tapped. The bean at that position is saved, and
    	// its name becomes the keyword.
    	if (StringUtils.isEmpty(key)){
    		RopAutoCompleteBean bean = getAdapter().getItem(position);
    		saveHistory(bean, null);
    		key = bean.getName();
    		// A bean with state "2" skips the list. Its id goes into a productId bundle, the
    		// detail page opens, and the method returns after finishing the activity, so no result
    		// is set.
    		if(!StringUtils.isEmpty(bean.getState()) && bean.getState().equals("2")) {//state为2时直接跳到产品详情
    		    Bundle bundle = new Bundle();
                bundle.putString("productId", bean.getId());
    		    DetailLauncher.startDetail(activity, bundle);
    		    activity.finish();
    		    return;
    		}
    	}else{
    		saveHistory(null, key);
    	}
        
        Intent intent = new Intent();
        // A missing isComeFind flag counts as false, which returns the keyword to the caller with
        // result code 1.
        boolean isComeFind = fragment.getArguments().getBoolean("isComeFind");
        
        Bundle bundle = new Bundle();
        bundle.putString("keyword", key);
        intent.putExtra("bundle", bundle);
        if(isComeFind) {
        	ActivityRouter.navigate(activity, "ticket/TicketActivity", intent);
        }else {
        	activity.setResult(1, intent);
        }
        // Runs on both branches, so every search that reaches here closes the screen.
        activity.finish();
    }
	
	/**
	 * 当ListView中item被点击时候，清空搜索记录或提交搜索
	 */
	@Override
	public void bindAdapter(AutoAdapter<RopAutoCompleteBean> adapter, int position, EditText v) {
	    RopAutoCompleteBean bean = adapter.getItem(position);
	    // The keyboard is hidden before the row is handled.
	    DisplayUtils.hideSoftInput((View) v, context);
	    if (bean != null) {
        String itemName = bean.getName();
        // Only the last row showing the clear label counts as the clear command. Stored history is
        // emptied first, then the visible list, then the history area is hidden.
        if ( adapter.getList().size() - 1 == position && itemName.equals(context.getString(R.string.clear_holiday))) {
        	//清空搜索历史
        	SharedPrefsUtil.saveString(context, "v5_index_search_ticket_histroy", "");
        	adapter.getList().clear();
        	adapter.notifyDataSetChanged();
        	fragment.setHistoryVisibility(View.GONE);
        }else {
        	//统计
            EventTracker.onEvent(context, EventIdsVo.MP016);
        	submitSearch(null, position);
        }
	    }
	}

	@Override
	public VoiceSearchDialog getSearchView() {
        String top = context.getString(R.string.voice_ticket_top);
        String bottom = context.getString(R.string.voice_ticket_bottom);
        return new VoiceSearchDialog(activity,R.style.voiceDialogTheme,top,bottom);
	}

	@Override
	public AutoAdapter<RopAutoCompleteBean> getAdapter() {
		// Reuses the fragment's adapter when present; otherwise a new one is built on each call
		// and returned without being stored here.
		AutoAdapter<RopAutoCompleteBean> adapter = fragment.getAutoAdapter();
		if(adapter == null) {
			adapter = new AutoAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean>(context) {
				
                class ViewHolder {
                    TextView tv;
                }

                @Override
                protected void convert(int position, LvmmViewHolder holder, RopAutoCompleteBean item) {
                    // The cached holder means the row layout is inflated only once per recycled
                    // view.
                    ViewHolder viewHolder = (ViewHolder) holder.getHolderObject();
                    if(viewHolder == null) {
                        viewHolder = new ViewHolder();
                        viewHolder.tv = (TextView) manager.inflate(R.layout.auto_complete_list_item);
                        holder.setHolderObject(viewHolder);
                    }
                    
                    viewHolder.tv.setText(item.getName());
                }
			};
		}
		return adapter;
	}

}
