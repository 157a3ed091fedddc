/*
 * Pages a ViewPager through one TicketNearbyCitiesFragment per keyword; each fragment gets its
 * keyword as an argument and the shared tab sort view. reloadFragments swaps in a new set of
 * fragments and uses fresh item ids and POSITION_NONE so the pager drops the old pages.
 */
package com.alsaria.ticket.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsaria.ticket.fragment.TicketNearbyCitiesFragment;
import com.alsaria.ticket.view.VSTTabSortView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCityListAdapter extends FragmentPagerAdapter {
    private List<TicketNearbyCitiesFragment > fragments;
    private VSTTabSortView  parentTabView;
    /**
     * Added to each position to form item ids. A reload advances it by the old page count so new
     * pages never reuse an id. Example: three keywords use ids 0 to 2, and a reload with four
     * keywords uses 3 to 6.
     */
    private long baseId = 0;
    public FragmentCityListAdapter(FragmentManager fm, String[] keywords,VSTTabSortView  tabView) {
        super(fm);
        if (fragments == null) {
            parentTabView=tabView;
            fragments = new ArrayList<>();
            for (String keyword : keywords) {
                TicketNearbyCitiesFragment  header = new TicketNearbyCitiesFragment ();
                Bundle bundle=new Bundle();
                bundle.putString("keyword",keyword);
                header.setArguments(bundle);
                header.setTabSortView(tabView);
                header.setFilterApplied(true);
                fragments.add(header);
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds existing fragments by this id, so an unchanged id would bring
        // back the old fragment instance for that position.
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments dropped by a reload are no longer in the list and report POSITION_NONE, so the
        // pager destroys their pages.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
    public void  reloadFragments(String[] keywords){
        baseId += fragments.size();
        fragments.clear();
        for (String keyword : keywords) {
            TicketNearbyCitiesFragment  header = new TicketNearbyCitiesFragment ();
            Bundle bundle=new Bundle();
            bundle.putString("keyword",keyword);
            header.setArguments(bundle);
            header.setTabSortView(parentTabView);
            header.setFilterApplied(true);
            fragments.add(header);
        }
        notifyDataSetChanged();
    }
}
