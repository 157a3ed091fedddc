/*
 * Holds one tab's identity, its view and an optional fragment, plus a three-valued selection state
 * that drives SelectionListener callbacks. Items come from create, which copies the labels in and
 * puts the description on the view. The package-private setSelected then notifies listeners only
 * when the state actually changes.
 */
package com.alsaria.android.main.widget.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedList;

public class TabItem {

    /**
     * Uses -1 for never set, 0 for unselected and 1 for selected, so setSelected can tell the
     * first assignment from later changes.
     */
    private int selectedState = -1;

    private LinkedList<SelectionListener> listeners = new LinkedList<SelectionListener>();

    String name;
    String tag;
    String description;
    Bundle extras;

    Fragment fragment;
    View view;

    public void addListener(SelectionListener l) {
        listeners.add(l);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public View getView() {
        return view;
    }

    void setSelected(boolean selected) {
        int oldState = selectedState;
        // Repeating the current value does nothing, so calling setSelected(true) twice notifies
        // only once.
        if (selectedState == (selected ? 1 : 0))
            return;

        selectedState = selected ? 1 : 0;

        // 首次设置状态时，Home标签不通知监听器
        if (oldState == -1 && tag != null && tag.equals("Home"))
            return;
        // Listeners run in the order they were added, and one added twice is called twice.
        for (SelectionListener l : listeners)
            l.onSelectedChanged(this, selected);
    }

    /**
     * @param tag         标签的唯一标号
     * @param view        标签的view
     * @param name        标签名称
     * @param description 标签的内容描述
     * @param extras      附加参数
     * @return 新建的TabItem
     * **/
    public static TabItem create(Context context, String tag, View view , String name, String description,Bundle extras) {
        TabItem item = new TabItem();
        item.name = name;
        item.tag = tag;
        item.description = description;
        // The view must be non-null, since its content description is set before it is stored.
        view.setContentDescription(description);
        item.view = view;
        item.extras = extras;
        return item;
    }

    public interface SelectionListener {
        void onSelectedChanged(TabItem item, boolean selected);
    }
}
