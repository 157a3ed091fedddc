/*
 * Vertical container that shows a grid of info entries through a CrumbInfoAdapter. setInfoList
 * hides the whole view for a null list and otherwise calls updateInfoList with hot items added and
 * dividers hidden. updateInfoList hides only the grid for an empty or null list. For a non-empty
 * list it pads the list to an even size, builds the adapter on the first call, and on later calls
 * replaces the adapter's data and notifies it.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.base.adapter.crumb.CrumbInfoAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

public class HomeMiddleView extends LinearLayout
{
    private Context context;
    private WrapHeightGridView gridView;
    private CrumbInfoAdapter adapter;
    private View dividerView;
    
    public HomeMiddleView(Context context)
    {
    	super(context);
        if (ClassVerifier.PREVENT_VERIFY) {}
    	initView(context);
    }
    
    public HomeMiddleView(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	initView(context);
    }
    
    private void initView(Context context)
    {
    	this.context = context;
        // 去除底部的背景色
        setBackgroundColor(this.context.getResources().getColor(R.color.color_00000000));
    	setOrientation(LinearLayout.VERTICAL);
    	
    	// Inflated without a parent, then added as the only child.
    	View view = LayoutInflater.from(context).inflate(R.layout.home_middle_item, null);
        gridView = (WrapHeightGridView)view.findViewById(R.id.tjhdGridView);
        dividerView = view.findViewById(R.id.line_gradview2);
        addView(view);
    }
    
    public void updateInfoList(List<CrumbInfoModel.Info> data, boolean isAddHot, boolean notShowDivider)
    {
    	//1.控制显示
    	if(data != null && data.size() > 0)
    	{
            // A visible divider gets a 10dp bottom margin.
            if (dividerView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                params.bottomMargin = DisplayUtils.dpToPx(context, 10);
                dividerView.setLayoutParams(params);
            }
            // An odd count gets one empty placeholder so the grid rows fill, so 5 entries become
            // 6; the placeholder is added to the caller's list.
            if (data.size() % 2 != 0) {
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setEmptyObject(true);
                data.add(info);
            }
    		gridView.setVisibility(View.VISIBLE);
            // 初次赋值
            if (adapter == null) {
                // isAddHot and notShowDivider take effect only here; later calls keep the first
                // adapter's settings.
                adapter = new CrumbInfoAdapter(context, data, isAddHot);
                adapter.setShowDivider(!notShowDivider);
                gridView.setAdapter(adapter);
            } else {
                // 重新赋值
                adapter.getData().clear();
                adapter.getData().addAll(data);
                // 刷新数据
                adapter.notifyDataSetChanged();
            }
    	}
    	else
    	{
    		// Only the grid is hidden here; the view itself keeps its visibility.
    		gridView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 设置数据
     * @param data
     */
    public void setInfoList(List<CrumbInfoModel.Info> data)
    {
    	if(data == null)
    	{
    		setVisibility(View.GONE);
    	}
    	else 
    	{
    		setVisibility(View.VISIBLE);
    		updateInfoList(data, true, true);
    	}
    }
}
