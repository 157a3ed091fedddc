/*
 * A simple dialog with a title and positive and negative buttons. Only its nested Builder can
 * create it, because the constructor is private. Each Builder setter changes the single wrapped
 * dialog right away and returns the Builder for chaining, and build returns that same instance.
 * The content view is inflated once and cached, so repeated createContentView calls reuse it.
 */
package com.alsaria.travelnote.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.travelnote.R;

/**
 * 旅记的弹窗提示
 */
public class TravelCommonDialog extends BaseDialog {
    /**
     * The content view is kept so that later createContentView calls return the same view instead
     * of inflating a new one.
     */
    private View contentView;

    private TravelCommonDialog(Context context) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        setupDialog();
    }

    @Override
    protected View createContentView() {
        if (null == contentView) {
            contentView = View.inflate(context, R.layout.travel_common_dialog_layout, null);
        }
        return contentView;
    }

    /**
     * The button views are found through the dialog's findViewById. The Builder calls this right
     * after the constructor has run setupDialog, so the layout's views must be reachable by then.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        TextView view = (TextView) findViewById(R.id.tv_positive);
        view.setText(text);
        view.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        TextView view = (TextView) findViewById(R.id.tv_negative);
        view.setText(text);
        view.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        TextView view = (TextView) findViewById(R.id.tv_title);
        view.setText(title);
    }


    /**
     * Delegates to setTitle, which both the instance and the Builder reach through this method.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }



    /**
     * The dialog is created in the constructor, so every setter call and build on one Builder act
     * on the same object, and calling build twice returns the same dialog.
     */
    public static class Builder {
        TravelCommonDialog dialog;

        public Builder(Context context) {
            dialog = new TravelCommonDialog(context);
        }

        public TravelCommonDialog build() {
            return dialog;
        }

        public Builder setTitle(String title) {
            dialog.setTitleText(title);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialog.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            dialog.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Forwarded to the dialog immediately, so it applies even before build is called.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }
    }
}
