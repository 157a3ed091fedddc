package com.alsaria.android.foundation.uikit.dialog.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment that shows a layout and lets a subclass bind it: the width, height, bottom
 * placement and outside-tap cancelling are set by chained setters before {@link #show}.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    private static final String KEY_WIDTH = "width", KEY_HEIGHT = "height", KEY_BOTTOM = "show_bottom",
            KEY_OUT_CANCEL = "out_cancel";

    protected int layoutId;
    protected View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showBottom;
    private boolean outCancel = true;
    private boolean dismissed = true;

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder2 holder, BaseNiceDialog dialog);

    public void onViewReady(BaseNiceDialog dialog) {
    }

    public View bindView(View contentView) {
        this.contentView = contentView;
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            showBottom = savedInstanceState.getBoolean(KEY_BOTTOM);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = bindView(inflater.inflate(getLayoutId(), container, false));
        convert(ViewHolder2.create(view), this);
        onViewReady(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
            }
            window.setAttributes(params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putBoolean(KEY_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
    }

    /** Width in pixels (or a LayoutParams constant). */
    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Places the dialog at the bottom of the screen. */
    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /** Whether a tap outside the dialog closes it. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setCancelOutside(boolean outCancel) {
        return setOutCancel(outCancel);
    }

    public BaseNiceDialog show(FragmentManager manager) {
        dismissed = false;
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        dismissed = true;
        super.onDestroyView();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isClosed() {
        return dismissed;
    }
}
