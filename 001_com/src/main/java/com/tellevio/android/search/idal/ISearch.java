/*
 * Contract for a search data source over item type T: it takes the search EditText, supplies a
 * VoiceDialog, an AutoAdapter and the RequestParams for its query, and binds an adapter at a
 * position to the EditText.
 */
package com.tellevio.android.search.idal;

import android.widget.EditText;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;

/**
 * 
 * @Description: 数据源接口
 */
public interface ISearch<T> {
	public void setEditText(EditText editText);
	
	public VoiceDialog getSearchView();
	
	public AutoAdapter<T> getAdapter();
	
	/**
	 * 
	 * @Description: 绑定ListView Adapter
	 * @param position
	 * @param searchEditText
	 */
	public void bindAdapter(final AutoAdapter<T> adapter, int position,
			EditText searchEditText);
	
	public RequestParams getParams();

}
