/*
 * A block that inflates one of two layouts, each holding an icon and a grid of short text items,
 * and fills the grid from a list of strings. setLayoutType must run first, since it inflates the
 * layout and creates the adapter that setItems uses; a type other than 1 or 2 inflates nothing and
 * leaves the adapter null. setClickAction makes the whole block forward taps to the given
 * listener.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LvxingView extends LinearLayout {

    private BaseRVAdapter adapter;
    /**
     * Kept from whichever constructor ran and used for inflation, grid managers and colour lookup
     * in the adapters.
     */
    private Context context;
    private View rootView;
    private ImageView icon;
    private RecyclerView recyclerView;

    public LvxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public LvxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public LvxingView(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Types 1 and 2 differ only in layout and column count, three against four; both adapters bind
     * items the same way.
     */
    public LvxingView setLayoutType(int type) {

        if (type == 1) {
            // Inflating with this view as root attaches the layout's views here, and rootView is
            // then this view.
            rootView = LayoutInflater.from(context).inflate(R.layout.holiday_xiaoyao_lvxing, this);
            icon = (ImageView) rootView.findViewById(R.id.lvxing_icon);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new BaseRVAdapter<String>(context, R.layout.route_single_textview) {
                @Override
                public void bind(CommonViewHolder holder, int position, String s) {
                    TextView textView = (TextView) holder.findView(R.id.single_textview);
                    textView.setTextColor(ContextCompat.getColor(LvxingView.this.context, R.color.color_666666));
                    textView.setTextSize(10f);
                    textView.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xiaoyao_mark, 0, 0, 0);
                    textView.setText(s);
                }
            };

            recyclerView.setAdapter(adapter);
        } else if (type == 2) {//保障
            rootView = LayoutInflater.from(context).inflate(R.layout.holiday_ensure_lvxing, this);
            icon = (ImageView) rootView.findViewById(R.id.lvxing_icon);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            adapter = new BaseRVAdapter<String>(context, R.layout.route_single_textview) {
                @Override
                public void bind(CommonViewHolder holder, int position, String s) {
                    TextView textView = (TextView) holder.findView(R.id.single_textview);
                    textView.setTextColor(ContextCompat.getColor(LvxingView.this.context, R.color.color_666666));
                    textView.setTextSize(10f);
                    textView.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xiaoyao_mark, 0, 0, 0);
                    textView.setText(s);
                }
            };

            recyclerView.setAdapter(adapter);
        }

        return this;
    }

    /**
     * The listener is called without a null check, so it must be non-null; the handler covers the
     * whole view.
     */
    public LvxingView setClickAction(TagClickListener listener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onTagClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * Hands the strings to the adapter created by setLayoutType, so that call must come first.
     */
    public void setItems(List<String> items) {
        adapter.replaceAll2(items);
    }
}
