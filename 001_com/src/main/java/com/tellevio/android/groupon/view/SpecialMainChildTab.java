/*
 * Shows four filter tabs (destination, travel type, sort order, travel month) and reports which
 * one was tapped. The click listener only passes the position 0 to 3 to the registered
 * OnPositionClick and does not highlight anything itself; highlighting happens when a caller
 * invokes selectTab. setFilterTexts writes the chosen filter values back onto the tabs.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainChildTab extends LinearLayout{
    private TextView childDest;
    private TextView childType;
    private TextView childPrice;
    private TextView childMonth;
    private RelativeLayout typeLayout;
    private View typeLine;
    /**
     * Tabs in position order 0 to 3; selectTab indexes this list and the click listener's
     * positions follow the same order.
     */
    private List<TextView> tabViews;
    public SpecialMainChildTab(Context context) {
        super(context);
        initViews(context);
    }

    public SpecialMainChildTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        tabViews = new ArrayList<>(4);
        View view = LayoutInflater.from(context).inflate(R.layout.special_main_child_tab, this);
        childDest = (TextView) view.findViewById(R.id.child_dest);
        childType = (TextView) view.findViewById(R.id.child_type);
        childPrice = (TextView) view.findViewById(R.id.child_price);
        childMonth = (TextView) view.findViewById(R.id.child_month);
        childDest.setOnClickListener(tabClickListener);
        childType.setOnClickListener(tabClickListener);
        childPrice.setOnClickListener(tabClickListener);
        childMonth.setOnClickListener(tabClickListener);
        tabViews.add(childDest);
        tabViews.add(childType);
        tabViews.add(childPrice);
        tabViews.add(childMonth);
        typeLayout = (RelativeLayout) view.findViewById(R.id.layout_type);
        // Looked up on this view itself; since the layout was inflated into this, that reaches the
        // same children as view.
        typeLine = (View) findViewById(R.id.line_type);
    }

    /**
     * The tab at position is highlighted with one arrow drawable on its right, and every other tab
     * turns grey with another; a position outside 0 to 3 leaves all four grey.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.color_d30775));
                tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_away, 0);
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.color_aaaaaa));
                tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
            }
        }
    }

    /**
     * Shows or hides the travel type tab's container together with its divider, taking
     * View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTypeLayoutVisibility(int visibility){
        typeLayout.setVisibility(visibility);
        typeLine.setVisibility(visibility);
    }
    /**
     * A null or empty value leaves that tab's current text unchanged, and "全部" puts back the tab's
     * default caption; for example dest "全部" shows "目的地", while dest "三亚" shows "三亚".
     */
    public void setFilterTexts(String dest, String type, String price, String month){
        if(!StringUtils.isEmpty(dest)){
            String destStr = dest.equals("全部") ? "目的地" : dest;
            childDest.setText(destStr);
        }
        if(!StringUtils.isEmpty(type)){
            String typeStr = type.equals("全部") ? "出游类型" : type;
            childType.setText(typeStr);
        }
        if(!StringUtils.isEmpty(price)){
            String priceStr = price.equals("全部") ? "排序" : price;
            childPrice.setText(priceStr);
        }
        if(!StringUtils.isEmpty(month)){
            String monthStr = month.equals("全部") ? "出游月份" : month;
            childMonth.setText(monthStr);
        }
    }

    public interface OnPositionClick{
        public void onPositionClick(int position);
    }

    public void setOnPositionClickListener(OnPositionClick listener){
        this.positionClickListener = listener;
    }

    OnPositionClick positionClickListener;

    /**
     * Maps the tapped text view's id to its position; an unrecognised id reports 0. Nothing is
     * reported while no listener has been set.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = 0;
            switch (v.getId()){
                case R.id.child_dest:
                    position = 0;
                    break;
                case R.id.child_type:
                    position = 1;
                    break;
                case R.id.child_price:
                    position = 2;
                    break;
                case R.id.child_month:
                    position = 3;
                    break;
            }
            if(positionClickListener != null){
                positionClickListener.onPositionClick(position);
            }
        }
    };

}
