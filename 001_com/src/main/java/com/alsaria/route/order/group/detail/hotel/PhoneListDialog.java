/*
 * Opens a dialog that lists phone numbers. It builds a NiceDialog from the shared
 * holiday_group_common_detail layout, and in the convert callback it wires the close button,
 * rounds the list's corners, and attaches a vertical PhoneAdapter. The dialog is sized to three
 * quarters of the screen height and is shown through the activity's fragment manager. The context
 * must be an LvmmBaseActivity for the fragment manager lookup.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhoneListDialog {

    public void show(Context context, String[] phones) {
        // The cast requires the caller to pass an LvmmBaseActivity.
        FragmentManager fragmentManager = ((LvmmBaseActivity) context).getSupportFragmentManager();
        NiceDialog.newInstance()
                .setLayoutId(R.layout.holiday_group_common_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(ViewHolder2 holder, final BaseNiceDialog dialog) {
                        // The shared layout's ticket_info RecyclerView holds the phone list.
                        RecyclerView phoneListView = (RecyclerView) holder.getView(R.id.ticket_info);

                        TextView closeView = (TextView) holder.getView(R.id.tv_close);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        RecyclerViewCornerRadius cornerDecoration = new RecyclerViewCornerRadius(phoneListView);
                        int radius = DisplayUtils.dpToPx(8);
                        // Two of the four corner radii are 8dp and the other two are square.
                        cornerDecoration.setCornerRadii(radius, radius, 0, 0);
                        phoneListView.addItemDecoration(cornerDecoration);

                        // The phones array is captured from show's arguments; it is not copied
                        // here.
                        phoneListView.setLayoutManager(new LinearLayoutManager(context));
                        PhoneAdapter adapter = new PhoneAdapter(context, phones);
                        phoneListView.setAdapter(adapter);
                    }
                })
                .setHeight((DisplayUtils.getScreenHeight(context) / 4) * 3)
                .setShowBottom(true)
                .show(fragmentManager);
    }

}
