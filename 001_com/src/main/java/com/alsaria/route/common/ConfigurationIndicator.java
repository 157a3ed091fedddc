/*
 * Horizontal tab strip: a snapping RecyclerView inside a FrameLayout shows one text item per label
 * and highlights the item at selectedIndex with the checked color and an indicator background.
 * Styling comes from XML attributes read once in the constructor. setData sizes the items and
 * loads the labels, and setCurrentPosition moves the highlight and scrolls to it. Taps and user
 * scrolls are reported through the two listener interfaces, and scrollBy moves the inner list so
 * other code can drive it.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;

import java.util.List;

public class ConfigurationIndicator extends FrameLayout {
    private RecyclerView recyclerView;
    private int selectedIndex;
    private int checkedColor;
    private int unCheckedColor;
    private float titleSize;
    private int itemWidth;
    private int indicatorBg;

    public ConfigurationIndicator(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews();
    }

    public ConfigurationIndicator(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews();
    }

    private void initAttributes(@NonNull Context context, @NonNull AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConfigurationIndicator);
        try {
            checkedColor = ta.getColor(R.styleable.ConfigurationIndicator_checkedColor, ContextCompat.getColor(context, R.color.color_333333));
            unCheckedColor = ta.getColor(R.styleable.ConfigurationIndicator_unCheckedColor, ContextCompat.getColor(context, R.color.color_666666));
            // getDimension returns pixels, and the fallback 14 is a raw pixel value, not sp; bind
            // applies it with COMPLEX_UNIT_PX to match.
            titleSize = ta.getDimension(R.styleable.ConfigurationIndicator_titleSize, 14);
            indicatorBg = ta.getResourceId(R.styleable.ConfigurationIndicator_indicatorBg, R.drawable.ff7f6a_to_fd3c71_bg);
        } catch (Exception e) {
            //ignore
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws; any field
            // not yet assigned then stays 0.
            ta.recycle();
        }
    }

    private void initViews() {
        selectedIndex = 0;
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        removeAllViews();
        addView(recyclerView);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));

        adapter = new BaseRVAdapter<String>(getContext(), R.layout.c_indicator_item) {
            @Override
            public void bind(CommonViewHolder viewHolder, int position, String item) {
                // Width comes from itemWidth as last set by setData, so setData must compute it
                // before replaceAll triggers binding.
                viewHolder.getItemView().setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.setText(R.id.item_name, item);
                TextView textView = (TextView) viewHolder.findView(R.id.item_name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                viewHolder.setTextColor(R.id.item_name, position == selectedIndex ? checkedColor : unCheckedColor);
                viewHolder.setVisible(R.id.item_indicator_bg, position == selectedIndex)
                        .setBackgroundResource(R.id.item_indicator_bg, indicatorBg);
            }
        };
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View itemView, int pos) {
                // Only records the new index; the highlight is redrawn when items rebind, e.g.
                // after setCurrentPosition calls notifyDataSetChanged.
                selectedIndex = pos;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ConfigurationIndicator.this, itemView, pos);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards deltas only while the list is dragging or settling; scrolls reported
                // while the state is idle are not passed on.
                if (scrollListener != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListener.onScrolled(dx, dy);
                }
            }
        });
    }

    private BaseRVAdapter adapter;
    private ItemClickListener itemClickListener;
    ScrollListener scrollListener;

    /**
     * Requires a non-null list with non-null entries, since each label's length is read.
     */
    public void setData(List<String> data) {
        int size = 0;
        for (String str : data) {
            if(str.length() > size){
                size = str.length();
            }
        }
        // Example: a 1080 px screen with 4 labels gives 270 px; with a longest label of 6
        // characters, titleSize 14 and dip2px(10) returning 30, the minimum is 6*14+60 = 144, so
        // 270 is kept. With 10 labels the share is 108, so 144 wins and the strip scrolls.
        itemWidth = data.isEmpty() ? 0 : DisplayUtils.getScreenWidth(getContext()) / data.size();
        // Minimum width allows one titleSize per character plus 10 dp padding on each side;
        // titleSize is truncated to int first.
        int calculateWidth = size * (int) titleSize + DisplayUtils.dip2px(10) * 2;
        itemWidth = itemWidth < calculateWidth ? calculateWidth : itemWidth;
        if (adapter != null) {
            adapter.replaceAll(data);
        }
    }

    /**
     * No bounds check on position; the full refresh rebinds every item so both the old and the new
     * highlight update.
     */
    public void setCurrentPosition(int position) {
        selectedIndex = position;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        recyclerView.scrollBy(x, y);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(ConfigurationIndicator parent, View view, int position);
    }

    public interface ScrollListener {
        void onScrolled(int dx, int dy);
    }
}
