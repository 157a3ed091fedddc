/*
 * Slide-in popup listing a ticket product's service guarantees, one row per ClientServiceEnsure
 * showing its value and description, all built once in the constructor. Taps on the backdrop, the
 * ok button or the close button dismiss it. The title and tag list are given null click listeners.
 * Android's setOnClickListener makes a view clickable even when the listener is null, so taps on
 * those views are consumed and do not reach the root's dismiss handler.
 */
package com.alsaria.ticket.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuaranteeDialog extends BaseAnimPopupWindow {

    public GuaranteeDialog(Context context, ClientTicketProductVo ticketProductVo) {
        super(context);
        fillGuarantees(ticketProductVo);
    }

    @Override
    public int getAnimHeight() {
        // Screen height minus 65dp plus the visible frame's top; for example, a 2000px screen at
        // 3x density with a top of 80 gives 2000 - 195 + 80 = 1885.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65) + DisplayUtils.getVisibleFrame(context).top;
    }

    private void fillGuarantees(ClientTicketProductVo ticketProductVo) {
        // rootView and context come from the base popup; rootView is assigned here and becomes the
        // content.
        rootView = View.inflate(context, R.layout.guarantee_dialog_layout, null);
        setContentView(rootView);
        rootView.findViewById(R.id.gradient_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.title_view).setOnClickListener(null);
        LinearLayout tagsLayout = (LinearLayout) rootView.findViewById(R.id.tags_layout);
        // An empty guarantee list leaves tagsLayout empty; a null list throws NullPointerException
        // in the for-each.
        for (ClientServiceEnsure clientServiceEnsure : ticketProductVo.getClientServiceEnsures()) {
            View.inflate(context, R.layout.guarantee_item_layout, tagsLayout);
            // inflate attaches each item to tagsLayout, so the new row is its last child, and its
            // first two children are read as the value and description TextViews.
            ViewGroup guarateeLayout = (ViewGroup) tagsLayout.getChildAt(tagsLayout.getChildCount() - 1);
            TextView valueView = (TextView) guarateeLayout.getChildAt(0);
            TextView descView = (TextView) guarateeLayout.getChildAt(1);
            valueView.setText(clientServiceEnsure.getItemValue());
            descView.setText(clientServiceEnsure.getItemDesc());
        }
        tagsLayout.setOnClickListener(null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}
