/*
 * Shows removable tags in rows and maps each tag back to a value. addTag builds a TagView, lets a
 * factory build the TagItem for that view, and stores the item as the view's tag. It also wires
 * the delete button to remove the view. getItems later reads the values back from the children
 * that remain, in child order.
 */
package com.alsaria.travelnote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地标签布局
 */

public class DestinationLayout extends FlowLayout {

    public interface TagItem {

        String getLabel();

        Object getValue();

    }

    public interface TagItemFactory {

        TagItem createItem(TagView tagView);

    }


    public DestinationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DestinationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DestinationLayout(Context context) {
        super(context);
    }


    public void addTag(TagItemFactory factory) {
        final TagView tagView = new TagView(getContext());
        final TagItem item = factory.createItem(tagView);
        tagView.setTagText(item.getLabel());
        // The item is kept as the view tag so getItems can find it again; children without a
        // TagItem tag are skipped there.
        tagView.setTag(item);
        tagView.setDeleteListener(new TagView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                // The listener is handed the delete icon, not the tag, so the captured tagView is
                // what gets removed.
                DestinationLayout.this.removeView(tagView);
            }
        });
        addView(tagView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public <T> List<T> getItems() {
        List<T> items = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof TagView){
                TagView tv = (TagView) childView;
                if (tv.getTag() instanceof TagItem){
                    // Unchecked cast: T is erased, so a wrong T fails only where the caller later
                    // uses the element.
                    T item = (T) ((TagItem) tv.getTag()).getValue();
                    items.add(item);
                }
            }
        }
        return items;
    }

    public int getTagCount(){
        // Counts every child, including any that are not TagViews.
        return getChildCount();
    }
}
