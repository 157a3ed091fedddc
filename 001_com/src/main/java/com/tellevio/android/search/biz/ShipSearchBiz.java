/*
 * Runs the cruise search screen. Keywords come from the text box on Enter or from a tapped list
 * row. submitSearch tells the fragment under the "youlun" type, saves the keyword to a fixed
 * history key, logs a statistics event, and then either returns the keyword to the cruise list or
 * routes to it. The host activity is always finished afterwards. Tapping the last row when it
 * shows the clear-history label empties the list and the stored history instead of searching.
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
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchHistoryUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.VoiceSearchDialog;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/** 
 * @Description: 邮轮的搜索的一些业务操作,比如保存历史记录，清空历史记录等 
 */
public class ShipSearchBiz implements ISearch<String>{

    private BaseSearchFragment fragment;
    /**
     * Host activity used to set the result, to route to the list and to finish the screen.
     */
    Activity activity;
    private Context context;
    
    public ShipSearchBiz(BaseSearchFragment fragment) {
        // Context comes from the application, while the activity comes from the fragment; both are
        // needed later.
        context = LvmmBaseApplication.getContext();
        activity = fragment.hostActivity;
        this.fragment = fragment;
    }
    
    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("channelCode", "YL");
        requestParams.put("tagCodes", "SSRC");//热门搜索
        // The String cast selects the getStation overload that takes a key, passing null.
        requestParams.put("stationCode", LocationUtils.getStation(context, (String) null).getStationCode());
        return requestParams;
    }
    
    @Override
    public void setEditText(final EditText v) {
        // Unlike the ticket and tour screens, Enter submits even with an empty box; submitSearch
        // then returns at once because position is -1.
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
                             submitSearch(key, -1);
                         }  
                 }  
                 return false;  
            }  
       });
    }
    
    /**
     *  保存历史记录
     * @param key 搜索关键字
     */
    public void saveHistory(String cmsModel, String key) {
        // Only the keyword string is stored, under the fixed cruise history key and tagged
        // inputSearch; the first parameter is not read. An empty key stores nothing.
        if (!StringUtils.isEmpty(key))
            SearchHistoryUtils.saveHistory(context, 9, "v5_index_search_ship_histroy", "0", key, "inputSearch");
    }
    
    /**
     * 提交搜索
     */
    public void submitSearch(String key, int position) {
        String keyWord = key;
        // An empty key means a row was tapped, so the keyword is the list entry at that position.
        // For example, key "" with position 3 searches entry 3.
        if (StringUtils.isEmpty(key)){
            if (position < 0) {
                // This guard stops an empty Enter press, which arrives with position -1, from
                // reaching the list.
                return;
            }
            keyWord = (String) getAdapter().getList().get(position);
        }

		// The fragment is told before history is saved and the event is logged.
		fragment.startSearch("youlun", keyWord);
        saveHistory(null, keyWord);
        StatisticsUtil.onEvent(context, "YL007");

		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyWord);
        intent.putExtra("bundle", bundle);
        // A missing flag counts as false, so the screen routes to the cruise list instead of
        // returning a result.
        boolean fromShipList = fragment.getArguments().getBoolean("fromShipList", false);
        LogUtil.debug("ShipSearchFragment fromShipList boolean is:" + fromShipList);
        if(fromShipList) {//从邮轮列表页进入搜索时，把关键字返回给列表页
            intent.putExtra("keyWord", keyWord);
            // Result code 1 carries the keyword in the keyWord extra and inside the bundle.
            activity.setResult(1, intent);
        }else {//否则就通过系统路由器来跳转
        	ActivityRouter.navigate(activity, "ship/ShipListFramgmentActivity", intent);
        }
        // Runs on both branches, so the search screen always closes after a submit.
        activity.finish();
    }
	 
	/**
	 * 当ListView中item被点击时候，清空搜索记录或提交搜索
	 */
	@Override
	public void bindAdapter(AutoAdapter<String> adapter, int position, EditText editText) {
        // Rows are plain strings; an empty row string is ignored entirely.
        String shipKeyName = (String) adapter.getList().get(position);
        if (!StringUtils.isEmpty(shipKeyName)) {
            LogUtil.debug("ShipSearchFragment onItemClick() shipKeyName:" + shipKeyName
                    + ",,,key: v5_index_search_ship_histroy");
            // The clear command is recognised only on the last row showing the clear label.
            // Clearing empties the adapter list and the stored cruise history, then hides the
            // history area.
            if (adapter.getList().size() - 1 == position && shipKeyName.equals(context.getString(R.string.clear_holiday))) {
                LogUtil.debug("ShipSearchFragment clear()..." + shipKeyName);
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                // 清空搜索历史
                SharedPrefsUtil.saveString(context, "v5_index_search_ship_histroy", "");
                fragment.setHistoryVisibility(View.GONE);
            }else
                submitSearch(null, position);
        }
	}

	@Override
	public VoiceSearchDialog getSearchView() {
        String top = context.getResources().getString(R.string.voice_holiday_ship_top);
        String bottom = context.getResources().getString(R.string.voice_holiday_ship_bottom);
        return new VoiceSearchDialog(activity,R.style.voiceDialogTheme,top,bottom);
	}

	@Override
	public AutoAdapter<String> getAdapter() {
		// Reuses the fragment's adapter if present; otherwise a new one is built and returned
		// without being stored here.
		AutoAdapter<String> adapter = fragment.getAutoAdapter();
		if(adapter == null) {
			adapter =  new AutoAdapter<String>(context) {
				
	            class ViewHolder {
	                TextView tv;
	            }

	            @Override
	            protected void convert(int position, LvmmViewHolder holder, String item) {
	                // The holder caches the inflated TextView so recycled rows only have their
	                // text reset.
	                ViewHolder viewHolder = (ViewHolder) holder.getHolderObject();
	                if(viewHolder == null) {
	                    viewHolder = new ViewHolder();
	                    viewHolder.tv = (TextView) manager.inflate(R.layout.auto_complete_list_item);
	                    holder.setHolderObject(viewHolder);
	                }
	                viewHolder.tv.setText(item);
	            }
			};
		}
		return adapter;
	}

}
