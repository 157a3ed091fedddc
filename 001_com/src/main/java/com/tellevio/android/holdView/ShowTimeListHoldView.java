/*
 * Builds and fills one row of a show-date list. inflate2 inflates the row, caches its child views
 * in fields and tags the root with this holder; bind then writes a formatted date and a count into
 * the row. inflate2 must run first, because bind dereferences the cached views. Rows start with
 * the layout and both divider lines hidden, and bind makes them visible again.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 票列表管理器
 *
 */
public class ShowTimeListHoldView{
    View showTimeLayout;//整ltem布局
    TextView showTimeText; //演出日期
    View line1;
    View line2;
    ImageView smallPic;

    public ShowTimeListHoldView() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
    
    public View inflate2(Context context){
    View view = LayoutInflater.from(context).inflate(R.layout.show_time_list_item, null);
    showTimeLayout=view.findViewById(R.id.ll_show_time);
    showTimeText = (TextView) view.findViewById(R.id.txtShowTime);
    smallPic = (ImageView) view.findViewById(R.id.imgSmallPic);
    line1=view.findViewById(R.id.view_line1);
    line2=view.findViewById(R.id.view_line2);
    showTimeLayout.setVisibility(View.GONE);
    line1.setVisibility(View.GONE);
    line2.setVisibility(View.GONE);
    // Tagging the root with this holder lets an adapter get the cached views back from a recycled
    // row through getTag.
    view.setTag(this);
    return view;
    }
    
    /**
     * startTime is epoch milliseconds and is unboxed by new Date(startTime), so a null value
     * throws; disableDateMap must also be non-null.
     */
    public void bind(Long startTime,HashMap<String,Integer> disableDateMap,int position){
        showTimeLayout.setVisibility(View.VISIBLE);
        smallPic.setVisibility(View.VISIBLE);
        showTimeText.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE hides the first row's top divider but keeps its space, so every
    // row keeps the same height.
    if(position==0) 
    {
    	line1.setVisibility(View.INVISIBLE);
    }else{
    	line1.setVisibility(View.VISIBLE);
    }    
    line2.setVisibility(View.VISIBLE);
    
    	 DateUtils dateUtil = new DateUtils();
         String showDate=DateUtils.formatDate(new Date(startTime));
         dateUtil = new DateUtils();
         Date dateTemp = new Date(startTime);
         // The lookup key uses formatDateKey, not the display format. Text is shown only when the
         // map has an entry for this date; otherwise it is cleared.
         Integer returnCount = disableDateMap.get(DateUtils.formatDateKey(dateTemp));
         if (showDate!=null&&returnCount!=null) {
           // For a map count of 3, the text is the display date followed by "( 3 )".
           showTimeText.setText(showDate + "( " + returnCount + " )");
         } else {
           showTimeText.setText("");
         }
    }

	public View getShowTimeLayout() {
		return showTimeLayout;
	}

	public TextView getShowTimeText() {
		return showTimeText;
	}

	public ImageView getSmallPic() {
		return smallPic;
	}

	public View getLine1() {
		return line1;
	}

	public View getLine2() {
		return line2;
	}
	
}
