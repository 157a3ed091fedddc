/*
 * Base for the order form sections: it keeps the host screen, the Context read from the host once
 * in the constructor, and the shared store passed to the second constructor. Views inflated
 * through inflateView are recorded so scrollToView can find which section holds a given id. The
 * lifecycle, request-parameter and activity-result hooks do nothing, and getExtraView returns
 * null, unless a section overrides them.
 */
package com.alsaria.route.order.group.signorder.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.base.lifecycle.StateStore;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.base.view.DivideLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSignOrderView implements LifecycleCallback {
    protected SignOrderContract presenter;
    protected Context context;
    private List<View> inflatedViews = new ArrayList<>();
    protected StateStore callback;

    public BaseSignOrderView(SignOrderContract presenter){
        this.presenter = presenter;
        this.context = presenter.getContext2();
    }

    public BaseSignOrderView(SignOrderContract presenter, StateStore callback){
        this.presenter = presenter;
        this.context = presenter.getContext2();
        this.callback = callback;
    }

    protected View inflateView() {
        // Inflates the section layout with the container's layout params but without attaching it,
        // so the caller adds it to the page; every result is kept for scrollToView.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), getContainer(), false);
        inflatedViews.add(view);
        return view;
    }

    // Scrolls the page so that the section holding the view with the given id is at the top.
    protected void scrollToView(int resId) {
        int len = inflatedViews.size();
        for (int i = 0; i < len; i++) {
            View view = inflatedViews.get(i);
            if (view instanceof ViewGroup) {
                View subView = view.findViewById(resId);
                if (subView != null) {
                    ViewParent contentView = subView.getParent();
                    // Climbs from the found view's parent to the ancestor whose own parent is a
                    // DivideLayout, which is the section's top-level child in the page, and
                    // scrolls to that child's top. If no such ancestor exists, the loop ends at
                    // null and nothing scrolls.
                    while (contentView != null && !(contentView.getParent() instanceof DivideLayout)) {
                        contentView = contentView.getParent();
                    }
                    if (contentView != null) {
                        int top = ((View) contentView).getTop();
                        presenter.getScrollView().scrollTo(0, top);
                    }
                    // Stops at the first recorded view that contains the id, whether or not it
                    // scrolled.
                    return;
                }
            }
        }
    }

    protected final <V extends View> V findView(@NonNull View root, int id) {
        return root.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getContainer();

    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void addRequestParams(HttpRequestParams params, ParamOptions options) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public View getExtraView() {
        return null;
    }
}
