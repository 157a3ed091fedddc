package com.alsaria.android.main.widget.tabhost;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the tabs' views in the tab bar and shows the fragment of the selected tab in the container;
 * a tab's fragment is created from its class name and arguments when the tab is first selected.
 */
public class TabManager {

    private final FragmentActivity activity;
    private final BottomTabWidget tabWidget;
    private final int containerId;
    private final List<TabItem> tabs = new ArrayList<>();
    private int currentIndex = -1;
    private OnTabSelectedListener listener;

    public TabManager(FragmentActivity activity, BottomTabWidget tabWidget, int containerId) {
        this.activity = activity;
        this.tabWidget = tabWidget;
        this.containerId = containerId;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs and selects the first.
     */
    public void setTabs(List<TabItem> items) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (TabItem tab : tabs) {
            if (tab.fragment != null) {
                transaction.remove(tab.fragment);
                tab.fragment = null;
            }
        }
        transaction.commitAllowingStateLoss();
        tabs.clear();
        tabs.addAll(items);
        currentIndex = -1;
        rebuildTabBar();
        selectTab(0);
    }

    /**
     * Inserts a tab at index; the selected tab stays selected.
     */
    public void addTab(int index, TabItem item) {
        tabs.add(index, item);
        if (currentIndex >= index) {
            currentIndex++;
        }
        rebuildTabBar();
    }

    public TabItem getTabItem(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public Fragment getFragmentAt(int index) {
        TabItem item = getTabItem(index);
        return item == null ? null : item.fragment;
    }

    /**
     * Shows the tab's fragment and hides the others'; an index out of range changes nothing.
     * A tab whose fragment class cannot be created stays empty.
     */
    public void selectTab(int index) {
        TabItem item = getTabItem(index);
        if (item == null || index == currentIndex) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (TabItem tab : tabs) {
            if (tab != item && tab.fragment != null) {
                transaction.hide(tab.fragment);
            }
        }
        if (item.fragment == null) {
            item.fragment = createFragment(manager, item);
            if (item.fragment != null) {
                transaction.add(containerId, item.fragment, item.tag);
            }
        } else {
            transaction.show(item.fragment);
        }
        transaction.commitAllowingStateLoss();
        // only the tab left and the tab chosen change state: a tab never selected tells its
        // listeners nothing (TabItem keeps the first state of the Home tab quiet too)
        TabItem previous = getTabItem(currentIndex);
        if (previous != null) {
            previous.view.setSelected(false);
            previous.setSelected(false);
        }
        currentIndex = index;
        item.view.setSelected(true);
        item.setSelected(true);
        if (listener != null) {
            listener.onTabSelected(index, item);
        }
    }

    private Fragment createFragment(FragmentManager manager, TabItem item) {
        try {
            Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), item.name);
            fragment.setArguments(item.extras);
            return fragment;
        } catch (Fragment.InstantiationException e) {
            return null;
        }
    }

    private void rebuildTabBar() {
        tabWidget.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View view = tabs.get(i).view;
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            tabWidget.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index, TabItem tab);
    }
}
