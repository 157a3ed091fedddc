/*
 * Shows a row of five tabs and reports clicks on them as positions 0 to 4. Inflating the layout
 * into this view fills the tabTexts and tabLines lists in the same order the click listener uses:
 * nearby, intour, outtour, ticket, ship. A click only passes its index to the registered
 * OnPositionClick. The highlight changes only when a caller then calls selectTab, so the caller
 * decides which tab looks selected.
 */
package com.tellevio.android.groupon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购首页Tab
 */
public class SpecialMainMidTab extends LinearLayout {
    private TextView nearbyTab;
    private View nearbyLine;
    private RelativeLayout nearbyLayout;

    private TextView intourTab;
    private View intourLine;
    private RelativeLayout intourLayout;

    private TextView outtourTab;
    private View outtourLine;
    private RelativeLayout outtourLayout;

    private TextView ticketTab;
    private View ticketLine;
    private RelativeLayout ticketLayout;

    private TextView shipTab;
    private View shipLine;
    private RelativeLayout shipLayout;


    /**
     * Parallel lists indexed by tab position: entry i of tabTexts and entry i of tabLines belong
     * to the same tab, and selectTab relies on that pairing.
     */
    private List<TextView> tabTexts;
    private List<View> tabLines;


    public SpecialMainMidTab(Context context) {
        super(context);
        // tabClickListener is a field initializer, so it is already assigned when this runs.
        // Instance initializers run after super() returns and before the rest of the constructor
        // body.
        initViews(context);
    }

    public SpecialMainMidTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    @TargetApi(11)
    public SpecialMainMidTab(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    /**
     * Every constructor calls this once. It fills both lists with exactly five entries, which
     * selectTab's fixed count of five depends on.
     */
    private void initViews(Context context) {
        tabTexts = new ArrayList<TextView>(5);
        tabLines = new ArrayList<View>(5);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view. Each later findViewById therefore searches this view's own children.
        View v =layoutInflater.inflate(R.layout.special_sale_mid_tab, this);
        nearbyTab = (TextView)v.findViewById(R.id.nearby_tab);
        nearbyLine = v.findViewById(R.id.comm_line1);
        nearbyLayout = (RelativeLayout)v.findViewById(R.id.nearby_layout);
        nearbyLayout.setOnClickListener(tabClickListener);

        intourTab = (TextView)v.findViewById(R.id.intour_tab);
        intourLine = v.findViewById(R.id.comm_line2);
        intourLayout = (RelativeLayout)v.findViewById(R.id.intour_layout);
        intourLayout.setOnClickListener(tabClickListener);

        outtourTab = (TextView)v.findViewById(R.id.outtour_tab);
        outtourLine = v.findViewById(R.id.comm_line3);
        outtourLayout = (RelativeLayout)v.findViewById(R.id.outtour_layout);
        outtourLayout.setOnClickListener(tabClickListener);

        ticketTab = (TextView)v.findViewById(R.id.ticket_tab);
        ticketLine = v.findViewById(R.id.comm_line4);
        ticketLayout = (RelativeLayout)v.findViewById(R.id.ticket_layout);
        ticketLayout.setOnClickListener(tabClickListener);

        shipTab = (TextView)v.findViewById(R.id.ship_tab);
        shipLine = v.findViewById(R.id.comm_line5);
        shipLayout = (RelativeLayout)v.findViewById(R.id.ship_layout);
        shipLayout.setOnClickListener(tabClickListener);

        tabTexts.add(nearbyTab);
        tabTexts.add(intourTab);
        tabTexts.add(outtourTab);
        tabTexts.add(ticketTab);
        tabTexts.add(shipTab);

        tabLines.add(nearbyLine);
        tabLines.add(intourLine);
        tabLines.add(outtourLine);
        tabLines.add(ticketLine);
        tabLines.add(shipLine);
    }

    /**
     * Colors the tab at selectedTag and shows its underline, and greys out and hides the underline
     * of the other four. selectedTag uses the same 0 to 4 order as the click listener. A value
     * outside that range, such as -1 or 7, matches no tab, so all five end up unselected and
     * nothing throws.
     */
    public void selectTab(int selectedTag) {
        int totalTabs = 5;
        for(int i  = 0 ; i < totalTabs ; i++) {
            if(i == selectedTag) {
                tabTexts.get(i).setTextColor(getResources().getColor(R.color.color_d30775));
                tabLines.get(i).setVisibility(View.VISIBLE);
            }else {
                tabTexts.get(i).setTextColor(getResources().getColor(R.color.color_666666));
                tabLines.get(i).setVisibility(View.GONE);
            }
        }
    }


    //点击管理
    View.OnClickListener tabClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts at 0, so a click from any view id not listed below is reported as the first
            // tab.
            int index = 0;
            switch (v.getId()) {
                case R.id.nearby_layout:
                    index = 0;
                    break;
                case R.id.intour_layout:
                    index = 1;
                    break;
                case R.id.outtour_layout:
                    index = 2;
                    break;
                case R.id.ticket_layout:
                    index = 3;
                    break;
                case R.id.ship_layout:
                    index = 4;
                    break;
            }
            // With no listener set, clicks are ignored.
            if(positionListener != null) {
                positionListener.onPositionClick(index);
            }
        }
    };

    //点击监听
    OnPositionClick positionListener;
    /**
     * Callback that receives the position of a clicked tab, from 0 to 4.
     */
    public interface OnPositionClick {
        void onPositionClick(int index);
    }

    public void setPositionListener(OnPositionClick listener) {
        this.positionListener = listener;
    }
}
