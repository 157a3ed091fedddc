/*
 * Four-tab filter strip for destination, travel type, price and month that reports taps by index
 * and draws the selected state when asked. Each tap goes through one shared click listener, which
 * forwards index 0 to 3 to the OnTabSelectedListener. A tap does not change the highlight by
 * itself: the owner calls selectTab to colour the chosen tab, flip its arrow icon and show its
 * popup arrow. tabs and arrows are parallel lists in that same index order. setFilterTexts writes
 * chosen labels, and setLayoutVisibility shows or hides the type and month sections together.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 子tab筛选栏：目的地、出游类型、价格、出游月份
 */
public class SpecialMainChildTab extends LinearLayout {
    private TextView destTab,typeTab,priceTab;
    private TextView monthTab;
    private ImageView arrow1, arrow2, arrow3,arrow4;
    private List<ImageView> arrows;
    private List<TextView> tabs;
    private RelativeLayout typeLayout;
    private View typeLine;
    private View monthLayout;

    public SpecialMainChildTab(Context context) {
        super(context);
        initView(context);
    }

    public SpecialMainChildTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // The order added below (dest, type, price, month) must match the indices sent by the
        // click listener and used by selectTab.
        tabs = new ArrayList<TextView>(4);
        View view = LayoutInflater.from(context).inflate(
                R.layout.special_main_child_tab, SpecialMainChildTab.this);
        destTab = (TextView) view.findViewById(R.id.child_dest);
        typeTab = (TextView) view.findViewById(R.id.child_type);
        priceTab = (TextView) view.findViewById(R.id.child_price);
        monthTab = (TextView) view.findViewById(R.id.child_month);

        destTab.setOnClickListener(clickListener);
        typeTab.setOnClickListener(clickListener);
        priceTab.setOnClickListener(clickListener);
        monthTab.setOnClickListener(clickListener);

        tabs.add(destTab);
        tabs.add(typeTab);
        tabs.add(priceTab);
        tabs.add(monthTab);
        typeLayout = (RelativeLayout) view.findViewById(R.id.layout_type);
        // The layout was inflated into this view, so looking up on this finds the same child as
        // looking up on view.
        typeLine = findViewById(R.id.line_type);
        monthLayout = view.findViewById(R.id.layout_month);
        arrow1 = (ImageView) view.findViewById(R.id.iv_popup_arrow1);
        arrow2 = (ImageView) view.findViewById(R.id.iv_popup_arrow2);
        arrow3 = (ImageView) view.findViewById(R.id.iv_popup_arrow3);
        arrow4 = (ImageView) view.findViewById(R.id.iv_popup_arrow4);
        arrows = new ArrayList<>(4);
        arrows.add(arrow1);
        arrows.add(arrow2);
        arrows.add(arrow3);
        arrows.add(arrow4);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already assigned
     * when initView registers it.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
       @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.child_dest) {
                // setOnTabSelectedListener must be called before the first tap, because listener
                // is used here without a null check.
                listener.onTabSelected(0);
            } else if (id == R.id.child_type) {
                listener.onTabSelected(1);
            } else if (id == R.id.child_price) {
                listener.onTabSelected(2);
            } else if (id == R.id.child_month) {
                listener.onTabSelected(3);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 切换选中条目
     */
    public void selectTab(int index) {
        // An index outside 0 to 3, such as -1, matches no tab and so resets every tab to the
        // unselected look.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                tabs.get(i).setTextColor(getResources().getColor(R.color.color_d30775));
                // Zeros mean no drawable on the left, top and bottom, so only the right-hand arrow
                // is shown, pointing up for the selected tab.
                tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                arrows.get(i).setVisibility(VISIBLE);
            } else {
                tabs.get(i).setTextColor(getResources().getColor(R.color.color_666666));
                tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                arrows.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * 设置出游类型和出游月份位置的显示状态
     *
     * @param visibility
     */
    public void setLayoutVisibility(int visibility) {
        // Hides or shows the type section, its divider line and the month section as a group; the
        // destination and price tabs are not affected.
        typeLayout.setVisibility(visibility);
        typeLine.setVisibility(visibility);
        setMonthVisibility(visibility);
    }

    private void setMonthVisibility(int visibility) {
        monthLayout.setVisibility(visibility);
    }

    /**
     * 设置筛选条件文字
     */
    public void setFilterTexts(String destText, String typeText, String priceText,String monthText) {
        // A text that StringUtils.isEmpty rejects leaves that tab's current label unchanged. "全部"
        // (all) is swapped for the tab's default name, e.g. ("全部", …, "0-500", …) shows "目的地" on
        // the destination tab and "0-500" on the price tab.
        if (!StringUtils.isEmpty(destText)) {
            if (destText.equals("全部")){
                destText="目的地";
            }
            destTab.setText(destText);
        }
        if (!StringUtils.isEmpty(typeText)) {
            if (typeText.equals("全部")){
                typeText="出游类型";
            }
            typeTab.setText(typeText);
        }
        if (!StringUtils.isEmpty(priceText)) {
            if (priceText.equals("全部")){
                priceText="价格";
            }
            priceTab.setText(priceText);
        }

        if (!StringUtils.isEmpty(monthText)) {
            if (monthText.equals("全部")){
                monthText="出游月份";
            }
            monthTab.setText(monthText);
        }
    }


    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    /**
     * tab 选中切换回调
     */
    OnTabSelectedListener listener;

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
