/*
 * Wraps one filter list in a RelativeLayout, inflating the same filter_view_middle layout as
 * FilterViewMiddle and caching its list; scrollToSelected scrolls the list so the
 * SeqsListAdapter's selected row shows near the top.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.SeqsListAdapter;

public class FilterViewRight extends RelativeLayout implements ViewBaseAction{
	private Context context;
	private String defaultLabel = "示例旅行推荐";
	private ListView list;
	
	public FilterViewRight(Context context) {
		super(context);
		initView(context);
	}
	public FilterViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	private void initView(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.filter_view_middle, this, true);
        this.list = (ListView)findViewById(R.id.lv_filter_main);
	}

	@Override
	public final void scrollToSelected() {
		// Does nothing until a list and adapter exist; the adapter must be a SeqsListAdapter.
		if(this.list == null || this.list.getAdapter() == null)
			return;
		
		int selectedIndex = ((SeqsListAdapter)this.list.getAdapter()).getSelectedPos();
		if(selectedIndex >= 0){
			// Index 9 gives setSelection(5); indexes 0 to 4 show the top, and negatives leave the
			// list unchanged.
			if(selectedIndex <= 4)
				this.list.setSelection(0);
			else
				this.list.setSelection(selectedIndex - 4);
		}
	}

	public final ListView getList() {
		return list;
	}

	/** 显示时不需要额外处理 */
	@Override
	public void onShow() {
	}
}
