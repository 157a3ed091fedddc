/*
 * RecyclerView holder that caches child views by id in a SparseArray, so findViewById runs once
 * per id per holder and later binds reuse the cached view; setText and setVisible build on
 * findView.
 */
package com.alsaria.mine.customer_service.ui.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderForRecyclerView extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View itemView;

    private ViewHolderForRecyclerView(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolderForRecyclerView of(View itemView) {
        return new ViewHolderForRecyclerView(itemView);
    }

    /**
     * The cast is unchecked, so the caller's target type must match the actual view or a
     * ClassCastException occurs where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHolderForRecyclerView setText(int id, String msg) {
        TextView tv = findView(id);
        tv.setText(msg);
        return this;
    }

    /**
     * Hidden views use GONE, so they also give up their layout space.
     */
    public void setVisible(int resId, boolean isVisible) {
        View view = findView(resId);

        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
