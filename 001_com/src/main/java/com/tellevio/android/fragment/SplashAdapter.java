/*
 * Supplies the four splash pages to a pager in fixed order, all created up front and sharing one
 * arguments Bundle. getItem hands back these held instances, and stopAnimations halts each page's
 * animation.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplashAdapter extends FragmentStatePagerAdapter {

    private List<BaseSplashFragment> fragments;

    /**
     * Returns the pre-built instance instead of creating a new one, so the pager and callers of
     * getFragment see the same page objects.
     */
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public SplashAdapter(FragmentManager fm, Bundle arguments) {
        super(fm);
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new FirstSplashFragment());
            fragments.add(new SecondSplashFragment());
            fragments.add(new ThirdSplashFragment());
            fragments.add(new FourSplashFragment());

            applyArguments(arguments);
        }
    }

    private void applyArguments(Bundle arguments) {
        for (BaseSplashFragment fragment : fragments) {
            fragment.setArguments(arguments);
        }
    }

    public BaseSplashFragment getFragment(int position) {
        // Positions outside 0 to 3 throw from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void stopAnimations() {
        for (BaseSplashFragment fragment : fragments) {
            fragment.stopAnimation();
        }
    }
}
