/*
 * Shows a bottom dialog holding a three-column grid of filter entries and Cancel, Reset and
 * Confirm buttons. show builds the grid inside the dialog's convert callback, seeding a new
 * FilterAdapter with the given items and preselection. The adapter is kept in a field so the
 * button handlers read its current selection. Confirm hands that selection to the
 * OnFilterConfirmListener and closes the dialog. Reset clears the selection but leaves the dialog
 * open, and Cancel closes without any callback.
 */
package com.alsaria.route.order.group.change.flight.free.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.change.flight.free.adpter.FilterAdapter;
import com.alsaria.route.order.group.change.flight.free.adpter.FilterItemDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog {

    /**
     * Replaced each time the dialog content is built, so the button handlers work on the grid
     * currently shown.
     */
    private FilterAdapter filterAdapter;
    private OnFilterConfirmListener confirmListener;

    public void show(Context context, List<String> data, List<String> defaultSelected) {
        // The context must be a LvmmBaseActivity; any other context fails this cast with a
        // ClassCastException before a dialog appears.
        FragmentManager supportFragmentManager = ((LvmmBaseActivity) context).getSupportFragmentManager();
        NiceDialog.newInstance()
                .setLayoutId(R.layout.holiday_group_change_flight_filter)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(ViewHolder2 holder, BaseNiceDialog dialog) {
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.filter);
                        TextView cancel = (TextView) holder.getView(R.id.tv_cancel);
                        TextView reset = (TextView) holder.getView(R.id.tv_reset);
                        TextView confirm = (TextView) holder.getView(R.id.tv_confirm);
                        filterAdapter = new FilterAdapter(context);
                        filterAdapter.setItems(data);
                        filterAdapter.setSelectedItems(defaultSelected);
                        // Each row has three spans, and the lookup below gives an entry either one
                        // span or all three.
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Option items share a row, other entries take the whole row
                                String s = (String) filterAdapter.getItems().get(position);
                                // The test is a plain substring match on the text value anywhere
                                // in the item string.
                                if (s.contains("value")) {
                                    return 1;
                                }
                                return 3;
                            }
                        });
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addItemDecoration(new FilterItemDecoration(3));
                        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(recyclerView);
                        int i = DisplayUtils.dpToPx(8);
                        // Rounds the first two of the four corner radii by 8dp and leaves the
                        // other two square.
                        cornerRadius.setCornerRadii(i, i, 0, 0);
                        recyclerView.addItemDecoration(cornerRadius);
                        recyclerView.setAdapter(filterAdapter);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        reset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Clears the selection and redraws the whole grid. The listener is
                                // not told and the dialog stays open, so nothing is applied until
                                // Confirm.
                                filterAdapter.setSelectedItems(new ArrayList<>());
                                filterAdapter.notifyDataSetChanged();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The selection is passed on as the adapter returns it. When no
                                // listener is set, the dialog still closes.
                                List<String> selectedItems = filterAdapter.getSelectedItems();
                                if (confirmListener != null) {
                                    confirmListener.onFilterConfirm(selectedItems);
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    }
                }).setHeight(DisplayUtils.getScreenHeight(context) * 3 / 4)
                .setShowBottom(true)
                .show(supportFragmentManager);
    }

    /**
     * The listener is read only when Confirm is tapped, so it may be set before or after show.
     */
    public void setOnConfirmListener(OnFilterConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnFilterConfirmListener {
        /**
         * Receives the adapter's selection at the moment Confirm is tapped.
         */
        void onFilterConfirm(List<String> selection);
    }
}
