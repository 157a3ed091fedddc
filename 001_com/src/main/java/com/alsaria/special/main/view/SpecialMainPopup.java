/*
 * Shows a full-width drop-down list of options and reports the chosen one to a listener, together
 * with the group and tab indexes fixed at construction. The constructor builds the content view,
 * adapter and popup. The handlers read the listener field when they fire, so setListener may be
 * called after construction, and showAt anchors the popup under a view.
 */
package com.alsaria.special.main.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.uikit.popup.PopupWindowHelper;
import com.alsaria.special.R;
import com.alsaria.special.main.adapter.SpecialPopAdapter;
import com.alsaria.special.model.vo.SpecialMainPopVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SpecialMainPopup {

    private PopupWindow popupWindow;
    private OnPopupSelectListener listener;

    public SpecialMainPopup(final Context context, final List<SpecialMainPopVo> data, final int groupIndex, final int tabIndex, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.special_main_popwindow, null, false);
        // A tap on the root content outside the list rows closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ListView listView = view.findViewById(R.id.cs_list);
        SpecialPopAdapter csBaseAdapter = new SpecialPopAdapter(context, data, title);
        listView.setAdapter(csBaseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (listener != null) {
                    // data.get(position) indexes the same list that was handed to the adapter.
                    listener.onItemSelected(groupIndex, tabIndex, data.get(position));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Full width, content height; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    public void setListener(OnPopupSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        // A null anchor does nothing and the popup stays hidden.
        if (anchor == null) {
            return;
        }

        PopupWindowHelper.showDropDownCompat(popupWindow, anchor);
    }

    public interface OnPopupSelectListener {
        void onItemSelected(int groupIndex, int tabIndex, SpecialMainPopVo item);

        void onDismissed();
    }
}
