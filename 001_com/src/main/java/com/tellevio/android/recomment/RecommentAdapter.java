/*
 * Shows a list of RecommentData rows, capped at maxCount when one is given. Each row view is
 * inflated once, and its RecommentHoldView is kept in the view tag so recycled views are rebound
 * rather than rebuilt. A single expanded flag applies to every row, and setExpanded redraws the
 * whole list.
 */
package com.tellevio.android.recomment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.R;
import com.tellevio.android.model.RecommentData;
import com.tellevio.android.recomment.holdview.RecommentHoldView;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class RecommentAdapter extends BaseAdapter{

    private Context context;
    private boolean expanded;

    private List<RecommentData> items;

    /**最大值*/
    private int maxCount=Integer.MAX_VALUE;

    private boolean detailMode;

    /**
     * Returns the backing list itself; callers that change it must call notifyDataSetChanged to
     * show the change.
     */
    public List<RecommentData> getData(){
    	return items;
    }
    @Override
    public int getCount() {
        // Caps the row count, e.g. 10 items with maxCount 3 gives 3; the default Integer.MAX_VALUE
        // means no cap.
        return items.size()>maxCount?maxCount:items.size();
    }

    public RecommentAdapter(Context context, DisplayMetrics metrics, boolean detailMode)
    {
    	items=new ArrayList<RecommentData>();
        this.context = context;
        this.detailMode = detailMode;
    }

    public RecommentAdapter(Context context, DisplayMetrics metrics, boolean detailMode, int maxCount){
        this(context,metrics,detailMode);
        this.maxCount=maxCount;
    }

    @Override
    public Object getItem(int position) {
        return getRecommentData(position);
    }

    public RecommentData getRecommentData(int position) {
        // Reads the list directly, so a position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogger.log("RecommentAdapter getView count:"+getCount()+"  ,position:"+position);
        RecommentHoldView holdView;
        // A null convertView means no recycled row exists: inflate the layout, bind its child
        // views once and store the holder in the tag.
        if (convertView == null) {
            holdView = new RecommentHoldView(context, this.detailMode);

            convertView = LayoutInflater.from(context).inflate(R.layout.recomment_listview, null);
            holdView.bindViews(convertView);
            
            convertView.setTag(holdView);
        } else {
            holdView = (RecommentHoldView) convertView.getTag();
        }
        // Every row is drawn with the same expanded state as well as its own data and position.
        holdView.bindData(items.get(position), position, expanded);
        return convertView;
    }

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		// Rebinds all visible rows so they pick up the new expanded state.
		notifyDataSetChanged();
	}
}
