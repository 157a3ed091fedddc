/*
 * Shows the trip-leg list from ShowFlightAdapter in a full-width popup that drops below an anchor
 * view. The constructor inflates the layout and sets up the list once, with rounded corners and
 * 1px dividers. Each show call then binds a new adapter with the given beans and count. Tapping a
 * leg's edit icon reports its position to OnFlightSelectedListener and closes the popup. The close
 * row and the touch_outside view only close it.
 */
package com.alsaria.route.order.group.change.flight.free.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupChangeFlightTopTitleBean;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.change.flight.free.adpter.ShowFlightAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShowChooseFlightWindow extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private OnFlightSelectedListener selectedListener;

    public ShowChooseFlightWindow(Context context) {
        super(context);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.holiday_group_show_flight_pop, null, false);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(inflate);
        setupViews();
    }

    private void setupViews() {
        View contentView = getContentView();
        // The layout's touch_outside view works as a tap-to-close area inside the popup content.
        contentView.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recyclerView = contentView.findViewById(R.id.recycler_flight);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(recyclerView);
        int radius = DisplayUtils.dpToPx(8);
        // Only the last two of the four corner radii get the 8dp rounding.
        cornerRadius.setCornerRadii(0, 0, radius, radius);
        recyclerView.addItemDecoration(cornerRadius);
        LineItemDecoration divider = new LineItemDecoration();
        recyclerView.addItemDecoration(divider);
    }

    public void show(View anchor, List<HolidayGroupChangeFlightTopTitleBean> beans, int count) {
        // Without an anchor nothing happens: no adapter is bound and the popup stays as it was.
        if (anchor == null) {
            return;
        }
        // A new adapter per call replaces the previous list along with the callbacks wired to it.
        ShowFlightAdapter adapter = new ShowFlightAdapter(context);
        adapter.setBeans(beans);
        adapter.setCount(count);
        adapter.setListener(new ShowFlightAdapter.OnFlightActionListener() {
            @Override
            public void onFlightClick(int position) {
                if (selectedListener != null) {
                    selectedListener.onFlightSelected(position);
                }
                // The popup closes after a leg is picked, whether or not a selection listener is
                // set.
                dismiss();
            }

            @Override
            public void onMoreClick() {
                // The close row only dismisses; the selection listener is not called.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // If the popup is already showing, it stays where it is and only its list is swapped.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    public void setOnFlightSelectedListener(OnFlightSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Draws a line one pixel tall under each visible child except the last, and reserves a 1px gap
     * below every item for it.
     */
    private class LineItemDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint; // 分割线的画笔

        public LineItemDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth(1);
            dividerPaint.setColor(Color.parseColor("#dddddd"));
            dividerPaint.setAntiAlias(true);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight(); // 横坐标 右边
            // Stopping at childCount - 1 skips the last visible child, so four children get three
            // lines. The last child still keeps its 1px offset.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                //获取的是y坐标
                final int top = view.getBottom() + params.bottomMargin;
                final int bottom = top + 1;
                // The line runs from the left padding to the right padding edge, inside the gap
                // reserved by getItemOffsets.
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // This 1px bottom gap matches the height of the line drawn in onDraw.
            outRect.set(0, 0, 0, 1);
        }
    }

    public interface OnFlightSelectedListener {
        void onFlightSelected(int position);
    }
}
