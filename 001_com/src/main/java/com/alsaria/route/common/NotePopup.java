/*
 * Popup with a fixed frame of title, subtitle, close button, loading layout and scrollable body,
 * where subclasses supply the body. The frame is inflated once, at construction. On each show,
 * createView rebuilds the body through buildContent and hands the same root view to BasePopup,
 * which wraps it in a new PopupWindow.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提示
 */
public abstract class NotePopup extends BasePopup {

    protected ScrollView scrollView;

    private View rootView = null;

    private TextView titleView = null;
    private TextView titleInfoView = null;

    private LinearLayout contentLayout = null;

    protected LoadingLayout1 loadingLayout = null;

    /**
     * super runs first and sets inflater, which this class's initWindow needs. Both initWindow
     * methods are private, so each constructor calls its own.
     */
    public NotePopup(Activity activity) {
        super(activity);
        initWindow();
    }

    private void initWindow() {
        rootView = inflater.inflate(R.layout.holiday_product_note_layout, null);
        loadingLayout = rootView.findViewById(R.id.loadding);
        titleView = rootView.findViewById(R.id.title);
        titleInfoView = rootView.findViewById(R.id.title_infor);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Close goes through dismiss, which also restores the dimmed activity window.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        contentLayout = rootView.findViewById(R.id.content);
        scrollView = rootView.findViewById(R.id.scrollRoot);
    }

    @Override
    public View createView() {
        // If buildContent throws, the trace is printed and the previous body stays, because
        // removeAllViews is never reached.
        try {
            View view = buildContent(contentLayout);
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every new PopupWindow reuses the same rootView, and a view can have only one parent, so
        // the root is detached from the previous container first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public abstract View buildContent(LinearLayout contentLayout);

    /**
     * Empty input leaves the subtitle unchanged, and it is never hidden again here.
     */
    public void setTitleInfo(String titleInfo){
        if(!TextUtils.isEmpty(titleInfo)){
            titleInfoView.setText(titleInfo);
            titleInfoView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

}
