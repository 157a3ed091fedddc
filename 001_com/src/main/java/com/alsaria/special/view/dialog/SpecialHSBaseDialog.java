/*
 * Bottom-anchored dialog base that supplies a shared title, close controls and a content
 * container, while subclasses fill in arguments, the content view and data through three abstract
 * hooks. onViewCreated calls readArguments, then findViews (which calls createContentView and adds
 * its result to the container), then setupViews. So a content view may rely on parsed arguments,
 * and setupViews may rely on every view being bound. onStart then sizes the window, and analytics
 * hooks report lifecycle and visibility changes.
 */
package com.alsaria.special.view.dialog;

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
import androidx.fragment.app.DialogFragment;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class SpecialHSBaseDialog extends DialogFragment {
    protected LinearLayout closeLayout;
    protected TextView closeText;
    protected ImageView closeImage;
    protected TextView titleView;
    protected Context context;
    /**
     * Window height in pixels; zero means onStart uses 80% of the screen height instead.
     */
    private int customHeight;

    private LinearLayout commonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the module's dialog theme; it has to be set in onCreate, before the
        // dialog itself is created.
        setStyle(STYLE_NO_FRAME, R.style.NiceDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params in the XML are not applied; the window
        // size is set in onStart instead.
        View view = inflater.inflate(R.layout.special_hs_base_dialog, null);
        return view;
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Captured before the hooks run so createContentView can already build views with it.
        this.context = getActivity();
        readArguments();
        findViews(view);
        setupViews();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //改变窗口属性
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (customHeight == 0) {
                // Example: a 2000 px tall screen gives 2000 * 80 / 100 = 1600 px; multiplying
                // before dividing keeps integer division from dropping precision early.
                lp.height = DisplayUtils.getScreenHeight(getContext()) * 80 / 100;
            } else {
                lp.height = customHeight;
            }
            // Full screen width plus bottom gravity makes the dialog a sheet along the bottom
            // edge.
            lp.width = DisplayUtils.getScreenWidth(getContext());
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    private void findViews(View view) {
        titleView = view.findViewById(R.id.title);
        closeText = view.findViewById(R.id.tv_close);
        closeImage = view.findViewById(R.id.close);
        commonLayout = view.findViewById(R.id.common_layout);
        closeLayout = view.findViewById(R.id.close_layout);
        // The subclass content view is created here, after readArguments, so the fields it reads
        // are already filled.
        commonLayout.addView(createContentView());
        // Both the close icon and the close text dismiss the dialog and record the click.
        closeImage.setOnClickListener(new View.OnClickListener() {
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

    /**
     * 读取页面参数
     */
    public abstract void readArguments();

    /**
     * 设置页面数据
     */
    public abstract void setupViews();

    /**
     * 创建页面UI
     */
    public abstract View createContentView();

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
