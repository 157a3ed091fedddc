/*
 * Keeps a LinearLayout and a list of item callbacks in step, adding each item's root view with
 * 10dp top and side margins. It forwards activity results to every item. setContainer must be
 * called before the first add.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;

import java.util.ArrayList;
import java.util.List;

public class InsuranceItemList {

    private LinearLayout container;
    private List<LifecycleCallback> items = new ArrayList<>();

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * The view is attached before initViews runs, so initialisation sees it in place.
     */
    public void addItem(BaseHotelSceneItem item){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPx(10);
        params.leftMargin = DisplayUtils.dpToPx(10);
        params.rightMargin = DisplayUtils.dpToPx(10);
        container.addView(item.getRootView(), params);
        items.add(item);
        item.initViews();
    }

    /**
     * Removes by the same index in both, which stays aligned only while the container holds no
     * children besides those added here.
     */
    public void removeItem(int position){
        container.removeViewAt(position);
        items.remove(position);
    }

    public void clear(){
        container.removeAllViews();
        items.clear();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data){
        for (LifecycleCallback item : items) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    public List<LifecycleCallback> getItems() {
        return items;
    }
}
