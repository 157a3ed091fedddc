/*
 * Supplies the content view for a BaseDialog alert: createContentView inflates the alert layout,
 * writes the stored text into its title view, and attaches a listener to each of the confirm and
 * cancel buttons. Both listeners do the same thing, dismissing the dialog they were given, so
 * neither button reports which one was pressed.
 */
package com.tellevio.android.view;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellevio.android.R;

public class AlertDialog extends BaseDialog{
    private Context context;
    private String text;
    private Button confirmButton, cancelButton;
    private View divider;

    Listener listener;

    protected AlertDialog() {
        super(null);
    }

    @Override
    protected final View createContentView() {
        // Inflated without a parent, so the view is returned detached and left for the caller of
        // createContentView to attach.
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_view_new, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        divider = (View) view.findViewById(R.id.view_line);

        tv.setText(text);

        // Each listener is a static nested class holding the dialog in a final field, rather than
        // an anonymous inner class.
        confirmButton.setOnClickListener(new AlertDialogConfirmClickListener(this));
        cancelButton.setOnClickListener(new AlertDialogCancelClickListener(this));

        return view;
    }

    /** Confirm button: closes the dialog. */
    static class AlertDialogConfirmClickListener implements View.OnClickListener {
        private final AlertDialog dialog;

        AlertDialogConfirmClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /** Cancel button: closes the dialog. */
    static class AlertDialogCancelClickListener implements View.OnClickListener {
        private final AlertDialog dialog;

        AlertDialogCancelClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    public interface Listener
    {
    }
}
