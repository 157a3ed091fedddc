/*
 * Shows a horizontal-style list of text tags in a RecyclerView, where tapping a tag toggles it
 * between selected and unselected. setItems must be called to create the adapter. The adapter
 * keeps the selected positions and uses them when binding to choose the background and text
 * colour. Each tap is reported to the optional ChoiceListener with the adapter's live list of
 * selected positions. Toggles are independent, so the list can hold zero, one or several
 * positions. An item decoration adds a left gap before every item except the first.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表，点击标签切换选中状态
 */
public class SingleChoiceRecyclerView extends RecyclerView {

    private SingleChoiceAdapter adapter;
    private ChoiceListener listener;

    public SingleChoiceRecyclerView(Context context) {
        this(context, null);
    }

    public SingleChoiceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleChoiceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupItemDecoration();

    }

    private void setupItemDecoration() {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            /**
             * 除第一个Item外设置间距
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only items after the first get space_8 on their left, so gaps appear between
                // tags but not before the first one.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.space_8);
                }
            }
        };
        addItemDecoration(decoration);
    }

    public void setItems(List<String> items) {
        // Each call builds a fresh adapter, so any earlier selection is discarded.
        adapter = new SingleChoiceAdapter(getContext(), items);
        setAdapter(adapter);
    }

    public void setSelectionListener(ChoiceListener listener) {
        // Read on every tap, so it can be set or replaced at any time; null means taps only update
        // the view.
        this.listener = listener;
    }

    public interface ChoiceListener {
        void onChoiceChanged(List<Integer> selectedPositions);
    }

    /**
     * Selection is stored by adapter position, not by tag text, so it belongs to whatever item
     * sits at that index.
     */
    public class SingleChoiceAdapter extends RecyclerView.Adapter {
        /**
         * 存放选中的标签索引
         */
        private ArrayList<Integer> selectedPositions = new ArrayList<>();

        private Context context;
        private List<String> items;

        public SingleChoiceAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_single_tag, parent, false);
            return new TagViewHolder(view, this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((TagViewHolder) holder, position);
        }

        public void bindTag(TagViewHolder holder, int position) {
            String what = items.get(position);
            // A failing bind is logged rather than thrown, so the row keeps whatever it showed
            // before instead of crashing the list.
            try {
                holder.bind(what, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void onTagClicked(TagViewHolder holder) {
            // The toggle happens before the listener runs, so the listener always sees the updated
            // selection.
            onClick(holder.getAdapterPosition());
            if (listener != null) {
                listener.onChoiceChanged(selectedPositions);
            }
        }

        private void onClick(int position) {
            if (selectedPositions.contains(position)) {
                // Boxing is required here: remove(int) would remove by index, but remove(Integer)
                // removes the matching value, e.g. removing position 5 from [2, 5].
                selectedPositions.remove(Integer.valueOf(position));
            } else {
                selectedPositions.add(position);
            }
            // Only the toggled row is rebound, and it picks up its new look from isSelected.
            notifyItemChanged(position);
        }

        public boolean isSelected(int position) {
            return selectedPositions.contains(position);
        }

        class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private SingleChoiceAdapter owner;
            private TextView label;
            private final int paddingLeft, paddingRight, paddingTop, paddingBottom;

            public TagViewHolder(View itemView, SingleChoiceAdapter owner) {
                super(itemView);
                this.owner = owner;
                label = (TextView) itemView.findViewById(R.id.tv);
                // The label's original padding is cached because setBackgroundResource can replace
                // padding with the drawable's own; bind puts it back after each background change.
                paddingLeft = label.getPaddingLeft();
                paddingRight = label.getPaddingRight();
                paddingTop = label.getPaddingTop();
                paddingBottom = label.getPaddingBottom();
                itemView.setOnClickListener(this);
            }

            public void bind(String what, int position) throws Exception {
                label.setBackgroundResource(owner.isSelected(position) ? R.drawable.hotel_detail_checked : R.drawable.main_detail_item_unchecked_bg);
                label.setText(what);
                label.setTextColor(owner.isSelected(position) ? getResources().getColor(R.color.color_d30775) : getResources().getColor(R.color.color_666666));
                label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            @Override
            public void onClick(View v) {
                // Every row is rebound before the toggle, and onClick then notifies the clicked
                // row again with its new state.
                SingleChoiceAdapter.this.notifyItemRangeChanged(0, items.size());
                owner.onTagClicked(this);
            }
        }
    }
}
