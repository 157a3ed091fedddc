/*
 * Wraps one filter list in a RelativeLayout: initView inflates the filter_view_middle layout into
 * this view and caches the list, and scrollToSelected moves that list so its SeqsListAdapter's
 * selected row shows near the top.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.SeqsListAdapter;

public class FilterViewMiddle extends RelativeLayout implements ViewBaseAction{
	private Context context;
	private String defaultLabel = "全部主题";
	private ListView list;
	
	public FilterViewMiddle(Context context) {
		super(context);
		initView(context);
	}
	public FilterViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public FilterViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		// No list or no adapter means no scrolling; any adapter other than SeqsListAdapter makes
		// the cast throw.
		if(this.list == null || this.list.getAdapter() == null)
			return;
		
		int selectedIndex = ((SeqsListAdapter)this.list.getAdapter()).getSelectedPos();
		// Index 7 gives setSelection(3), keeping four rows above the selection; 0 to 4 show the
		// top, and a negative index changes nothing.
		if(selectedIndex >= 0){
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
