/*
 * Message dialog with cancel and OK buttons. OK runs either a listener from the caller or, when
 * the dialog is built with an Intent, closes the dialog and starts that Intent from the button's
 * context. Both constructors store their fields before calling setupDialog, so the message, intent
 * and listener are already in place when it runs.
 */
package com.tellevio.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;

public class CommonSimpleDialog extends BaseDialog {
    private String message;
    private View.OnClickListener confirmListener;
    Intent intent;

    public CommonSimpleDialog(Context context, String message, Intent intent) {
        super(context);
        this.message = message;
        this.intent = intent;
        setupDialog();
    }
    public CommonSimpleDialog(Context context, String message, View.OnClickListener confirmListener) {
        super(context);
        this.message = message;
        this.confirmListener = confirmListener;
        setupDialog();
    }
    @Override
    protected View createContentView() {
        View parentView = View.inflate(context, R.layout.common_dialog_layout, null);
        TextView textView = (TextView) parentView.findViewById(R.id.msg_view);
        textView.setText(this.message);
        parentView.findViewById(R.id.cancel).setOnClickListener(new SimpleDialogCancelListener(this));
        // A given listener wins, and the Intent is used only when there is no listener; with
        // neither one, the OK button gets a null listener.
        if (confirmListener == null && intent != null) {
            confirmListener = new SimpleDialogConfirmListener(this);
        }
        parentView.findViewById(R.id.ok).setOnClickListener(confirmListener);
        return parentView;
    }

	/** 关闭按钮 */
	static class SimpleDialogCancelListener implements View.OnClickListener {
		private final CommonSimpleDialog dialog;

		SimpleDialogCancelListener(CommonSimpleDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** 确定：关闭并打开构造时给的页面 */
	static class SimpleDialogConfirmListener implements View.OnClickListener {
		private final CommonSimpleDialog dialog;

		SimpleDialogConfirmListener(CommonSimpleDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Dismisses first, then launches using the clicked view's context rather than a stored
			// one.
			v.getContext().startActivity(dialog.intent);
		}
	}
}
