package com.alsaria.base.filter.View;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter panel behind a sort tab: holds the server's condition groups and the products the user has
 * checked in them, and is shown as the content of the tab's popup. Closing the popup tells the tab
 * whether a filter is set, and then the host's dismiss listener, which reads getConditionProds().
 */
public abstract class ConditionManager extends LinearLayout {
    protected final BaseTabSortView tabView;
    protected final View anchor;
    protected String keyword = "";
    protected ArrayList<RopGroupbuyQueryConditions> conditions;
    protected PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    public ConditionManager(BaseTabSortView tabView, Context context, View anchor) {
        super(context);
        this.tabView = tabView;
        this.anchor = anchor;
        setOrientation(VERTICAL);
    }

    /**
     * The given products start checked (matched by code); every other product of the groups starts
     * unchecked.
     */
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... prods) {
        this.conditions = conditions;
        setConditionProds(Arrays.asList(prods));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ArrayList<RopGroupbuyQueryConditions> getConditions() {
        return conditions;
    }

    /** The checked products of all groups, in the groups' order. */
    public ArrayList<RopGroupbuyQueryConditionsProd> getConditionProds() {
        ArrayList<RopGroupbuyQueryConditionsProd> checked = new ArrayList<>();
        if (conditions != null) {
            for (RopGroupbuyQueryConditions group : conditions) {
                if (group.conditionsList == null) continue;
                for (RopGroupbuyQueryConditionsProd prod : group.conditionsList) {
                    if (prod.isChecked()) checked.add(prod);
                }
            }
        }
        return checked;
    }

    public void setConditionProds(List<RopGroupbuyQueryConditionsProd> prods) {
        Set<String> codes = new HashSet<>();
        if (prods != null) {
            for (RopGroupbuyQueryConditionsProd prod : prods) codes.add(prod.getCode());
        }
        if (conditions != null) {
            for (RopGroupbuyQueryConditions group : conditions) {
                if (group.conditionsList == null) continue;
                for (RopGroupbuyQueryConditionsProd prod : group.conditionsList) {
                    prod.setChecked(codes.contains(prod.getCode()));
                }
            }
        }
        bindConditions();
    }

    public void reset() {
        setConditionProds(null);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        popupWindow.setOnDismissListener(new PanelDismissListener());
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        anchor.setSelected(true);
    }

    /** Shows the groups and their products' checked state. */
    protected abstract void bindConditions();

    /** The tab's dot follows the selection (setExpanded(true) hides it), then the host reloads. */
    private class PanelDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            anchor.setSelected(false);
            tabView.setExpanded(getConditionProds().isEmpty());
            if (onDismissListener != null) onDismissListener.onDismiss();
        }
    }
}
