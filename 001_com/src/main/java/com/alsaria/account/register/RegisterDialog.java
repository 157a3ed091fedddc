/*
 * Confirmation dialog for the registration flow. It builds its view from a layout and shows the
 * message only when one is given. Each of its two buttons closes the dialog first and then reports
 * the choice to an optional ConfirmListener.
 */
package com.alsaria.account.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.account.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;

/**
 * 注册流程中的确认提示框
 */
public class RegisterDialog extends BaseDialog {

    private TextView contentView;
    private TextView confirmButton,cancelButton ;
    private ConfirmListener listener;

    private String message;

    /**
     * The message and listener are set before setupDialog is called, so any content built during
     * that call already sees them.
     */
    public RegisterDialog(Context context, String message, ConfirmListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;

        setupDialog();
    }

    @Override
    protected View createContentView() {
        // Inflated against a throwaway LinearLayout with attachToRoot false, so the layout's root
        // parameters are resolved without attaching the view anywhere.
        View view = LayoutInflater.from(context).inflate(R.layout.register_dialog_layout, new LinearLayout(context), false);

        contentView = (TextView) view.findViewById(R.id.content);

        // The content view is made visible only when there is text; a null or empty message leaves
        // the layout's default visibility.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        }

        confirmButton = (TextView) view.findViewById(R.id.bt_confirm);
        cancelButton = (TextView) view.findViewById(R.id.bt_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so a listener that navigates or
                // opens another dialog does so with this one already closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }

    /**
     * Returns null until createContentView has run; callers use these getters to relabel the
     * buttons after construction.
     */
    public TextView getConfirmButton() {
		return confirmButton;
	}

    public TextView getCancelButton() {
		return cancelButton;
	}

	public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
