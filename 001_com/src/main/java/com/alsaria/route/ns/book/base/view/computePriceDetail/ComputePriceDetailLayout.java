/*
 * Shows a price detail panel that slides up from the bottom over a backdrop and slides back down
 * when the backdrop is tapped. Construction inflates the layout, sizes the inner container and
 * attaches a DetailAdapter with no items to the RecyclerView. setPriceDetail pulls rows from a
 * PriceDetailSource into that adapter. show and hide flip the expanded flag and animate the
 * container's vertical translation between its own height and zero.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.base.ScreenSizeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

public class ComputePriceDetailLayout extends FrameLayout {

    private LinearLayout container;
    private RecyclerView detailList;

    private DetailAdapter adapter;

    /**
     * Panel height in pixels. It doubles as the lowered translation, so each slide moves the
     * container by exactly its own height.
     */
    private int containerHeight;

    /**
     * Set before each animation starts. The end callback of the hide animation reads it to decide
     * whether to go GONE.
     */
    boolean expanded = false;

    public ComputePriceDetailLayout(@NonNull Context context) {
        this(context, null);
    }

    public ComputePriceDetailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.hotel_package_book_price_detail_window, this);
        // If the screen-height helper returns 1600 px for 0.8 and 67 dp converts to 201 px, the
        // container is 1399 px tall.
        containerHeight = ScreenSizeUtil.screenHeightPercent(getContext(), 0.8) - DisplayUtil.dip2Px(getContext(), 67.0F);
        container = findViewById(R.id.layout);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = containerHeight;
        container.setLayoutParams(layoutParams);

        detailList = findViewById(R.id.recyclerView);
        detailList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with null items, which getItemCount treats as zero rows until setPriceDetail
        // runs.
        adapter = new DetailAdapter(getContext(), null);
        detailList.setAdapter(adapter);

        // The listener sits on the outer frame, so taps on the backdrop around the container close
        // the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setPriceDetail(@NonNull PriceDetailSource data) {
        adapter.setItems(data.getItems());
        // Each call replaces the whole list and returns to the first row before the full refresh.
        detailList.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void show() {
        expanded = true;
        setVisibility(VISIBLE);
        // Resets to fully lowered, then animates up to 0 over 300 ms with a hardware layer during
        // the slide.
        container.setTranslationY(containerHeight);
        ViewCompat.animate(container).setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0).setDuration(300).withLayer().start();
    }

    public void hide() {
        expanded = false;
        container.setTranslationY(0);
        ViewCompat.animate(container).setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(containerHeight).setDuration(300).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // If show() is called before this 300 ms slide ends, expanded is true again, so
                // the panel stays visible.
                if (!expanded) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).withLayer().start();
    }

}
