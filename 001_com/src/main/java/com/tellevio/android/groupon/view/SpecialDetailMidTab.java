/*
 * Shows a row of four tabs, each a text label with an underline inside a clickable container;
 * tapping a container highlights its tab and then reports the tab's index to an optional listener.
 * initViews inflates the layout into this view and fills two parallel lists in the same order, so
 * index 0 to 3 addresses the same tab's text and underline in both. selectTab and setTabTexts walk
 * those lists by index, and every constructor calls initViews, so the lists exist before either
 * can be called.
 */
package com.tellevio.android.groupon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
 * 中间tab
 */
public class SpecialDetailMidTab extends LinearLayout{
    private TextView nearbyTab;
    private TextView intourTab;
    private TextView outtourTab;
    private TextView ticketTab;

    private View commLine1;
    private View commLine2;
    private View commLine3;
    private View commLine4;
    /**
     * Text views of the four tabs in index order 0 to 3; selectTab and setTabTexts rely on this
     * list holding exactly four entries.
     */
    private List<TextView> tabViews;
    /**
     * Underlines in the same order as tabViews, so entry i always belongs to tab i.
     */
    private List<View> lineViews;
    private RelativeLayout nearbyLayout;
    private RelativeLayout intourLayout;
    private RelativeLayout outtourLayout;
    private RelativeLayout ticketLayout;
    public SpecialDetailMidTab(Context context) {
        super(context);
        initViews(context);
    }

    public SpecialDetailMidTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SpecialDetailMidTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        tabViews = new ArrayList<>(4);
        lineViews = new ArrayList<>(4);
        // Inflating with this as the parent attaches the layout directly to this view, so the
        // lookups below find children of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.special_detail_mid_tab, this);
        nearbyTab = (TextView) view.findViewById(R.id.nearby_tab);
        commLine1 = view.findViewById(R.id.comm_line1);
        nearbyLayout = (RelativeLayout) view.findViewById(R.id.nearby_layout);
        // The whole container takes clicks, not just the text, and all four containers share one
        // listener that tells them apart by id.
        nearbyLayout.setOnClickListener(tabClickListener);
        intourTab = (TextView) view.findViewById(R.id.intour_tab);
        commLine2 = view.findViewById(R.id.comm_line2);
        intourLayout = (RelativeLayout) view.findViewById(R.id.intour_layout);
        intourLayout.setOnClickListener(tabClickListener);
        outtourTab = (TextView) view.findViewById(R.id.outtour_tab);
        commLine3 = view.findViewById(R.id.comm_line3);
        outtourLayout = (RelativeLayout) view.findViewById(R.id.outtour_layout);
        outtourLayout.setOnClickListener(tabClickListener);
        ticketTab = (TextView) view.findViewById(R.id.ticket_tab);
        commLine4 = view.findViewById(R.id.comm_line4);
        ticketLayout = (RelativeLayout) view.findViewById(R.id.ticket_layout);
        ticketLayout.setOnClickListener(tabClickListener);

        // The order of these adds defines the tab indices used by selectTab, setTabTexts and the
        // click listener.
        tabViews.add(nearbyTab);
        tabViews.add(intourTab);
        tabViews.add(outtourTab);
        tabViews.add(ticketTab);
        lineViews.add(commLine1);
        lineViews.add(commLine2);
        lineViews.add(commLine3);
        lineViews.add(commLine4);
    }

    /**
     * Highlights the tab at index and shows only its underline; every other tab gets the grey text
     * colour and a hidden underline. An index outside 0 to 3, such as -1, leaves all four tabs
     * unselected.
     */
    public void selectTab(int index) {
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.color_d30775));
                lineViews.get(i).setVisibility(VISIBLE);
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.color_666666));
                lineViews.get(i).setVisibility(GONE);
            }
        }
    }

    public interface OnPositionClick{
        void onPositionClick(int index);
    }

    public void setOnPositionClickListener(OnPositionClick listener){
        this.positionClickListener = listener;
    }

    OnPositionClick positionClickListener;
    /**
     * Maps the clicked container's id to its index (nearby 0, intour 1, outtour 2, ticket 3),
     * selects that tab first and only then notifies the listener, so the new selection is already
     * drawn when the listener runs. An unknown id falls back to index 0.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = 0;
            switch (v.getId()){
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
            }
            selectTab(index);
            if (positionClickListener != null) {
                positionClickListener.onPositionClick(index);
            }
        }
    };

    /**
     * Sets the four labels in index order; the list must hold at least four strings or get throws
     * IndexOutOfBoundsException, and any extra entries are ignored.
     */
    public void setTabTexts(List<String> textList){
        for(int i = 0; i < 4; i++) {
            tabViews.get(i).setText(textList.get(i));
        }
    }
}
