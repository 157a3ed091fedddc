/*
 * Draws a row of four tabs, each a text with an underline inside its own cell, and tells a single
 * listener which tab was tapped as a 1-based index. initView inflates the layout into this view,
 * looks up the twelve child views and marks the first underline. onClick then calls selectTab to
 * restyle the row and passes the same index to the listener. Hosts can also call selectTab
 * directly, and can hide whole cells through setLayoutVisibility.
 */
package com.alsaria.ship.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.ship.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShipCompanyIndicator extends LinearLayout implements View.OnClickListener
{
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;

    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private View fourthLine;

    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    private RelativeLayout fourthLayout;

    /**
     * selectTab needs the context to resolve colours; initView sets it, so both constructors
     * provide it before any tab is selected.
     */
    private Context context;

    /**
     * Used when the view is inflated from XML. There is no single-argument constructor, so the
     * indicator cannot be built in code from a Context alone.
     */
    public ShipCompanyIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public ShipCompanyIndicator(Context context, AttributeSet attrs,
                                int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        // Passing this as the parent adds the layout's content as children of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.ship_company_indicator, this);

        this.firstText = (TextView) view.findViewById(R.id.first_txt);
        this.secondText = (TextView) view.findViewById(R.id.second_txt);
        this.thirdText = (TextView) view.findViewById(R.id.third_txt);
        this.fourthText = (TextView) view.findViewById(R.id.fourth_txt);

        firstLine = view.findViewById(R.id.first_line);
        secondLine = view.findViewById(R.id.second_line);
        thirdLine = view.findViewById(R.id.third_line);
        fourthLine = view.findViewById(R.id.fourth_line);

        firstLayout = (RelativeLayout) view.findViewById(R.id.first_layout);
        secondLayout = (RelativeLayout) view.findViewById(R.id.second_layout);
        thirdLayout = (RelativeLayout) view.findViewById(R.id.third_layout);
        fourthLayout = (RelativeLayout) view.findViewById(R.id.fourth_layout);

        // Clicks are registered on the four texts only, and onClick tells them apart by view id.
        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        this.thirdText.setOnClickListener(this);
        this.fourthText.setOnClickListener(this);
        // The first tab starts underlined; text colours stay as the layout defines them until
        // selectTab runs.
        firstLine.setVisibility(VISIBLE);
        secondLine.setVisibility(View.INVISIBLE);
        thirdLine.setVisibility(View.INVISIBLE);
        fourthLine.setVisibility(View.INVISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        // Each branch restyles the row first, then notifies. setOnIndicatorClickListener must be
        // called before the first tap, because listener is used here without a null check.
        if (R.id.first_txt == view.getId())
        {
            selectTab(1);
            listener.onClick(1);
        }
        else if (R.id.second_txt == view.getId())
        {
            selectTab(2);
            listener.onClick(2);
        }
        else if (R.id.third_txt == view.getId())
        {
            selectTab(3);
            listener.onClick(3);
        }
        else if (R.id.fourth_txt == view.getId())
        {
            selectTab(4);
            listener.onClick(4);
        }
        // Reports the click to the Sensors Data analytics SDK after the listener returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * flag uses the same 1-based index as the tabs; for example, setLayoutVisibility(3, View.GONE)
     * removes the third cell from the row. Any other flag does nothing.
     */
    public void setLayoutVisibility(int flag, int visibility)
    {
        switch (flag)
        {
            case 1:
                firstLayout.setVisibility(visibility);
                break;
            case 2:
                secondLayout.setVisibility(visibility);
                break;
            case 3:
                thirdLayout.setVisibility(visibility);
                break;
            case 4:
                fourthLayout.setVisibility(visibility);
                break;
            default:
        }
    }

    /**
     * All four texts turn grey (999999) first, then the chosen one turns dark (333333) and only
     * its underline stays visible. For example, selectTab(2) shows secondLine and hides the other
     * three. A flag outside 1 to 4 greys every text and leaves the underlines as they were.
     */
    public void selectTab(int flag)
    {
        this.firstText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        this.secondText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        this.thirdText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        this.fourthText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));

        switch (flag)
        {
            case 1:
                this.firstLine.setVisibility(VISIBLE);
                this.secondLine.setVisibility(View.INVISIBLE);
                this.thirdLine.setVisibility(View.INVISIBLE);
                this.fourthLine.setVisibility(View.INVISIBLE);

                this.firstText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case 2:
                this.secondLine.setVisibility(VISIBLE);
                this.firstLine.setVisibility(View.INVISIBLE);
                this.thirdLine.setVisibility(View.INVISIBLE);
                this.fourthLine.setVisibility(View.INVISIBLE);

                this.secondText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case 3:
                this.thirdLine.setVisibility(VISIBLE);
                this.firstLine.setVisibility(View.INVISIBLE);
                this.secondLine.setVisibility(View.INVISIBLE);
                this.fourthLine.setVisibility(View.INVISIBLE);

                this.thirdText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case 4:
                this.fourthLine.setVisibility(VISIBLE);
                this.firstLine.setVisibility(View.INVISIBLE);
                this.secondLine.setVisibility(View.INVISIBLE);
                this.thirdLine.setVisibility(View.INVISIBLE);

                this.fourthText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            default:
        }
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Holds one receiver for tab taps; calling the setter again replaces the earlier one.
     */
    public OnIndicatorClickListener listener;

    /**
     * Receives the 1-based index of the tapped tab after the row has already been restyled.
     */
    public interface OnIndicatorClickListener
    {
        void onClick(int flag);
    }
}
