/*
 * Provides a load-more footer that only shows a fixed layout. Both constructors inflate it into
 * this LinearLayout, and onStatusChanged ignores the status, so the footer looks the same in every
 * state.
 */
package com.alsaria.android.lego.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alsaria.android.lego.R;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;

public class EmptyFooterView extends LinearLayout implements LoadMoreRecyclerView.LoadMoreFooter {


    private Context context ;

    public EmptyFooterView(Context context) {
        super(context);
        this.context = context ;
        initView();
    }

    public EmptyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's views directly to the footer.
        LayoutInflater.from(context).inflate(R.layout.lego_tabprd_empty_footer,this);
    }

    @Override
    public void onStatusChanged(int status) {

    }
}
