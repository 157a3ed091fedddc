/*
 * Shows a dialog pinned to the bottom of the screen with a title, a body text and two controls
 * that close it. onCreate sets a frameless style and onCreateView inflates the layout.
 * onViewCreated then reads TITLE and CONTENT from the arguments before building the views, so the
 * text must be supplied as arguments before the dialog is shown. onStart sizes the window to the
 * full screen width and three sevenths of the screen height. The remaining overrides forward
 * lifecycle and visibility changes to the analytics helper.
 */
package com.alsaria.special.detail.commview;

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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZiyingPopView extends DialogFragment {
    protected LinearLayout closeLayout;
    private LinearLayout commonLayout;
    protected TextView titleView;
    protected TextView closeText;
    protected ImageView closeIcon;

    protected Context context;

    String title, content;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.satisfication_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params from the XML are
        // not applied; the window size set in onStart governs instead.
        return inflater.inflate(R.layout.zi_ying_dialog, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // context must be set first, because createContentView, called from bindViews, reads a
        // colour through it. For the same reason readArguments must run before bindViews, since
        // content is set as text there.
        context = getActivity();

        readArguments();
        bindViews(view);
        fillViews();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Integer arithmetic: a screen 2100px high gives 2100 * 3 / 7 = 900px.
            layoutParams.height = DisplayUtils.getScreenHeight(getContext()) * 3 / 7;
            layoutParams.width = DisplayUtils.getScreenWidth(getContext());
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        closeText = view.findViewById(R.id.tv_close);
        closeIcon = view.findViewById(R.id.close);
        commonLayout = view.findViewById(R.id.common_layout);
        closeLayout = view.findViewById(R.id.close_layout);
        // The body TextView is built in code and appended to common_layout.
        commonLayout.addView(createContentView());
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void readArguments() {
        if (getArguments() != null) {
            // A missing key leaves title or content null, and with no arguments both stay null.
            // TextView then shows empty text for them.
            title = getArguments().getString("TITLE");
            content = getArguments().getString("CONTENT");
        }
    }

    public void fillViews() {
        titleView.setText(title);
        // The close text is always set to "确定" here, whatever the layout contains.
        closeText.setText("确定");
    }

    public View createContentView() {
        TextView textView = new TextView(getActivity());
        // setTextSize with a single argument uses sp units, so this is 12sp; the horizontal
        // padding is 10dp on each side, converted with dp2px.
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        textView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
        textView.setText(content);
        return textView;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
