/*
 * Inflates a single LegoTopBar row for ordinary pages. bindItemView hides the back button when the
 * isMainPage argument asks for it, hands componentData to the bar, and uses its cPrimaryTitle as
 * the search hint.
 */
package com.alsaria.android.lego.navigationbasic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.view.LegoTopBar;

/**
 * 一般页面Navigation bar
 */
public class BasicNavigationBar extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_navigationbar2, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        LegoTopBar topBar = (LegoTopBar) findView(itemView, R.id.nearby_top_bar);
        Bundle bundle = getArguments();
        if (bundle!=null&&bundle.containsKey("isMainPage")) { //是否是有tab底部的页面
            topBar.setBackHidden(bundle.getBoolean("isMainPage"));
        }
        // componentData is dereferenced on the next line, so it must be non-null by the time
        // binding runs.
        topBar.setData(componentData);
        topBar.setSearchHint(componentData.cPrimaryTitle);
    }

    /**
     * The navigation bar is always exactly one item.
     */
    @Override
    public int getItemCount2() {
        return 1;
    }
}
