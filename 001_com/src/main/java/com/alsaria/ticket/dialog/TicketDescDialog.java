/*
 * Abstract full-height dialog with a title, a close button and a tag area whose content each
 * subclass supplies through fillTags, which createContentView calls while inflating the layout.
 * The height is the screen height minus the visible frame's top, minus the navigation bar when one
 * exists.
 */
package com.alsaria.ticket.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class TicketDescDialog extends BaseDialog {

    /**
     * Set in the constructor before setupDialog and read by createContentView.
     */
    private String title;

    public TicketDescDialog(Context context, String title) {
        super(context);
        this.title = title;
        super.setupDialog();
        // Same height rule as InsuranceDescDialog but without the 110dp reduction, so the dialog
        // fills the available height.
        int y = DisplayUtils.getScreenHeight(context) - DisplayUtils.getVisibleFrame(context).top;
        y = DisplayUtils.hasNavigationBar() ? y - DisplayUtils.getNavigationBarHeight(context) : y;
        super.setSize(LinearLayout.LayoutParams.MATCH_PARENT, y);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.ticket_dialog_desc_layout, null);
        ((TextView) view.findViewById(R.id.title_view)).setText(title);
        fillTags((ViewGroup) view.findViewById(R.id.tags_layout));
        view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * Receives the inflated tags_layout and adds the tag rows to it; it is called each time
     * createContentView builds the view.
     */
    public abstract void fillTags(ViewGroup tagsLayout);

}
