/*
 * A frame container that inflates a paged grid layout and looks up its grid pager and round-corner
 * indicator. All three constructors end in init, so the layout is inflated once whichever
 * constructor the inflater uses.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tellevio.android.R;
import com.alsaria.base.view.indicator.RoundCornerIndicaor;
import com.alsaria.base.view.viewpager.GridViewPager;

/**
 * Page grid channel view
 */
public class PageGridChannelView extends FrameLayout {
    private GridViewPager pager;
    private RoundCornerIndicaor indicator;



    public PageGridChannelView(Context context) {
        this(context, null);
    }

    public PageGridChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageGridChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating with this view as the root attaches the layout's children directly, so the
        // lookups below find the pager and indicator among them.
        inflate(context, R.layout.layout_page_grid_channel, this);
        pager = (GridViewPager) findViewById(R.id.viewPager);
        indicator = (RoundCornerIndicaor) findViewById(R.id.indicator);


    }


}
