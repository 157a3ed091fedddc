package com.alsaria.travelnote.travel.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;

/**
 * The blank end of the note editor's paragraph list, so that the last paragraph scrolls clear of
 * the editor's bottom bar; the editor loads no pages, so load states change nothing.
 */
public class WriteTravelFooter extends LinearLayout implements LoadMoreRecyclerView.LoadMoreFooter {

    public WriteTravelFooter(Context context) {
        super(context);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
    }
}
