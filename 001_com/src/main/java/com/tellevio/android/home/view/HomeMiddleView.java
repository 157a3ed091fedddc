/*
 * Shows activity entries in a height-wrapping grid inside a vertical, transparent LinearLayout.
 * setItems and updateItems feed the grid: they create a TjhdAdapter for the first non-empty list
 * and refill that adapter's own list afterward.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

public class HomeMiddleView extends LinearLayout {

	private TjhdAdapter adapter;
	private Context context;
	private WrapHeightGridView gridView;
	public HomeMiddleView(Context context) {
		super(context);
		if(ClassVerifier.ENABLED);
		init(context);
	}
	public HomeMiddleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context){
		this.context = context;
		setBackgroundColor(this.context.getResources().getColor(R.color.color_00000000));
		setOrientation(LinearLayout.VERTICAL);
		// Inflated without a parent and then added; the gridView field keeps the grid reachable
		// for later updates.
		View parent = LayoutInflater.from(this.context).inflate(R.layout.home_middle_item, null);
		gridView = (WrapHeightGridView) parent.findViewById(R.id.tjhdGridView);
		addView(parent);
	}
	/**
	 * 更新列表，数量为奇数时补一个空项
	 */
	public void updateItems(List<CrumbInfoModel.Info> items, boolean limited, boolean isLast) {
		if(items != null && items.size() > 0){
            // Pads an odd count so the two-column grid ends on a full row: 5 items become 6. The
            // empty entry is added to the caller's list itself.
            if(items.size()%2 !=0) {
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setEmptyObject(true);
                items.add(info);
            }
			gridView.setVisibility(View.VISIBLE);
			// limited and isLast take effect only when the adapter is created; later calls just
			// replace its items.
			if(adapter == null){
				adapter = new TjhdAdapter(context, items, limited);
				adapter.setShowBottomLine(isLast?false:true);
				gridView.setAdapter(adapter);
			}else{
				adapter.getItems().clear();
				adapter.getItems().addAll(items);
				adapter.notifyDataSetChanged();
			}
		}else{
			gridView.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置
	 * @param items
	 */
	public void setItems(List<CrumbInfoModel.Info> items) {
		// An empty list keeps this view visible but hides the grid; only null hides the whole
		// view.
		if(items == null){
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
			updateItems(items, true, true);
		}
	}

}
