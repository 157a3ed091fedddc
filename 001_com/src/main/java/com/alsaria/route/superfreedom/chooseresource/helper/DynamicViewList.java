/*
 * Base class for a section that shows a varying number of inflated item views inside a container
 * supplied by a subclass. It keeps its own list of item views in the same order as the container's
 * children, so index-based lookups and removals stay in step. After each change it updates the
 * visibility of the group returned by getEmptyGroup. Subclasses supply the item layout, the
 * container and that group.
 */
package com.alsaria.route.superfreedom.chooseresource.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.route.bean.SuperFreeParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DynamicViewList {
    /**
     * Mirrors the container's children by index; changes go through addItem, removeItem and
     * clearItems to keep both in step.
     */
    private List<View> childViews;
    protected Activity activity;

    public DynamicViewList(Activity activity) {
        this.childViews = new ArrayList<>();
        this.activity = activity;
    }

    private void addToList(View view){
        childViews.add(view);
    }


    protected View addItem() {
        // Inflated without attaching, so the view can be recorded in the list first and then added
        // to the container explicitly.
        View view = LayoutInflater.from(activity).inflate(getItemLayoutId(), getContainer(), false);
        addToList(view);
        getContainer().addView(view);
        updateVisibility();
        return view;
    }

    public abstract int getItemLayoutId();

    protected View getItem(int index) {
        return isValidIndex(index) ? childViews.get(index) : null;
    }

    protected void clearItems() {
        if (getContainer() != null) {
            getContainer().removeAllViews();
        }
        childViews.clear();
        updateVisibility();
    }

    protected void removeItem(int index) {
        if (index > -1 && index < getContainer().getChildCount()) {
            getContainer().removeViewAt(index);
        }
        if (isValidIndex(index)) {
            childViews.remove(index);
        }
        updateVisibility();
    }

    // Adds or removes item views until their number matches the collection size
    protected void setItemCount(Collection c) {
        // A null collection counts as empty. Removal always takes index 0: with 5 items and 3
        // elements, the first two views go and the last three remain. Growth appends new views at
        // the end.
        int size = c == null ? 0 : c.size();
        int oldSize = getContainer().getChildCount();
        if (oldSize > size) {
            for (int i = 0; i < oldSize - size; i++) {
                removeItem(0);
            }
        } else if (oldSize < size) {
            for (int i = 0; i < size - oldSize; i++) {
                addItem();
            }
        } else {
            // With equal counts no item changes, so only the empty case hides the group here.
            if (size == 0) {
                getEmptyGroup().setVisibility(View.GONE);
            }
        }
    }

    private void updateVisibility() {
        // The group is shown when the container has at least one child and hidden when it has
        // none.
        if (getContainer().getChildCount() > 0) {
            getEmptyGroup().setVisibility(View.VISIBLE);
        } else {
            getEmptyGroup().setVisibility(View.GONE);
        }
    }

    private boolean isValidIndex(int index) {
        return index > -1 && index < childViews.size();
    }

    protected final <V extends View> V findView(@NonNull View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    protected void setTextWithIcon(int drawableRes, String text, TextView target) {
        target.setText(text);
        Drawable drawable = activity.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are first
        // set from its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        target.setCompoundDrawables(drawable, null, null, null);
    }

    public Map<String, SuperFreeParams> getParamsMap() {
        return new HashMap<>();
    }

    public abstract ViewGroup getEmptyGroup();

    public abstract ViewGroup getContainer();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
