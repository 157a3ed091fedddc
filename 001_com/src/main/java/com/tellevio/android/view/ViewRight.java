/*
 * A RelativeLayout panel that inflates main_right and implements ViewBaseAction. onShow does
 * nothing, and scrollToSelected reads the selected position from the list's TextAdapter.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.ticket.adapter.TextAdapter;

public class ViewRight extends RelativeLayout implements ViewBaseAction {
	private Context context;
	//标题
	private String defaultTitle = "示例旅行推荐";
	private ListView listView;

	public ViewRight(Context context) {
		super(context);
		initView(context);
	}
	
	public ViewRight(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}

	private void initView(Context context){
        this.context=context;
        LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.main_right, this, true);
        listView =(ListView) this.findViewById(R.id.listview);

    }
	
	@Override
	public void onShow() {
	}
	
	@Override
    public void scrollToSelected() {
        // Nothing happens before the list or its adapter exists. The cast requires the adapter to
        // be a TextAdapter.
        if(listView!=null&&listView.getAdapter()!=null){
            int index = ((TextAdapter)listView.getAdapter()).getSelectedPosition();
            // A negative index means nothing is selected, so the list is left where it is.
            if(index>=0){
                // The list is scrolled so that the selected row sits about four rows below the
                // top: index 10 gives setSelection(6), while any index from 0 to 4 pins the list
                // to its top.
                if(index<=4){
                    listView.setSelection(0);
                }else{
                    listView.setSelection(index-4);
                }
            }
        }
    }

}
