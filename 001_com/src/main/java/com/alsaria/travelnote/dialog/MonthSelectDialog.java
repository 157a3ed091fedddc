/*
 * A bottom-sheet month picker built on a cyclic wheel of twelve month labels. Scrolling the wheel
 * updates selectedIndex and selectedMonth only when a scroll finishes. Confirm reports the label
 * and a 1-based month number to the listener. Until setListener is called, both buttons only
 * record the click and leave the dialog open.
 */
package com.alsaria.travelnote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.ui.wheel.MyWheelView;
import com.alsaria.android.ui.wheel.WheelScrollListener;
import com.alsaria.android.ui.wheel.AbstractWheelTextAdapter;
import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MonthSelectDialog extends Dialog implements
        View.OnClickListener {
    private MonthSelectDialog.MonthSelectListener listener;
    /**
     * Index 0 through 11 maps to the wheel positions, and the adapter reads its items and count
     * from this same array.
     */
    private String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Field initializers run before the constructor body, so the starting selection comes from
     * getCurrentMonthIndex. With 0 that is the first label and month number 1.
     */
    private String selectedMonth = months[getCurrentMonthIndex()];
    private int selectedIndex = getCurrentMonthIndex();
    private MyWheelView wheelView;

    public MonthSelectDialog(@NonNull Context context) {
        // The gravity and the slide animation are applied in the constructor, so they are in place
        // before onCreate inflates the layout.
        super(context, R.style.Style_ButtonDialog);
        Window window = getWindow();
        assert window != null;
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        window.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month_select);
        setCanceledOnTouchOutside(true);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView ensure = (TextView) findViewById(R.id.tv_ensure);
        cancel.setOnClickListener(this);
        ensure.setOnClickListener(this);

        wheelView = (MyWheelView) findViewById(R.id.mWheelView);
        wheelView.setViewAdapter(new MonthAdapter(getContext()));
        // 设置当前选中项
        wheelView.setCurrentItem(getCurrentMonthIndex());
        // 是否循环滚动
        wheelView.setCyclic(true);
        wheelView.setShadowColor(0xEEFFFFFF, 0xEAFFFFFF, 0x33FFFFFF);
        // The selection changes only in onScrollFinished, so pressing confirm while the wheel is
        // still moving reports the previous value.
        wheelView.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollStarted(MyWheelView wheel) {
            }

            @Override
            public void onScrollFinished(MyWheelView wheel) {
                selectedIndex = wheel.getCurrentItem();
                // The index can be used directly on months, because the adapter's count equals
                // months.length.
                selectedMonth = months[selectedIndex];
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener, the dialog is not dismissed either; only the click is tracked.
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.tv_cancel == id) {
            dismiss();
            listener.onCancel();
        } else if (R.id.tv_ensure == id) {
            dismiss();
            // The 0-based index is shifted to a month number. For example, selectedIndex 4 gives
            // monthNum 5 along with the fifth label.
            listener.onConfirm(selectedMonth, selectedIndex + 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListener(MonthSelectDialog.MonthSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This one value sets the initial wheel position, selectedIndex and selectedMonth. An override
     * must return 0 through 11 to index months.
     */
    public int getCurrentMonthIndex() {
        return 0;
    }

    /**
     * A non-static inner class, so it can read the dialog's months array. Each wheel item inflates
     * item_month_select and shows its text in the view with id tv.
     */
    public class MonthAdapter extends AbstractWheelTextAdapter {

        protected MonthAdapter(Context context) {
            super(context, R.layout.item_month_select);
            setItemTextResource(R.id.tv);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return months[index];
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            // Only delegates to the base adapter, so item views come entirely from
            // AbstractWheelTextAdapter.
            return super.getView(index, cachedView, parent);
        }

        @Override
        public int getCount() {
            return months.length;
        }
    }

    /**
     * onCancel follows the cancel button. onConfirm receives the chosen label and its 1-based
     * number.
     */
    public interface MonthSelectListener {
        void onCancel();

        void onConfirm(String month, int monthNum);
    }
}
