/*
 * Builds a real tab bar and content frame in a host activity, hands three TabItems to TabManager
 * and checks, after each switch, which fragment is added or hidden, which tab view is selected and
 * what each listener heard. Fragment transactions are committed asynchronously, so every switch is
 * followed by executePendingTransactions before any check. The manager-level listener records
 * every selection index, while Home's own listener records only changes after its first selection.
 * A tab naming a class that does not exist shows that a tab can be selected with no fragment.
 */
package com.alsaria.android.main.widget.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tab bar: which fragment a tab switch shows, and whom it tells. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabManagerTest {

    /**
     * Public static with a no-argument constructor, so TabManager can make it from its class name
     * by reflection.
     */
    public static class HomeTab extends Fragment {
    }

    public static class SpecialTab extends Fragment {
    }

    @Test
    public void switchingTabsShowsTheTabsFragmentAndHidesTheOthers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The bar and the content frame must be in the activity's layout, since fragments are
        // added into the frame by its id.
        LinearLayout root = new LinearLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        // A generated id, unique in this hierarchy, is what TabManager adds fragments under.
        content.setId(View.generateViewId());
        BottomTabWidget bar = new BottomTabWidget(activity);
        root.addView(content);
        root.addView(bar);
        activity.setContentView(root);

        TabManager tabs = new TabManager(activity, bar, content.getId());
        // Records every index the manager reports, in order, across all switches.
        final List<Integer> selected = new ArrayList<>();
        tabs.setOnTabSelectedListener(new TabManager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, TabItem tab) {
                selected.add(index);
            }
        });
        TabItem home = TabItem.create(activity, "Home", new View(activity), HomeTab.class.getName(), "首页", null);
        // Records only Home's selection changes, so its first selection can be told apart from
        // later ones.
        final List<Boolean> homeChanges = new ArrayList<>();
        home.addListener(new TabItem.SelectionListener() {
            @Override
            public void onSelectedChanged(TabItem tab, boolean isSelected) {
                homeChanges.add(isSelected);
            }
        });
        TabItem special = TabItem.create(activity, "Special", new View(activity), SpecialTab.class.getName(), "特卖", null);
        // No fragment class exists for this name, so this tab is the one that can never get a
        // fragment.
        TabItem missing = TabItem.create(activity, "Mine", new View(activity), "com.example.NoSuchFragment", "我的", null);
        // Setting the tabs adds one view per item to the bar and selects index 0 straight away.
        tabs.setTabs(Arrays.asList(home, special, missing));
        // Flushes the transaction that added Home's fragment before it is inspected.
        activity.getSupportFragmentManager().executePendingTransactions();

        // the first tab is selected at once; Home's listeners hear nothing of its first selection
        assertEquals(3, bar.getChildCount());
        Fragment homeFragment = tabs.getFragmentAt(0);
        assertTrue(homeFragment instanceof HomeTab);
        assertTrue(homeFragment.isAdded() && !homeFragment.isHidden());
        assertTrue(home.getView().isSelected());
        assertEquals(Arrays.asList(0), selected);
        assertTrue(homeChanges.isEmpty());

        // A tap on the bar's second child goes through the same path as selectTab(1).
        bar.getChildAt(1).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tabs.getFragmentAt(1) instanceof SpecialTab);
        assertTrue(tabs.getFragmentAt(1).isAdded() && !tabs.getFragmentAt(1).isHidden());
        assertTrue(homeFragment.isHidden());
        assertFalse(home.getView().isSelected());
        // Leaving Home reports false once; its first selection reported nothing.
        assertEquals(Arrays.asList(false), homeChanges);

        // a tab whose fragment class can't be made is selected but stays empty
        tabs.selectTab(2);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(tabs.getFragmentAt(2));
        // Selecting the empty tab still hides the fragment that was showing.
        assertTrue(tabs.getFragmentAt(1).isHidden());
        assertTrue(missing.getView().isSelected());

        // back to Home: the same fragment is shown again; an index out of range changes nothing
        tabs.selectTab(0);
        // Index 5 is beyond the three tabs, so it adds nothing to either listener's list.
        tabs.selectTab(5);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Returning to Home reuses the fragment made on its first selection instead of making a
        // new one.
        assertSame(homeFragment, tabs.getFragmentAt(0));
        assertTrue(homeFragment.isAdded() && !homeFragment.isHidden());
        assertEquals(Arrays.asList(0, 1, 2, 0), selected);
        // Listener totals: the manager heard 0, 1, 2 and 0, while Home heard only being left and
        // then reselected.
        assertEquals(Arrays.asList(false, true), homeChanges);
    }
}
