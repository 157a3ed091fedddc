/*
 * Builds a dialog from values collected by a fluent Builder: each setter stores one value and
 * returns the builder, and create() inflates one layout and fills or hides its title, two buttons
 * and content area from those values. A null button label hides that button, and a title that
 * fails StringUtils.isNotEmpty hides the title. A message takes the content area in preference to
 * a custom view. Button taps are forwarded to the supplied DialogInterface listeners with the new
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog class adds nothing to Dialog beyond
 * its two constructors.
 */
package com.alsaria.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;

/**
 * Dialog built by Builder. create() always uses the two-argument constructor with the alsariaDialog
 * style.
 */
public class AlsariaDialog extends Dialog {
    /**
     * Uses the context's default dialog theme, unlike the dialogs the Builder makes.
     */
    public AlsariaDialog(Context context) {
        super(context);
        if (ClassVerifier.preventVerify) {
        }
    }

    public AlsariaDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String message;
        private View customView;
        private String title;
        /**
         * Package-private so the click listeners made in create() can read them; they are read
         * when a button is tapped, so a later setPositiveButton or setNegativeButton on the same
         * builder changes which listener a shown dialog calls.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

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

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Every call builds a new dialog from the builder's current values, so one builder can
         * produce several dialogs; the returned dialog is not shown yet.
         */
        public AlsariaDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AlsariaDialog dialog = new AlsariaDialog(context, R.style.alsariaDialog);
            // Inflated without a parent; its size comes from the MATCH_PARENT by WRAP_CONTENT
            // params passed to addContentView.
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            if (com.alsaria.android.foundation.utils.StringUtils.isNotEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
            } else {
                layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            }

            // Only null hides the button; an empty label still shows it.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tvPositive)).setText(positiveText);
                // With a label but no listener, the button is shown but a tap does nothing here.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.tvPositive))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Nothing here dismisses the dialog, so the
                                    // listener must call dismiss() if the dialog should close.
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.tvPositive).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.tvNegative)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.tvNegative))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // As with the positive button, closing the dialog is left to
                                    // the listener.
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.tvNegative).setVisibility(View.GONE);
            }

            // When both a message and a custom view are set, the custom view is ignored; with
            // neither, the content area keeps what the layout inflates.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tvMessage)).setText(message);
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.llContent)).removeAllViews();
                // A view can have only one parent and addView throws if it already has one, so a
                // custom view reused from another dialog or screen is detached first.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                ((LinearLayout) layout.findViewById(R.id.llContent)).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
