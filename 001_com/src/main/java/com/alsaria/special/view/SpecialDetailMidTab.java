/*
 * Four-tab strip (nearby, domestic group, outbound group, tickets), each tab made of a clickable
 * layout, a text and an underline. A click on one of the four layouts highlights that tab through
 * selectTab and then reports its index 0 to 3 to the listener. tabTexts and tabLines are filled in
 * the same tab order, and selectTab and setTabTitles index into both by that order.
 */
package com.alsaria.special.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.special.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页中间布局
 */
public class SpecialDetailMidTab extends LinearLayout {

    private TextView nearbyTab, intourTab, outtourTab, ticketTab;
    private View commLine1, commLine2, commLine3, commLine4;
    private RelativeLayout nearbyLayout, intourLayout, outtourLayout, ticketLayout;
    private List<TextView> tabTexts;
    private List<View> tabLines;
    OnTabSelectedListener listener;

    public SpecialDetailMidTab(Context context) {
        super(context);
        initViews(context);
    }

    public SpecialDetailMidTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(11)
    public SpecialDetailMidTab(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Capacity 4 matches the fixed tab count that selectTab and setTabTitles loop over.
        tabTexts = new ArrayList<TextView>(4);
        tabLines = new ArrayList<View>(4);
        // Inflated into this view, so the tab layouts become its children.
        View view = LayoutInflater.from(context).inflate(
                R.layout.special_detail_mid_tab, SpecialDetailMidTab.this);

        // 周边
        nearbyTab = (TextView) view.findViewById(R.id.nearby_tab);
        commLine1 = view.findViewById(R.id.comm_line1);
        nearbyLayout = (RelativeLayout) view.findViewById(R.id.nearby_layout);
        nearbyLayout.setOnClickListener(tabClickListener);

        // 国内跟团
        intourTab = (TextView) view.findViewById(R.id.intour_tab);
        commLine2 = view.findViewById(R.id.comm_line2);
        intourLayout = (RelativeLayout) view.findViewById(R.id.intour_layout);
        intourLayout.setOnClickListener(tabClickListener);

        // 出境跟团
        outtourTab = (TextView) view.findViewById(R.id.outtour_tab);
        commLine3 = view.findViewById(R.id.comm_line3);
        outtourLayout = (RelativeLayout) view.findViewById(R.id.outtour_layout);
        outtourLayout.setOnClickListener(tabClickListener);

        // 单门票
        ticketTab = (TextView) view.findViewById(R.id.ticket_tab);
        commLine4 = view.findViewById(R.id.comm_line4);
        ticketLayout = (RelativeLayout) view.findViewById(R.id.ticket_layout);
        ticketLayout.setOnClickListener(tabClickListener);

        // Add order defines the tab indices and must match the indices sent by tabClickListener.
        tabTexts.add(nearbyTab);
        tabTexts.add(intourTab);
        tabTexts.add(outtourTab);
        tabTexts.add(ticketTab);
        tabLines.add(commLine1);
        tabLines.add(commLine2);
        tabLines.add(commLine3);
        tabLines.add(commLine4);
    }

    /**
     * The highlight is applied before the listener is told, and a click on any other view does
     * nothing.
     */
    OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (v == nearbyLayout) {
                selectTab(0);
                if (listener != null) {
                    listener.onTabSelected(0);
                }
            } else if (v == intourLayout) {
                selectTab(1);
                if (listener != null) {
                    listener.onTabSelected(1);
                }
            } else if (v == outtourLayout) {
                selectTab(2);
                if (listener != null) {
                    listener.onTabSelected(2);
                }
            } else if (v == ticketLayout) {
                selectTab(3);
                if (listener != null) {
                    listener.onTabSelected(3);
                }
            }
        }
    };

    /**
     * The chosen tab gets the accent colour and a visible underline; the rest get grey text and no
     * underline. An index outside 0 to 3 leaves all four unselected.
     */
    public void selectTab(int index) {
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                tabTexts.get(i).setTextColor(
                        getResources().getColor(R.color.color_d30775));
                tabLines.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTexts.get(i).setTextColor(
                        getResources().getColor(R.color.color_666666));
                tabLines.get(i).setVisibility(View.GONE);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * May be null; tabs still highlight on click without one.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reads exactly the first four titles in tab order; a list with fewer entries throws
     * IndexOutOfBoundsException, and any extra entries are ignored.
     */
    public void setTabTitles(List<String> titles) {
        for (int i = 0; i < 4; i++) {
            tabTexts.get(i).setText(titles.get(i));
        }
    }
}
