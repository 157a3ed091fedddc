/*
 * Builds a two-button dialog on top of BaseDialog from a layout, shows a title and a message, and
 * passes button clicks on to an optional ButtonListener. The constructor stores the texts and the
 * listener and then calls setupDialog(). createContentView inflates the layout, fills in the texts
 * and wires the two buttons. getPositiveButton works only after createContentView has looked up
 * the views.
 */
package com.alsaria.android.pay.pbc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.R;

class ReservationDialog extends BaseDialog {
    private String title;
    private String message;
    private ButtonListener listener;

    private TextView titleView;
    private TextView messageView;
    private TextView secondMessageView;
    private TextView negativeButton;
    private View dividerView;
    private TextView positiveButton;
    /**
     * Nothing in this class changes it, so it stays true and the negative button always dismisses.
     */
    private boolean cancelable = true;

    public ReservationDialog(Context context, int themeId, String title, String message, ButtonListener listener) {
        super(context, themeId);
        // These must be set before the content view is built, since createContentView reads title
        // and message and the click handlers read listener.
        this.title = title;
        this.message = message;
        this.listener = listener;

        setupDialog();
    }

    /**
     * Returns null if called before createContentView has looked up the view, and each call also
     * forces the button to be visible.
     */
    public TextView getPositiveButton(){
        positiveButton.setVisibility(View.VISIBLE);
        return positiveButton;
    }

    @Override
    protected View createContentView() {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.reservation_dialog_layout, null);
        titleView = (TextView)dialogContent.findViewById(R.id.tvTitleNew);
        messageView = (TextView)dialogContent.findViewById(R.id.tvMessageNew);
        secondMessageView = (TextView)dialogContent.findViewById(R.id.tvSecondMessage);
        // The title text goes into messageView and the message into secondMessageView. Each is
        // made visible only when its text is non-empty, and titleView is looked up but never
        // filled.
        if (!StringUtils.isEmpty(title)) {
            messageView.setText(title);
            messageView.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(message)) {
            secondMessageView.setText(message);
            secondMessageView.setVisibility(View.VISIBLE);
        }
        negativeButton = (TextView)dialogContent.findViewById(R.id.tvNegativeNew);
        positiveButton = (TextView)dialogContent.findViewById(R.id.tvPositiveNew);
        dividerView = dialogContent.findViewById(R.id.tvlinesNew);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first when cancelable and then notifies the listener; a null listener
                // is allowed.
                if (cancelable) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onNegativeClick();
                }

            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button always dismisses, whatever the value of cancelable.
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        return dialogContent;
    }

    public interface ButtonListener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
