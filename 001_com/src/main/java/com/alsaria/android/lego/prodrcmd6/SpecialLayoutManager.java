/*
 * Lays out one page's card stack. On each real layout it recycles all views, asks the shared
 * CardStackConfig for transforms, and adds one view per transform, deepest card first. As a result
 * the top card is the last child and is drawn over the others. Each card is centred horizontally,
 * placed a quarter of the spare height from the top, then scaled, offset and faded according to
 * its CardTransform.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SpecialLayoutManager extends RecyclerView.LayoutManager {
    CardStackConfig cardConfig;


    public SpecialLayoutManager(CardStackConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    public List<CardTransform> getTransforms() {
        return this.cardConfig.computeTransforms(getItemCount());
    }

    public void prepareViews(RecyclerView.Recycler recycler) {
    }


    public void applyTransforms(RecyclerView.Recycler recycler, RecyclerView.State state, List<CardTransform> cardTransforms) {
        int count = getItemCount();
        if (count >= 1) {
            for (int i = 0; i < cardTransforms.size(); i++) {
                CardTransform transform = cardTransforms.get(i);
                // Level 0 maps to the last adapter position, so the last element of the data list
                // is the top card; with 6 items, level 3 maps to position 2.
                int position = count - transform.getLevel() - 1;
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                int remainingWidth = (getWidth() - getDecoratedMeasuredWidth(child));
                int remainingHeight = (getHeight() - getDecoratedMeasuredHeight(child));

                int left = remainingWidth / 2;
                int right = left + getDecoratedMeasuredWidth(child);
                // For example, a 560px tall view with a 400px card has 160px spare, so the card's
                // top sits at 40.
                int top = remainingHeight / 4;
                int bottom = top + getDecoratedMeasuredHeight(child);

                layoutDecoratedWithMargins(child, left, top, right, bottom);
                // Scale and alpha live on the view itself, so the top card is reset explicitly; a
                // recycled view can still carry values from a deeper slot or from a swipe.
                if (transform.getLevel() > 0) {
                    if (transform.getStyle() == 2) {
                        child.setScaleX(transform.getScaleX());
                    }
                    child.setScaleY(transform.getScaleY());
                    // An offset or alpha of zero is not applied and leaves the view's current
                    // value in place.
                    if (transform.getTranslationX() != 0) {
                        child.setTranslationX((float) transform.getTranslationX());
                    }
                    if (transform.getAlpha() != 0) {
                        child.setAlpha(transform.getAlpha());
                    }
                } else {
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    child.setTranslationX(0f);
                    child.setAlpha(1f);
                }
            }

        }
    }

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Skipped during pre-layout and when there are no items.
        if (this.getItemCount() > 0 && !state.isPreLayout()) {
            this.removeAndRecycleAllViews(recycler);
            this.prepareViews(recycler);
            List transforms = this.getTransforms();
            this.detachAndScrapAttachedViews(recycler);
            this.applyTransforms(recycler, state, transforms);
        }
    }


}
