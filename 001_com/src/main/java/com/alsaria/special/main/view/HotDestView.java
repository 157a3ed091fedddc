/*
 * Shows destination names in a grid inside this frame layout and passes taps on them to an
 * optional listener. Every constructor ends in init, which inflates the layout, gives the grid a
 * list adapter and hooks the item click. setDests later swaps the adapter's items, and
 * setDestClickListener supplies the callback that the click handler reads when a tap happens.
 */
package com.alsaria.special.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.special.R;
import com.alsaria.special.model.vo.GroupbuyDestVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 热门目的地
 */
public class HotDestView extends FrameLayout {
    private BaseListAdapter<GroupbuyDestVo> adapter;
    private GridView gridView;
    /**
     * Optional callback; while it is null, taps are still sent to analytics but reach no other
     * code.
     */
    private DestClickListener clickListener;

    public HotDestView(@NonNull Context context) {
        this(context, null);
    }

    public HotDestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotDestView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflating with this view as root adds the layout's children to this frame, so the
        // findViewById on the next line finds the grid among them.
        inflate(context, R.layout.layout_hot_dest_view, this);
        gridView = findViewById(R.id.gv);

        adapter = new BaseListAdapter<GroupbuyDestVo>(context, R.layout.item_hot_dest) {
            @Override
            public void bind(CommonViewHolder holder, int position, GroupbuyDestVo item) {
                // Each cell shows only the destination name of its item.
                holder.setText2(R.id.tv_dest, item.destName);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    // The item is read back from the adapter at the tapped position, so it matches
                    // the list shown at tap time, even after setDests replaced it.
                    clickListener.onDestClick(position, (GroupbuyDestVo) adapter.getItem(position));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Replaces the whole grid content with the given list; the adapter is created in init, which
     * every constructor runs.
     */
    public void setDests(List<GroupbuyDestVo> dests) {
        if (adapter != null) {
            adapter.replaceItems(dests);
        }
    }

    public void setDestClickListener(DestClickListener listener) {
        this.clickListener = listener;
    }

    public interface DestClickListener {
        void onDestClick(int position, GroupbuyDestVo destVo);
    }

}
