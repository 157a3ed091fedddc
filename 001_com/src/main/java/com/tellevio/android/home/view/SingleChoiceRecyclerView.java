/*
 * Shows a list of text tags in which at most one is marked selected. The RecyclerView subclass
 * only adds a DividerDecoration at construction. Its inner SingleChoiceAdapter holds the strings
 * and the selected index. On a click, each TagViewHolder stores its position as the selection,
 * rebinds every row so the backgrounds update, and then forwards the click to the adapter's
 * listener.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 单选
 */
public class SingleChoiceRecyclerView extends RecyclerView {

    public SingleChoiceRecyclerView(Context context) {
        this(context, null);
    }

    public SingleChoiceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleChoiceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDecoration();
    }

    private void initDecoration() {
        addItemDecoration(new DividerDecoration(this));
    }

    /**
     * As a non-static inner class, it takes its context from the enclosing view's getContext when
     * built, so an adapter can only be created through a SingleChoiceRecyclerView instance.
     */
    public class SingleChoiceAdapter extends Adapter<SingleChoiceAdapter.TagViewHolder> {

        private AdapterView.OnItemClickListener itemClickListener;
        private List<String> items = new ArrayList<>();
        /**
         * Starts at 0, so the first item is drawn as selected before any click.
         */
        private int selectedPosition;
        private Context context = getContext();

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
            return inflateViewHolder(root, viewType);
        }

        public TagViewHolder inflateViewHolder(ViewGroup root, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_single_tag, root, false);
            return new TagViewHolder(view, this);
        }

        /**
         * Exceptions from bind are printed and swallowed, so one failing row does not stop
         * binding.
         */
        public void bindItem(TagViewHolder holder, int position) {
            String item = items.get(position);
            try {
                holder.bind(item, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void onItemClicked(TagViewHolder itemHolder) {
            if (itemClickListener != null) {
                // Passes null as the AdapterView, since none exists here; the listener gets the
                // row view, its adapter position and its item id.
                itemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
            }
        }

        /**
         * As an inner class of the adapter, it reads and writes the adapter's items and
         * selectedPosition directly; the explicit adapter field is used only to forward clicks.
         */
        class TagViewHolder extends ViewHolder implements View.OnClickListener {
            private SingleChoiceAdapter adapter;
            private TextView label;

            public TagViewHolder(View itemView, SingleChoiceAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                label = (TextView) itemView.findViewById(R.id.tv);
                itemView.setOnClickListener(this);
            }

            public void bind(String item, int index) throws Exception {
                label.setBackgroundResource(index == selectedPosition ? R.drawable.hotel_detail_checked : R.drawable.hotel_detail_item_unchecked_bg);
                label.setText(item);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can return NO_POSITION (-1) while the adapter is updating;
                // then no row matches and none is shown selected.
                selectedPosition = getAdapterPosition();
                // Rebinds every row rather than only the old and new selection, because the
                // previous selected position is not kept.
                notifyItemRangeChanged(0, items.size());
                adapter.onItemClicked(this);
            }
        }
    }
}
