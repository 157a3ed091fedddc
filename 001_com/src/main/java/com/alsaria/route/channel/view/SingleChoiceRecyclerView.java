/*
 * Provides a RecyclerView that spaces its items and an adapter that lets the user highlight one
 * string tag at a time. The adapter keeps its own copy of the strings and the selected index, and
 * each holder colors itself from that index when bound. A tap stores the tapped index, rebinds
 * every row so both the old and the new highlight are redrawn, and then reports the tap through an
 * AdapterView.OnItemClickListener.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选RecyclerView
 */

public class SingleChoiceRecyclerView extends RecyclerView {
    public SingleChoiceRecyclerView(Context context) {
        this(context, null);
    }

    public SingleChoiceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleChoiceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Gives each item a left and top offset of space_8, spacing tags from each other and from
        // the list's top and left edges.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.space_8);
                outRect.top = getResources().getDimensionPixelSize(R.dimen.space_8);
            }
        });
    }


    public static class SingleChoiceAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<String> items;
        /**
         * -1 means no tag is highlighted until the first tap.
         */
        private int selectedPosition = -1;

        private AdapterView.OnItemClickListener itemClickListener;

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * Copies data, so later changes to the caller's list do not reach the adapter; null gives
         * an empty list.
         */
        SingleChoiceAdapter(Context context, List<String> data) {
            this.context = context;
            if (data == null) {
                items = new ArrayList<>();
            }else {
                items = new ArrayList<>(data);
            }
        }

        public SingleChoiceAdapter(Context context) {
            this(context, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TagViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public TagViewHolder createHolder(ViewGroup parent, int viewType) {
            // The layout's root must be a TextView, because TagViewHolder casts itemView to one.
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_layout_item_tab_tag, parent, false);
            TagViewHolder holder = new TagViewHolder(view, this);
            return holder;
        }

        /**
         * Any exception from binding is printed and swallowed, leaving that row as it was.
         */
        public void bindHolder(TagViewHolder holder, int position) {
            String data = items.get(position);
            try {
                holder.bind(data, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Reports with a null parent, the holder's current adapter position and its item id; this
         * adapter does not declare stable ids, so the id is RecyclerView's NO_ID default.
         */
        void notifyItemClick(TagViewHolder holder) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
            }
        }
        /**
         * Being an inner class, the holder reads the enclosing adapter's selectedPosition and
         * items directly; its adapter field is that same instance, since createHolder passes this.
         */
        class TagViewHolder extends ViewHolder implements View.OnClickListener{
            private TextView tagView;
            private SingleChoiceAdapter adapter;
            TagViewHolder(View itemView, SingleChoiceAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                this.tagView = (TextView) itemView;
                itemView.setOnClickListener(this);
            }

            void bind(String data, int position) throws Exception {
                tagView.setBackgroundResource(position == selectedPosition ? R.drawable.holiday_shape_tab_tag : R.drawable.route_index_hot_destination_tag);
                tagView.setTextColor(position == selectedPosition ? Color.WHITE : Color.BLACK);
                tagView.setText(data);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The selection is stored before the rows are refreshed and before the listener
                // runs, so the listener sees the new selection. The whole range is rebound because
                // the previously highlighted row is not tracked separately.
                selectedPosition = getAdapterPosition();
                notifyItemRangeChanged(0, items.size());
                adapter.notifyItemClick(this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

}
