/*
 * Abstract DialogFragment that supplies a bottom-anchored dialog shell with a header, a content
 * slot and close controls, for subclasses to fill. The order in onViewCreated matters: the context
 * is set, readArguments loads the data, bindViews looks up the header views and inserts
 * createContentView into the content slot, and then bindContent fills the header. onStart sizes
 * the window to the full screen width and either a set height or 80% of the screen height.
 * Lifecycle and visibility callbacks are forwarded to the analytics auto-track helper.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class HolidayHSBaseDialog extends DialogFragment {

    /**
     * Set in onViewCreated from getActivity(), so subclasses can use it only from readArguments
     * onward.
     */
    protected Context context;

    private LinearLayout commonLayout;
    protected LinearLayout closeLayout;
    protected TextView titleView;
    protected TextView closeText;
    protected ImageView closeButton;
    protected ImageView titleImage;
    protected ImageView leftTopImage;
    protected ImageView rightTopImage;

    /**
     * Window height in pixels; 0 means no height was set, which selects the 80% default in
     * onStart.
     */
    private int height;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style combined with the dialog theme; it must be set in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NiceDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_hs_base_dialog, null);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // readArguments must run before bindViews, because bindViews calls createContentView,
        // which binds the data read here; bindContent runs last because it uses the header views
        // that bindViews looks up.
        readArguments();
        bindViews(view);
        bindContent();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // without an explicit height the dialog takes 80% of the screen height
            if (height == 0) {
                // Multiplying before dividing keeps integer precision; for example, a 2000px-high
                // screen gives 2000 * 80 / 100 = 1600px.
                lp.height = DisplayUtils.getScreenHeight(getContext()) * 80 / 100;
            } else {
                lp.height = height;
            }
            // Full screen width combined with bottom gravity makes the dialog sit like a bottom
            // sheet.
            lp.width = DisplayUtils.getScreenWidth(getContext());
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        closeText = view.findViewById(R.id.tv_close);
        closeButton = view.findViewById(R.id.close);
        titleImage = view.findViewById(R.id.title_img);
        leftTopImage = view.findViewById(R.id.left_top_img);
        rightTopImage = view.findViewById(R.id.right_top_img);
        commonLayout = view.findViewById(R.id.common_layout);
        closeLayout = view.findViewById(R.id.close_layout);

        // createContentView is called once per view creation, and its result fills the common
        // layout between the header and the close area.
        commonLayout.addView(createContentView());

        // The close icon and the close text both simply dismiss the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns this for chaining. The value is only read in onStart, so it must be set before the
     * dialog starts; passing 0 restores the 80% default.
     */
    public HolidayHSBaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public abstract void readArguments();

    public abstract void bindContent();

    public abstract View createContentView();

    /**
     * Each analytics override calls super first and then reports the event to the auto-track
     * helper.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
