/*
 * Base for popups that show a white titled sheet whose body a subclass fills through fillContent.
 * Construction inflates a fixed layout and sets it as the content. It offsets the layout by a top
 * margin, 125dp by default, rounds the title's top corners and wires the dismiss handlers. Taps on
 * the dimmed root, the OK view or the close view all dismiss. The title and body get null
 * listeners so taps inside them are consumed.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class TitledAnimPopup extends BaseAnimPopupWindow {
    /**
     * This initializer runs before the constructor body, so the three-argument constructor can
     * override the margin before setupView reads it.
     */
    private int topMargin = DisplayUtils.dpToPx(125);

    public TitledAnimPopup(Context context, String title) {
        super(context);
        // fillContent is called from this constructor, before any subclass field initializers have
        // run, so subclass fields are still at their defaults inside it.
        setupView(title);
    }

    public TitledAnimPopup(Context context, String title, int topMargin) {
        super(context);
        this.topMargin = topMargin;
        setupView(title);
    }

    @Override
    public int getAnimHeight() {
        // Screen height minus 65dp; for example 2000 px minus 195 px at a density where 65dp is
        // 195 px gives 1805.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65);
    }

    private void setupView(final String title) {
        rootView = View.inflate(context, R.layout.ticket_simple_anim_pop_layout, null);
        setContentView(rootView);
        DisplayUtils.setMargins(rootView, 0, topMargin, 0, 0, false);
        TextView titleView = (TextView) getView(R.id.ticket_title_view);
        final int radius = DisplayUtils.dpToPx(10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        titleView.setBackground(drawable);
        titleView.setText(title);
        LinearLayout popLayout = (LinearLayout) getView(R.id.ticket_pop_layout);
        fillContent(popLayout);
        titleView.setOnClickListener(null);
        popLayout.setOnClickListener(null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rootView.findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rootView.findViewById(R.id.ticket_close_view).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public abstract void fillContent(ViewGroup contentLayout);
}
