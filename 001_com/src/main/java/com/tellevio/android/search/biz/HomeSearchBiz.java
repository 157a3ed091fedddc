/*
 * Configures the home page search box. It sets the hint, takes focus, sets the search IME action,
 * loads a suggested hint word into the box, and listens for the search action to show the
 * fragment's empty-result view with the typed text. getParams asks for the home channel's
 * hot-search tag. Suggestion rows are shown by the fragment's home adapter, or by one built here.
 * Each row puts its keyword into the search box when clicked, so bindAdapter has nothing to do.
 */
package com.tellevio.android.search.biz;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.search.adapter.V7HomeAutoSearchAdapter;
import com.tellevio.android.search.fragment.V7BaseSearchFragment;
import com.tellevio.android.search.idal.ISearch;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.base.adapter.LvmmViewHolder;
import com.alsaria.base.search.HomeAutoSearchModel;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;

public class HomeSearchBiz implements ISearch<HomeAutoSearchModel> {
    IndexSearchRequestUtil searchRequestUtil;
    V7BaseSearchFragment fragment;
    Context context;
    
    public HomeSearchBiz(V7BaseSearchFragment fragment) {
        this.fragment = fragment;
        // The context comes from the fragment's activity, so this object must be built while the
        // fragment is attached to an activity.
        this.context = fragment.getActivity();
        // One request helper is made per instance and reused by every setEditText call.
        searchRequestUtil = new IndexSearchRequestUtil(context);
    }
    
    /**
     * 点击软键盘的搜索按钮时
     */
    private TextView.OnEditorActionListener createEditorListener(){
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reacts; a null text is passed as an empty string.
                // Returning false lets the editor's default action run too.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    fragment.showEmptyResult(v.getText() == null ? "" : v.getText().toString());
                }
                return false;
            }
        };
    }
    
    private void attachSearchRequest(final EditText edit){
        // Asks the request helper to load a hint word for the NSY code straight into the given
        // box.
        searchRequestUtil.loadHintWord("NSY", null, edit);
    }
    
    @Override
    public void setEditText(EditText etSearch){
        etSearch.setHint(context.getString(R.string.v5_index_search_hint));
        etSearch.requestFocus(); // 让搜索框获取焦点
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The hint-word request starts before the editor listener is attached; both act on the
        // same box.
        attachSearchRequest(etSearch);
        etSearch.setOnEditorActionListener(createEditorListener());
    }
    
    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("channelCode", "SY");
        requestParams.put("tagCodes", "NSY_RMSS");//热门搜索
        // The String cast selects the getStation overload that takes a station key, passing null
        // for it.
        requestParams.put("stationCode", LocationUtils.getStation(context, (String) null).getStationCode());
        return requestParams;
    }
    
    @Override
    public void bindAdapter(AutoAdapter<HomeAutoSearchModel> adapter, int position, EditText v) {}
    
    public V7HomeAutoSearchAdapter getHomeAdapter() {
        // The fragment's adapter is cast to the home adapter type, so anything the fragment holds
        // there must be that type.
        V7HomeAutoSearchAdapter adapter = (V7HomeAutoSearchAdapter) fragment.getAdapter();
        if(adapter == null) {
            adapter = new V7HomeAutoSearchAdapter(context) {
                class ViewHolder {
                    TextView tv;
                }
                @Override
                protected void convert(int position, LvmmViewHolder holder, HomeAutoSearchModel item) {
                    // The cached holder skips re-inflating the row layout when a view is recycled.
                    ViewHolder viewHolder = (ViewHolder) holder.getHolderObject();
                    if(viewHolder == null){
                        viewHolder = new ViewHolder();
                        viewHolder.tv = (TextView) manager.inflate(R.layout.v5_discovery_index_directional_auto_complete_list_item);
                        holder.setHolderObject(viewHolder);
                    }
                    viewHolder.tv.setText(item.getKeyword());
                    // a history row tapped goes into the box, whose watcher searches it as typed
                    viewHolder.tv.setOnClickListener(v -> fragment.searchInput.setText(item.getKeyword()));
                }
            };
        }
        return adapter;
    }

	@Override
	public VoiceDialog getSearchView() {
        String bottom = context.getResources().getString(R.string.voice_index_search_top);
        String top = context.getResources().getString(R.string.voice_index_search_bottom);
        return new VoiceDialog(context,R.style.voiceDialogTheme,bottom,top);
	}

	@Override
	public AutoAdapter getAdapter() {
		return getHomeAdapter();
	}
}
