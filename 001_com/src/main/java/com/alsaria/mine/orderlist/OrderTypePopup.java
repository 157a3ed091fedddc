/*
 * Shows the order-type filter as a full-width popup holding a grid of type labels; it highlights
 * the selected entry and reports picks to an OnTypeSelectedListener. selectedIndex drives the
 * highlight in the adapter. lastSelectedIndex keeps the previous choice so the owner can undo a
 * selection with restoreSelection or restoreIfSelectedOne. The shown flag is kept apart from
 * PopupWindow.isShowing: the owner sets it through setShown, and dismissPopup clears it.
 * showWithAnimation slides the grid down from above once its height is known.
 */
package com.alsaria.mine.orderlist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderTypePopup extends PopupWindow{
	public interface OnTypeSelectedListener {
		void onTypeSelected(int selectedIndex);
	}

	private final List<String> typeItems;
	private GridView gridView;
	/**
	 * Set by the owner through setShown and cleared by dismissPopup; it does not follow isShowing
	 * on its own.
	 */
	private boolean shown = false;
    private int selectedIndex = 0;
    /**
     * Previous selectedIndex, saved on each reported change. It starts at 0, so restoring before
     * any change selects the first item.
     */
    private int lastSelectedIndex;
    private BaseListAdapter<String> adapter;
    private OnTypeSelectedListener listener;
    /**
     * Measured grid height in pixels. A value of 0 means it has not been measured yet, which makes
     * showWithAnimation wait for a layout pass.
     */
    private int gridHeight = 0;

    public OrderTypePopup(Context context, int selectedIndex) {
        super(context);

        View contentLayout = LayoutInflater.from(context).inflate(R.layout.orderlist_ppwin, null, false);
        setContentView(contentLayout);
        
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ppWindowTop2ButtomAnim);

        typeItems = ListTypeEnum.getPpWinTypeItems();
        this.selectedIndex = selectedIndex;
        gridView = (GridView) contentLayout.findViewById(R.id.grid_view);
        
        adapter = new BaseListAdapter<String>(context, typeItems, R.layout.orderlist_item_type) {
			@Override public void bind(CommonViewHolder vh, int position, String item) {
				// The highlight is worked out from the outer selectedIndex on every bind, so
				// notifyDataSetChanged is all that is needed to move it.
				if (position == OrderTypePopup.this.selectedIndex) {
					vh.setBackgroundResource(R.id.item_text, R.drawable.orderlist_type_checked);
					vh.setTextColor(R.id.item_text, Color.parseColor("#FF8800"));
				} else {
					vh.setBackgroundResource(R.id.item_text, R.drawable.orderlist_type_unchecked);
					vh.setTextColor(R.id.item_text, Color.parseColor("#333333"));
				}
				
				vh.setText(R.id.item_text, item);
			}
        };
        gridView.setAdapter(adapter);
        
        // 点击半透明区域，收起弹窗
        contentLayout.findViewById(R.id.remain_view).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismissPopup();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
        
        // 点击某个子项，切换选中类型并收起弹窗
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A tap on a different item saves the old index, moves the highlight and notifies
				// the listener. A tap on the item already selected does nothing unless it is index
				// 1. The popup is dismissed in every case.
				if(position != OrderTypePopup.this.selectedIndex){
					lastSelectedIndex = OrderTypePopup.this.selectedIndex;
					OrderTypePopup.this.selectedIndex = position;
					adapter.notifyDataSetChanged();
					if (listener != null) listener.onTypeSelected(position);
				}else{
					if(position == OrderTypePopup.this.selectedIndex && position == 1){ // 再次点击已选中的第 1 项时，仍然通知监听器
						lastSelectedIndex = OrderTypePopup.this.selectedIndex;
						OrderTypePopup.this.selectedIndex = position;
						adapter.notifyDataSetChanged();
						if (listener != null) listener.onTypeSelected(position);
					}
				}
				dismissPopup();
				SensorsDataAutoTrackHelper.trackListView(parent, v, position);
			}
		});
    }
    
    public void restoreSelection() {
    	selectedIndex = lastSelectedIndex;
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Reverts only while item 1 is selected. For example, choosing 1 after 3 goes back to 3, while
     * any other selection is left unchanged.
     */
    public void restoreIfSelectedOne() {
    	if(selectedIndex == 1){
    		selectedIndex = lastSelectedIndex;
    		adapter.notifyDataSetChanged();
    	}
    }

	public void dismissPopup() {
		shown = false;
		if(isShowing()){
			dismiss();
		}
	}

	public void showWithAnimation() {
		// On the first show the grid has no height yet, so the animation waits for the next global
		// layout, stores the height, and removes the listener so it runs only once.
		if (gridHeight == 0) {
			gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					gridHeight = gridView.getHeight();
					animateIn();
					gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		} else {
			animateIn();
		}
	}

	private void animateIn() {
		// Starts the grid one full height above its resting place and slides it to 0 over 200 ms;
		// for example, a 400 px grid starts at -400.
		ObjectAnimator animator = ObjectAnimator.ofFloat(gridView, "translationY", -gridHeight, 0);
		animator.setDuration(200);
		animator.start();
	}

    public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public void setListener(OnTypeSelectedListener listener) {
		this.listener = listener;
	}
}
