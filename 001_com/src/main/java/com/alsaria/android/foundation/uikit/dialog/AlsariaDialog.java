/*
 * A Dialog whose Builder fills a fixed layout with an optional title, a message or custom body,
 * and up to two buttons. The Builder only records text, colors and listeners. create inflates the
 * layout, applies each setting or hides the view it would have filled, and returns the dialog
 * without showing it. Button clicks go to DialogInterface.OnClickListener callbacks along with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlsariaDialog extends Dialog {

    public AlsariaDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlsariaDialog(Context context) {
        super(context);
    }


    /**
     * Builds a AlsariaDialog from text, colors and listeners; create() doesn't show it.
     */
    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String message;
        private String title;
        /**
         * Color strings for Color.parseColor, such as "#FF3B30". When one is null or empty, the
         * layout's own color stays.
         */
        private String positiveColor;
        private String negativeColor;
        /**
         * Used only when message is null; if both are set, the message wins and this view is not
         * added.
         */
        private View contentView;

        /**
         * OnClickListener here resolves to DialogInterface.OnClickListener, which reaches this
         * class through Dialog.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonWithColor(String positiveText, String positiveColor, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonWithColor(String negativeText, String negativeColor, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            this.negativeColor = negativeColor;
            return this;
        }

        public AlsariaDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AlsariaDialog dialog = new AlsariaDialog(context, R.style.alsariaDialog);
            // The layout is inflated with no parent, so each create builds fresh views, and one
            // Builder can produce several dialogs.
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            if (StringUtils.isNotEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
            } else {
                // A null or empty title hides the title view instead of leaving a blank line.
                layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tvPositive)).setText(positiveText);
                // The button appears whenever positiveText is non-null, even if it is empty.
                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // a bad color makes create fail.
                if (!TextUtils.isEmpty(positiveColor)) {
                    ((TextView) layout.findViewById(R.id.tvPositive)).setTextColor(Color.parseColor(positiveColor));
                }

                // Without a listener the button still shows its text but does nothing when
                // clicked. The handler below never dismisses the dialog, so a listener that should
                // close it must call dismiss itself.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.tvPositive))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.tvPositive).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.tvNegative)).setText(negativeText);
                // Uses the same parsing rule as the positive color: an unreadable string throws
                // from create.
                if (!TextUtils.isEmpty(negativeColor)) {
                    ((TextView) layout.findViewById(R.id.tvNegative)).setTextColor(Color.parseColor(negativeColor));
                }
                // Same as the positive button: a click runs only the listener and the tracking,
                // and never dismisses the dialog.
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.tvNegative)).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.tvNegative).setVisibility(View.GONE);
            }
            // set the massage
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tvMessage)).setText(message);
            } else if (contentView != null) {
                // if no massage set
                // add the content view to the dialog body
                ((LinearLayout) layout.findViewById(R.id.llContent)).removeAllViews();
                // A view can have only one parent, so contentView is detached first. This covers a
                // dialog created earlier from the same Builder, which loses the view to this one.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.llContent)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
