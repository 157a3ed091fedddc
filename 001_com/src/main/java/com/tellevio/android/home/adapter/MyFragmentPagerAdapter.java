/*
 * Supplies tab header views for a tab strip over fragment pages. Each position gets a view from
 * the selected-tab or unselected-tab layout, with its tvTab text set to that page's title.
 */
package com.tellevio.android.home.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.adapter.TabStripFragmentPagerAdapter;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.alsaria.util.ViewFinder;

import java.util.List;

public class MyFragmentPagerAdapter extends TabStripFragmentPagerAdapter {
    private Context context;

    public MyFragmentPagerAdapter(FragmentManager fm, Context context, List<ScrollableContainerFragment> fragments, List<String> pageTitle) {
        super(fm, fragments, pageTitle);
        this.context = context;
    }

    /**
     * Reuses convertView when one is given and inflates the selected layout only when it is null.
     * Either way the title text is reset to this position's page title.
     */
    @Override
    public View getSelectedTabView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.custom_select_tab, null);
        }
        TextView title = ViewFinder.findView(convertView, R.id.tvTab);
        title.setText(getPageTitle(position));
        return convertView;
    }


    /**
     * Works like getSelectedTabView but inflates the unselected-tab layout for new views.
     */
    @Override
    public View getUnselectedTabView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.custom_disselect_tab, null);
        }
        TextView title = ViewFinder.findView(convertView, R.id.tvTab);
        title.setText(getPageTitle(position));
        return convertView;
    }
}
